/*
 * Shows an order detail's name, note and quantity in editable fields. When the update button is
 * tapped, it hands the edited quantity and note text to NoteDialogListener and then dismisses.
 * onCreate builds the views and fonts. onStart refills the fields from the stored order detail
 * each time the dialog starts.
 */
package com.fenvaRix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.orderhistory.OrderHistoryResponse;

/**
 * Edits one order detail's quantity and note. Call setOrderDetails before show(), because onStart
 * reads it.
 */
public class NoteDialog extends Dialog {

    private TextView mTextName;
    private EditText mEditNote;
    private EditText mEditSL;
    private Button mButton;

    String fontPath;
    String fontPathBoild;
    Typeface tf;
    Typeface tfBoild;

    /**
     * Read only in onStart. The dialog never writes edits back to it; they reach the caller only
     * through the listener.
     */
    OrderHistoryResponse.OrderDetailsBean mOrderDetails;

    public OrderHistoryResponse.OrderDetailsBean getOrderDetails() {
        return mOrderDetails;
    }

    public void setOrderDetails(OrderHistoryResponse.OrderDetailsBean mOrderDetails) {
        this.mOrderDetails = mOrderDetails;
    }

    public NoteDialog(Context context) {
        super(context);
    }

    public NoteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public NoteDialogListener getNoteDialogListener() {
        return mNoteDialogListener;
    }

    public void setNoteDialogListener(NoteDialogListener listener) {
        this.mNoteDialogListener = listener;

    }

    /**
     * Must be set before the button is tapped, since onClick calls it without a null check.
     */
    NoteDialogListener mNoteDialogListener;

    public interface NoteDialogListener {
        /**
         * sl is the quantity field's raw text, not parsed, so it can be empty or non-numeric.
         */
        void onNoteUpdate(String sl, String note);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; a window feature cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_note_update);

        fontPath = "fonts/UTM-BryantLG.ttf";
        fontPathBoild = "fonts/UTM-BryantLG_B.ttf";
        tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        tfBoild = Typeface.createFromAsset(getContext().getAssets(), fontPathBoild);

        setCancelable(true);
        // Each id must exist in dialog_note_update, or findViewById returns null and the
        // setTypeface call after it throws.
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextName.setTypeface(tfBoild);
        mEditNote = (EditText) findViewById(R.id.edit_note);
        mEditNote.setTypeface(tf);
        mEditSL = (EditText) findViewById(R.id.edit_slslsl);
        mEditSL.setTypeface(tf);
        mButton = (Button) findViewById(R.id.btn_update);
        mButton.setTypeface(tf);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, with both strings as typed and unchecked.
                getNoteDialogListener().onNoteUpdate(mEditSL.getText().toString(), mEditNote.getText().toString());
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so reusing the dialog with a new order detail refreshes the fields
        // and discards any earlier unsaved edits.
        mTextName.setText(getOrderDetails().getName());
        mEditNote.setText(getOrderDetails().getNote());
        // Appending an empty string turns the quantity into text, so 3 shows as "3".
        mEditSL.setText(getOrderDetails().getQuantity() + "");
    }
}
