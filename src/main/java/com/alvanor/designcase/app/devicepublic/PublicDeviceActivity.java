/*
 * Shows the choose_device_layout screen; the activity adds nothing beyond inflating that layout
 * over BaseActivity's onCreate.
 */
package com.alvanor.designcase.app.devicepublic;

import android.os.Bundle;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;

public class PublicDeviceActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_device_layout);

	}

}
