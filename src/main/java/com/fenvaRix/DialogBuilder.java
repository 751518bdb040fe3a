/*
 * Dialog subclass whose static buildWarningDialog returns an unshown AlertDialog.Builder for a
 * non-cancelable error alert. The caller must call show() or create() on it. The constructors only
 * pass through to Dialog.
 */
package com.fenvaRix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alvanor.designcase.app.R;

public class DialogBuilder extends Dialog{
    /**
     * Set only by the one-argument constructor; it stays null after the other two.
     */
    protected Context mContext;

    public DialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    public DialogBuilder(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogBuilder(Context context, int theme) {
        super(context, theme);
    }



    public static AlertDialog.Builder buildWarningDialog(Context context,
                                                         int title,
                                                         int message,
                                                         final DialogInterface.OnDismissListener onDismissListener) {

        // Title and message are string resource ids, resolved here. The listener is called without
        // a null check when the button is tapped, so it must not be null.
        return new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(title))
                .setIcon(R.drawable.ico_error)
                .setMessage(context.getResources().getString(message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on the yes button. Because the dialog is not cancelable, the
                        // back key cannot close it without this call.
                        onDismissListener.onDismiss(dialog);
                    }
                });
    }
}
