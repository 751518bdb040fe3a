/*
 * Base fragment that sets mTag to its runtime class name in onCreate, logs it there and again on
 * resume, and offers an empty onLoad hook for subclasses.
 */
package com.alvanor.designcase.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sromku.simple.fb.utils.Utils;

public class BaseFragment extends Fragment {
	protected View mRootView;
	public String mTag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTag = getClass().getName();
		Log.d("tag", getNameTag());
	}

	public String getNameTag() {
		// Before onCreate runs, mTag is still empty, so the class name is returned instead.
		if (Utils.isEmptyString(mTag)) {
			return getClass().getName();
		}
		return mTag;
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.log("Tracker", "Setting screen name: " + mTag);
	}

	public void onLoad() {

	}
}
