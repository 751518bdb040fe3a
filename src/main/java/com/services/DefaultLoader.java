/*
 * Shows a spinner ProgressDialog that a touch outside does not dismiss; ServiceTask calls start
 * before the request and autoStop after it finishes.
 */
package com.services;

import android.app.Activity;
import android.app.ProgressDialog;

public class DefaultLoader extends EEzZLoader {
    private ProgressDialog mLoadingDialog;

    public DefaultLoader(Activity aActivity) {
        // With a null activity no dialog is built, so start and stop then do nothing.
        if (aActivity == null)
            return;
        mLoadingDialog = new ProgressDialog(aActivity);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setMessage("Loading. Please wait...");
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Same as the other constructor, except that the caller supplies the message text.
     */
    public DefaultLoader(Activity aActivity, String loadingText) {
        if (aActivity == null)
            return;
        mLoadingDialog = new ProgressDialog(aActivity);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setMessage(loadingText);
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public void start() {
        // Any exception from showing the dialog is ignored so the caller's flow continues.
        try {
            if (mLoadingDialog != null)
                mLoadingDialog.show();
        } catch (Exception e) {

        }
    }

    public void stop() {
        // Exceptions from dismissing the dialog are ignored as well.
        try {
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        } catch (Exception e) {
        }
    }


}
