/*
 * A dialog with no title bar that shows a bold title, a message and, optionally, a single OK
 * button; the cancel button in the layout is always hidden. The constructors store the text and
 * the isDisplayButton flag. onCreate builds the views from them, and a tap on OK goes to the
 * MessageDialogListener if setListener accepted one. Both setListener and onCreate read the flag,
 * so the constructor must fix it before either is used.
 */
package com.alvanor.designcase.app.orders;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.R;

public class MessageDialogConect extends Dialog {

    private String message;
    private String title;
    private MessageDialogListener listener;
    private Button okButton;
    private Button cancelButton;
    /**
     * Only the two text constructors set this; the plain Context constructors leave it false,
     * which hides the button row and makes setListener ignore its argument.
     */
    private boolean isDisplayButton;
    TextView mTextTitleDialogDelete;
    Typeface tf;
    String fontPath;
    Typeface tfBoild;
    String fontPathBoild;

    public MessageDialogConect(Context context) {
        super(context);
    }

    public MessageDialogConect(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MessageDialogConect(Context context,
                                  boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MessageDialogConect(Context context, String message) {
        super(context);
        this.message = message;
        this.isDisplayButton = false;
    }

    public MessageDialogConect(Context context, String title ,String message, boolean isDisplayButton) {
        super(context);
        this.message = message;
        this.title = title;
        this.isDisplayButton = isDisplayButton;
    }

    public MessageDialogListener getListener() {
        return listener;
    }

    /**
     * Drops the listener when buttons are hidden, so a dialog built with the one-message
     * constructor never forwards OK taps.
     */
    public void setListener(MessageDialogListener listener) {
        if (!isDisplayButton) {
            return;
        }
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_connect);

        // Both typefaces are loaded from the app assets on every onCreate; the bold one styles the
        // title and OK button, the regular one the message.
        fontPath = "fonts/UTM-BryantLG.ttf";
        fontPathBoild = "fonts/UTM-BryantLG_B.ttf";

        tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        tfBoild = Typeface.createFromAsset(getContext().getAssets(), fontPathBoild);
        setCancelable(true);

        mTextTitleDialogDelete = (TextView) findViewById(R.id.xoa_layer_title);
        mTextTitleDialogDelete.setTypeface(tfBoild);
        // title is null unless the four-argument constructor was used.
        mTextTitleDialogDelete.setText(title);

        TextView dialog_message_text_message =
                (TextView) findViewById(R.id.dialog_message_text_message);
        dialog_message_text_message.setText(message);

        dialog_message_text_message.setTypeface(tf);
        LinearLayout message_button_linearlayout_linear_layout =
                (LinearLayout) findViewById(R.id.message_button_linearlayout);

        okButton = (Button) findViewById(R.id.message_button_linearlayout_ok);
        cancelButton = (Button) findViewById(R.id.message_button_linearlayout_cancel);

        okButton.setTypeface(tfBoild);
        cancelButton.setVisibility(View.GONE);

        // handle button touch events
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                okButtonTouch();
            }
        });

        // The whole button row, not just the OK button, follows isDisplayButton.
        if (isDisplayButton) {
            message_button_linearlayout_linear_layout.setVisibility(View.VISIBLE);
        } else {
            message_button_linearlayout_linear_layout.setVisibility(View.GONE);
        }

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Public, so callers can take the same path as a tap; with no listener it does nothing.
     */
    public void okButtonTouch(){
        if(listener!=null) listener.okButtonTouch();
    }

    public interface MessageDialogListener{
        void okButtonTouch();
    }
}
