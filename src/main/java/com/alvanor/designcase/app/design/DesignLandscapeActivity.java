/*
 * Runs DesignActivity unchanged and only adds log lines on creation and when a configuration
 * change is handed to it.
 */
package com.alvanor.designcase.app.design;

import android.content.res.Configuration;
import android.os.Bundle;

public class DesignLandscapeActivity extends DesignActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showLog("create landscapce view ");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showLog("configuration change");
	}

}
