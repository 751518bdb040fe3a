/*
 * Shows the shop's bank account for an order, lets the customer pick one of three payment modes,
 * and sends a payment confirmation to the server. onCreate reads the bank and order ids from the
 * intent, binds the views, then fills them and wires the three mode buttons. Each mode button
 * restyles the buttons at once and, through an alpha fade, moves and reshapes one shared block of
 * input fields; textShowType records the mode whose fields are currently shown. rightButtonClick
 * checks the fields for that mode and builds a PaymentConfirmRequest; on success it returns the
 * server message with RESULT_OK and closes.
 */
package com.alvanor.designcase.app.orders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.controls.CustomEditText;
import com.alvanor.designcase.app.controls.CustomTextView;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.PaymentConfirmRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.dialog.MessageDialog;
import com.alvanor.designcase.app.helper.GraphicHelper;
import com.alvanor.designcase.app.model.BankAccountModel;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

public class OrderConfirmActivity extends BaseActivity {
    /**
     * Mode ids stored in textShowType; they choose which edit fields are shown and which ones
     * validateField requires.
     */
    final static private int SHOW_ATM_TEXT_TYPE_CURRENT = 1;
    final static private int SHOW_ATM_TEXT_TYPE_BANK = 2;
    final static private int SHOW_ATM_TEXT_TYPE_ANOTHER = 3;
    private int textShowType;
    /**
     * Looked up once from the application by the intent bank id; it supplies the displayed account
     * details and the payment_account_id.
     */
    private BankAccountModel bankAccountModel;
    /**
     * Order id from the intent, sent as the order_id query parameter.
     */
    private int orderId;
    private CustomTextView order_confirm_text_acc_name;
    private CustomTextView order_confirm_text_acc_address;
    private CustomTextView order_confirm_text_acc_number;
    private CustomTextView thankText;
    private CustomButton order_confirm_button_atm;
    private CustomButton order_confirm_button_atbank;
    private CustomButton order_confirm_button_atm_other;
    private CustomEditText order_confirm_text_customer_acc_number;
    private CustomEditText order_confirm_text_customer_acc_name;
    private CustomEditText order_confirm_text_customer_bank;
    private LinearLayout order_confirm_ln_edittext;
    private LinearLayout order_confirm_ln_custom_acc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_confirm);
        // Order matters: controlDidLoad reads bankAccountModel and every view, so the intent data
        // and the view lookups must come first.
        loadIntentData();
        loadControl();
        controlDidLoad();
    }

    private void loadControl() {
        order_confirm_text_acc_name = (CustomTextView) findViewById(R.id.order_confirm_text_acc_name);
        order_confirm_text_acc_address = (CustomTextView) findViewById(R.id.order_confirm_text_acc_address);
        order_confirm_text_acc_number = (CustomTextView) findViewById(R.id.order_confirm_text_acc_number);
        thankText = (CustomTextView) findViewById(R.id.t1);

        order_confirm_button_atm = (CustomButton) findViewById(R.id.order_confirm_button_atm);
        order_confirm_button_atbank = (CustomButton) findViewById(R.id.order_confirm_button_atbank);
        order_confirm_button_atm_other = (CustomButton) findViewById(R.id.order_confirm_button_atm_other);

        order_confirm_text_customer_acc_number = (CustomEditText) findViewById(R.id.order_confirm_text_customer_acc_number);
        order_confirm_text_customer_acc_name = (CustomEditText) findViewById(R.id.order_confirm_text_customer_acc_name);
        order_confirm_text_customer_bank = (CustomEditText) findViewById(R.id.order_confirm_text_customer_bank);

        order_confirm_ln_edittext = (LinearLayout) findViewById(R.id.order_confirm_ln_edittext);
        order_confirm_ln_custom_acc = (LinearLayout) findViewById(R.id.order_confirm_ln_custom_acc);

    }

    private void loadIntentData() {
        // Both extras default to 1 when absent, so a caller that omits them gets bank 1 and order
        // 1.
        int bankId = getIntent().getIntExtra("INTENT_DATA_KEY_BANK_ID", 1);
        bankAccountModel = getDesignCaseApplication().findBankById(bankId);

        orderId = getIntent().getIntExtra("INTENT_DATA_KEY_ORDER_ID", 1);
    }

    private void controlDidLoad() {
        // Each of the three listeners starts the field switch for its own mode. At once it gives
        // its own button a red arrow and black text and gives the other two gray arrows and gray
        // text; only the field switch waits for the fade.
        order_confirm_button_atm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCurrentATMField();
                order_confirm_button_atm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_red, 0);
                order_confirm_button_atbank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_gray, 0);
                order_confirm_button_atm_other.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_gray, 0);
                order_confirm_button_atm.setTextColor(getResources().getColor(R.color.BLACK));
                order_confirm_button_atbank.setTextColor(getResources().getColor(R.color.GRAY_99));
                order_confirm_button_atm_other.setTextColor(getResources().getColor(R.color.GRAY_99));
            }
        });
        order_confirm_button_atbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAtBankField();
                order_confirm_button_atm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_gray, 0);
                order_confirm_button_atbank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_red, 0);
                order_confirm_button_atm_other.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_gray, 0);
                order_confirm_button_atm.setTextColor(getResources().getColor(R.color.GRAY_99));
                order_confirm_button_atbank.setTextColor(getResources().getColor(R.color.BLACK));
                order_confirm_button_atm_other.setTextColor(getResources().getColor(R.color.GRAY_99));
            }
        });
        order_confirm_button_atm_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnotherATMField();
                order_confirm_button_atm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_gray, 0);
                order_confirm_button_atbank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_gray, 0);
                order_confirm_button_atm_other.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_red, 0);
                order_confirm_button_atm.setTextColor(getResources().getColor(R.color.GRAY_99));
                order_confirm_button_atbank.setTextColor(getResources().getColor(R.color.GRAY_99));
                order_confirm_button_atm_other.setTextColor(getResources().getColor(R.color.BLACK));
            }
        });
        // Starting in current-ATM mode means a first tap on that button returns early from
        // showCurrentATMField and only restyles the buttons.
        textShowType = SHOW_ATM_TEXT_TYPE_CURRENT;

        // The bank name is prefixed with an asterisk, and the model's pin code fills the
        // confirm_bank_number format string.
        order_confirm_text_acc_address.setText("* " + bankAccountModel.getBank_name());
        order_confirm_text_acc_name.setText(bankAccountModel.getAccount_name());
        order_confirm_text_acc_number.setText(
                String.format(getResources().getString(R.string.confirm_bank_number),
                        bankAccountModel.getPin_code()));

        // The day count gets a leading space and a fixed suffix. The same dayText is passed to
        // GraphicHelper.setColor twice, once inside the formatted sentence and once on its own,
        // together with RED_HEADER.
        String dayText = " " + getDesignCaseApplication().getTransferDayNumber() + " ng\u00e0y";
        GraphicHelper.setColor(thankText,
                String.format(getResources().getString(R.string.confirm_thank),
                        dayText),
                dayText,
                getResources().getColor(R.color.RED_HEADER)
        );

        // The ATM button caption embeds the bank model's ATM string.
        order_confirm_button_atm.setText(
                String.format(getResources().getString(R.string.confirm_atm_card),
                bankAccountModel.getAtmString()));
    }

    /**
     * This fades the input block out. When the fade ends, the block is taken out of
     * order_confirm_ln_custom_acc, put back at child index 1 (index 2 in the at-bank mode,
     * index 3 in the other-ATM mode) and made opaque again. Until then textShowType keeps the old
     * mode, so validateField still checks the previous fields.
     */
    private void showCurrentATMField() {
        // Returning early avoids fading and re-adding the block when this mode is already shown.
        if (textShowType == SHOW_ATM_TEXT_TYPE_CURRENT) {
            return;
        }

        order_confirm_ln_edittext.animate().alpha(0.0f).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        order_confirm_ln_custom_acc.removeView(order_confirm_ln_edittext);
                        // Current-ATM mode shows only the account number field.
                        order_confirm_text_customer_acc_number.setVisibility(View.VISIBLE);
                        order_confirm_text_customer_acc_name.setVisibility(View.GONE);
                        order_confirm_text_customer_bank.setVisibility(View.GONE);
                        order_confirm_ln_custom_acc.addView(order_confirm_ln_edittext, 1);
                        order_confirm_ln_edittext.setAlpha(1.0f);
                        textShowType = SHOW_ATM_TEXT_TYPE_CURRENT;
                    }
                }).start();

    }

    private void showAtBankField() {
        // Same fade-then-move pattern; this mode shows only the account name field, and
        // textShowType changes only once the fade ends.
        if (textShowType == SHOW_ATM_TEXT_TYPE_BANK) {
            return;
        }

        order_confirm_ln_edittext.animate().alpha(0.0f).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        order_confirm_ln_custom_acc.removeView(order_confirm_ln_edittext);
                        order_confirm_text_customer_acc_number.setVisibility(View.GONE);
                        order_confirm_text_customer_acc_name.setVisibility(View.VISIBLE);
                        order_confirm_text_customer_bank.setVisibility(View.GONE);
                        order_confirm_ln_custom_acc.addView(order_confirm_ln_edittext, 2);
                        order_confirm_ln_edittext.setAlpha(1.0f);
                        textShowType = SHOW_ATM_TEXT_TYPE_BANK;
                    }
                }).start();
    }

    private void showAnotherATMField() {
        // This mode needs two fields, the account number and the bank name, and validateField then
        // requires both.
        if (textShowType == SHOW_ATM_TEXT_TYPE_ANOTHER) {
            return;
        }

        order_confirm_ln_edittext.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                order_confirm_ln_custom_acc.removeView(order_confirm_ln_edittext);
                order_confirm_text_customer_acc_number.setVisibility(View.VISIBLE);
                order_confirm_text_customer_acc_name.setVisibility(View.GONE);
                order_confirm_text_customer_bank.setVisibility(View.VISIBLE);
                order_confirm_ln_custom_acc.addView(order_confirm_ln_edittext, 3);
                order_confirm_ln_edittext.setAlpha(1.0f);
                textShowType = SHOW_ATM_TEXT_TYPE_ANOTHER;
            }
        }).start();
    }

    public void rightButtonClick(View view) {
        this.showLog("click on right button");
        if (!validateField()) {
            this.showLog("validate fail");
            return;
        }
        this.showLog("validate ok");
        // All three fields are read whatever their visibility, so text typed into a field that a
        // later mode switch hid is still sent; buildConfirmRequest drops only empty strings. The
        // account number field fills payment_pin_code and the name field fills payment_name.
        BaseRequest confirmRequest = buildConfirmRequest(orderId
                , bankAccountModel.getId()
                , order_confirm_text_customer_acc_number.getText().toString()
                , order_confirm_text_customer_acc_name.getText().toString()
                , order_confirm_text_customer_bank.getText().toString());
        // request is inherited; a successful reply arrives in the overridden onRequestSuccess
        // below.
        request(confirmRequest);
    }

    private boolean validateField() {
        // An empty message means valid. Any mode whose required field is blank sets the shared
        // confirm_input_validate text, and a mode value outside the three cases gets no check.
        String message = "";
        switch (textShowType) {
            case SHOW_ATM_TEXT_TYPE_CURRENT:
                if (order_confirm_text_customer_acc_number.getText().length() == 0) {
                    message = getResources().getString(R.string.confirm_input_validate);
                }
                break;
            case SHOW_ATM_TEXT_TYPE_BANK:
                if (order_confirm_text_customer_acc_name.getText().length() == 0) {
                    message = getResources().getString(R.string.confirm_input_validate);
                }
                break;
            case SHOW_ATM_TEXT_TYPE_ANOTHER:
                // Example: number "123" with an empty bank field still fails, because a blank in
                // either field fails this mode.
                if (order_confirm_text_customer_acc_number.getText().length() == 0 || order_confirm_text_customer_bank.getText().length() == 0) {
                    message = getResources().getString(R.string.confirm_input_validate);
                }
                break;
        }
        if (message.length() > 0) {
            // The error is shown in a MessageDialog, and false stops rightButtonClick before any
            // request is built.
            new MessageDialog(this, message).show();
            return false;
        }
        return true;
    }

    private BaseRequest buildConfirmRequest(int orderId,
                                            int payment_account_id,
                                            String payment_pin_code,
                                            String payment_name,
                                            String bank_name) {
        // params carries the form fields and queryParams carries order_id separately;
        // PaymentConfirmRequest receives both. Example: orderId 42, account id 3, number "9876"
        // and empty name and bank give params payment_account_id=3 and payment_pin_code=9876 only,
        // and query order_id=42.
        RequestParams params = new RequestParams();
        Hashtable<String, Object> queryParams = new Hashtable<String, Object>();
        // Numbers become strings by concatenation with an empty string; the account id is always
        // sent, the three text fields only when non-empty.
        params.put("payment_account_id", "" + payment_account_id);
        if (payment_pin_code.length() > 0) params.put("payment_pin_code", payment_pin_code);
        if (payment_name.length() > 0) params.put("payment_name", payment_name);
        if (bank_name.length() > 0) params.put("bank_name", bank_name);
        queryParams.put("order_id", "" + orderId);
        return new PaymentConfirmRequest(this, params, queryParams);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);
        Intent returnIntent = new Intent();
        // The caller receives the server's response message under INTENT_DATA_KEY_MESSAGE with
        // RESULT_OK; super.onRequestSuccess runs first.
        returnIntent.putExtra("INTENT_DATA_KEY_MESSAGE", response.getResponseMessage());
        setResult(RESULT_OK,returnIntent);
        finish();
    }
}
