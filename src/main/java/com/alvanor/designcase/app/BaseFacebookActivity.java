package com.alvanor.designcase.app;

import android.content.Intent;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;

/**
 * simpleFacebook is assigned in onResume, so loginFacebook needs a resume to have run first; a
 * result can arrive before it (after the activity was recreated), so onActivityResult assigns it too.
 */
public class BaseFacebookActivity extends BaseActivity {
	protected SimpleFacebook simpleFacebook;
	@Override
	protected void onResume() {
		super.onResume();
		simpleFacebook = SimpleFacebook.getInstance(this);
	}
	protected void loginFacebook() {
		showProgressDialog();
		simpleFacebook.login(mOnLoginListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity hands results on to its fragments.
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to SimpleFacebook, whatever its request code.
		simpleFacebook = SimpleFacebook.getInstance(this);
		simpleFacebook.onActivityResult(this, requestCode, resultCode, data);
	}
	/**
	 * ---------------------------------- Facebook
	 * -------------------------------------------
	 */

	// Login listener
	private OnLoginListener mOnLoginListener = new OnLoginListener() {

		@Override
		public void onFail(String reason) {
			dismissProgressDialog();
			showLog("Fail to login " + reason);
			onLoginFacebookFailed();
		}

		@Override
		public void onException(Throwable throwable) {
			dismissProgressDialog();
			showLog("Exception: " + throwable.getMessage());
			onLoginFacebookFailed();
		}

		@Override
		public void onThinking() {
			showProgressDialog();
		}

		@Override
		public void onLogin() {
			dismissProgressDialog();
			onLoginFacebookSuccess();
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			dismissProgressDialog();
			showToast(String.format(
					"Bạn đã không chấp nhận %s permissions", type.name()));
			onLoginFacebookFailedPermission();
		}
	};
	protected void onLoginFacebookSuccess(){}
	protected void onLoginFacebookFailed(){}
	protected void onLoginFacebookFailedPermission(){}
}
