/*
 * Common base for the app's activities. onCreate records the screen orientation, hides the title
 * bar and resets isLoginSilently to true. Requests pass through request or requestv2, which show a
 * modal progress dialog for loading-type requests, and the listener callbacks close it again.
 * After a LoginRequest completes, the login is saved, and onLoginSuccess runs only if a subclass
 * has set isLoginSilently to false. Each resume saves the Parse installation in the background and
 * activates Facebook app event logging, and onDestroy dismisses any open dialog.
 */
package com.alvanor.designcase.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.LoginRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.facebook.AppEventsLogger;
import com.parse.ParseInstallation;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements BaseRequest.RequestListener {
	protected static final String DEBUG_TAG = "DEBUG_TAG";
	protected ProgressDialog progressDialog;
	protected BaseRequest currentRequest;
	protected ProgressBar progressBar;
	protected boolean isLoginSilently = true;
	protected boolean isLandscape = false;
	private ViewGroup viewGroup;
	protected ParseInstallation parseInstallation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so isLandscape is already set when subclasses build their
		// layouts.
		setOrientation();
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so subclasses have to call
		// setContentView after this super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isLoginSilently = true;
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away, so that an open dialog does not leak the
		// activity's window.
		dismissProgressDialog();
		super.onDestroy();
	}

	protected void setOrientation() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}
		showLog("is landscape " + isLandscape);
	}

	protected void onLoginSuccess() {
	}

	protected void request(BaseRequest request) {
		if (request == null) {
			showLog("Request is null");
			return;
		}

		if (request.getLoadingType() == ActivityConstant.LOADING_TYPE_LOADING) {
			showProgressDialog();
		}
		// Only the latest request is kept here; starting another replaces the reference without
		// stopping the earlier one.
		currentRequest = request;
		currentRequest.start();
	}

	/**
	 * Same flow as request, except that the request is started through startver2.
	 */
	protected void requestv2(BaseRequest request) {
		if (request == null) {
			showLog("Request is null");
			return;
		}

		if (request.getLoadingType() == ActivityConstant.LOADING_TYPE_LOADING) {
			showProgressDialog();
		}
		currentRequest = request;
		currentRequest.startver2();
	}

	protected void showProgressBar() {
		// The bar is built and added once; later calls do nothing, and this class never hides or
		// removes it.
		if (progressBar == null) {
			progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleLarge);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					100, 100);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			getRootViewGroup().addView(progressBar, params);
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulled so that the next showProgressDialog builds a fresh dialog.
			progressDialog = null;
		}
	}

	protected void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getLoadingMessage());
			// Back can cancel the dialog, but a touch outside it cannot; cancelling leaves the
			// field set, so the isShowing check below shows the same dialog again.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected String getLoadingMessage() {
		return getResources().getText(R.string.loadingMessage).toString();
	}

	protected void showToast(String message) {
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestSuccess(BaseRequest request, Response response) {
		if (request.getLoadingType() == ActivityConstant.LOADING_TYPE_LOADING) {
			dismissProgressDialog();
		}
		// Exact runtime class names are compared, so a subclass of LoginRequest does not take this
		// login path.
		if(request.getClass().getName().equalsIgnoreCase(LoginRequest.class.getName())){
			showLog("login request complete");
			getDesignCaseApplication().saveLoginDesignCase();
			if (!isLoginSilently) {
				onLoginSuccess();
			}
		}
	}

	@Override
	public void onRequestFailure(BaseRequest request, JSONObject errorResponse) {
		if (request.getLoadingType() == ActivityConstant.LOADING_TYPE_LOADING) {
			dismissProgressDialog();
		}
		// A null error body only closes the dialog, with nothing logged.
		if (errorResponse != null) {
			showLog("failure " + errorResponse.toString());
		}
	}

	@Override
	public void onRequestFailureString(BaseRequest request, String errorResponse) {
		// Unlike the other callbacks, this one dismisses whatever the loading type and shows the
		// error string as a toast.
		dismissProgressDialog();
		showToast(errorResponse);
	}

	@Override
	public void onRequestStringSuccess(BaseRequest request, String response) {
		dismissProgressDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		parseInstallation = ParseInstallation.getCurrentInstallation();
		parseInstallation.saveInBackground();
		AppEventsLogger.activateApp(BaseActivity.this, getDesignCaseApplication().getPackageName());
	}

	protected void showLog(String message) {
		Log.d(DEBUG_TAG, message);
	}

	public boolean isConnectToNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which gives false here.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	protected ViewGroup getRootViewGroup() {
		// The content view is looked up once and then cached for later calls.
		if (viewGroup == null) {
			viewGroup = (ViewGroup) findViewById(android.R.id.content);
		}
		return viewGroup;
	}

	/**
	 * Used commonly for all activity
	 * 
	 * @return DesignCaseApplication
	 */
	protected DesignCaseApplication getDesignCaseApplication() {
		return (DesignCaseApplication) getApplication();
	}
}
