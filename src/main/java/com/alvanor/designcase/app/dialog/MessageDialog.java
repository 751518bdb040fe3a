/*
 * Shows a title-less, cancelable message in the bundled fonts, with an OK/Cancel button row that
 * appears only when the dialog was built with the display flag set. onCreate reads the message and
 * the flag once to fill the text and show or hide the row, so calling setMessage after the dialog
 * has been created does not change the text on screen. Button taps go through okButtonTouch and
 * cancelButtonTouch, which forward to the stored listener if there is one; neither of them
 * dismisses the dialog.
 */
package com.alvanor.designcase.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.R;

public class MessageDialog extends Dialog
{
    public interface MessageDialogListener  {
        void okButtonTouch();
        void cancelButtonTouch();
    }
    
    private MessageDialogListener listener;
    private String message;
    /**
     * Set only by the two message constructors; the other constructors leave it false, which hides
     * the buttons and turns setListener into a no-op.
     */
    private boolean isDisplayButton;
    private Button cancelButton;
    private Button okButton;
    TextView mTextTitleDialogDelete;
    
    String fontPath ;
    String fontPathBoild;

    Typeface tf ;
    Typeface tfBoild;

    public MessageDialog(Context context)
    {
        super(context);
    }

    public MessageDialog(Context context, int theme)
    {
        super(context, theme);
    }

    protected MessageDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public MessageDialog(Context context, String msg){
        super(context);
        this.message = msg;
        this.isDisplayButton = false;
    }
    
    public MessageDialog(Context context, String msg, boolean isDisplayOkCancelButton){
        super(context);
        this.message = msg;
        this.isDisplayButton = isDisplayOkCancelButton;
    }
    
    public MessageDialogListener getListener()
    {
        return listener;
    }

    public void setListener(MessageDialogListener listener)
    {
        // The listener is discarded when the buttons are hidden, so the flag must already be true
        // from the constructor before setListener is called.
        if (!isDisplayButton){
            return;
        }
        this.listener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);

        fontPath = "fonts/UTM-BryantLG.ttf";
        fontPathBoild = "fonts/UTM-BryantLG_B.ttf";

        // Both faces are loaded from the app's assets each time onCreate runs; the bold face goes
        // to the title and both buttons, the regular face to the message.
        tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        tfBoild = Typeface.createFromAsset(getContext().getAssets(), fontPathBoild);
        setCancelable(true);

        mTextTitleDialogDelete = (TextView) findViewById(R.id.xoa_layer_title);
        mTextTitleDialogDelete.setTypeface(tfBoild);

        TextView txtMessage = (TextView)findViewById(R.id.dialog_message_text_message);
        txtMessage.setText(this.message);
        txtMessage.setTypeface(tf);

        LinearLayout buttonLlout = (LinearLayout)findViewById(R.id.message_button_linearlayout);
        
        okButton = (Button)findViewById(R.id.message_button_linearlayout_ok);
        cancelButton = (Button)findViewById(R.id.message_button_linearlayout_cancel);
        
        okButton.setTypeface(tfBoild);
        cancelButton.setTypeface(tfBoild);
        
        // Clicks are routed through the public methods below, so a caller invoking them directly
        // takes the same path as a tap.
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                okButtonTouch();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelButtonTouch();
            }
        });
        // GONE also removes the row from layout, so a message-only dialog takes no space for the
        // hidden buttons even though their click handlers are still attached.
        if (isDisplayButton){
            buttonLlout.setVisibility(View.VISIBLE);
        }else {
            buttonLlout.setVisibility(View.GONE);
        }
    }

    
    
    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Does nothing when no listener is stored, which is always the case when the dialog was built
     * without buttons.
     */
    public void okButtonTouch()
    {
        if(listener != null)
        {
            this.listener.okButtonTouch();
        }
    }
    
    public void cancelButtonTouch()
    {
        if(listener != null)
        {
            this.listener.cancelButtonTouch();
        }
    }

}
