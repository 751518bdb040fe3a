/*
 * Shows the customer's feed in a list and reacts to row taps according to each row's type.
 * onCreate wires a FeedAdapter to the list and sends a FeedRequest, and onRequestSuccess hands the
 * returned list to the adapter. A tap stores the row index, then opens an order dialog (type 2), a
 * design screen (type 1) or a campaign message (anything else). The order screens report back
 * through onActivityResult, which updates the row at the stored index. rightButtonClick toggles
 * edit mode, and edit mode only suppresses the type-2 dialogs.
 */
package com.alvanor.designcase.app.feed;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.FeedRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.design.DesignActivity;
import com.alvanor.designcase.app.design.DesignLandscapeActivity;
import com.alvanor.designcase.app.dialog.MessageDialog;
import com.alvanor.designcase.app.dialog.OrderSuccessDialog;
import com.alvanor.designcase.app.model.BankAccountModel;
import com.alvanor.designcase.app.model.CustomerFeedModel;
import com.alvanor.designcase.app.model.OrderModel;
import com.alvanor.designcase.app.orders.OrderConfirmActivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class FeedActivity extends BaseActivity {
    private ListView lv_shoppingcart;
    private FeedAdapter adapter;
    Button btn_shoppingcart_repair_id;
    private TextView mTxt_title_confirm;
    private OrderSuccessDialog orderDialog, orderSuccessDialog;

    // bold font
    String fontPathBoild;
    Typeface tfBoild;

    /**
     * Position of the last tapped row. The REQUEST_CODE_UPDATE_ORDER result writes into the feed at this index.
     */
    private int selectedFeedIndex;
    /**
     * Flipped by rightButtonClick. While true, taps on type-2 rows open nothing, but type-1 and
     * campaign rows still react.
     */
    private boolean isEditMode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        // bold font
        fontPathBoild = "fonts/UTM-BryantLG_B.ttf";
        // The bold typeface is loaded once here and applied only to the title text.
        tfBoild = Typeface.createFromAsset(getAssets(), fontPathBoild);

        lv_shoppingcart = (ListView) findViewById(R.id.lv_shoppingcart);
        btn_shoppingcart_repair_id = (Button) findViewById(R.id.btn_shoppingcart_repair);
        mTxt_title_confirm = (TextView) findViewById(R.id.txt_title_confirm);
        mTxt_title_confirm.setTypeface(tfBoild);
        // The adapter starts with an empty list, so no rows appear until onRequestSuccess supplies
        // the feed.
        adapter = new FeedAdapter(FeedActivity.this, getLayoutInflater());
        lv_shoppingcart.setAdapter(adapter);

        lv_shoppingcart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showLog("item click " + i + " iseditmode " + isEditMode);
                // Stored before branching so that an REQUEST_CODE_UPDATE_ORDER result later writes
                // back to this same list position.
                selectedFeedIndex = i;
                final CustomerFeedModel feedModel = adapter.getFeedModelList().get(i);
                // Type 2 rows open an order dialog, type 1 rows open a design screen, and every
                // other type shows its description in a message dialog.
                if (feedModel.getType() == 2) {
                    if (isEditMode == false) {
                        // Payment method 2 gets a dialog without the bank list or a listener. Any
                        // other method gets the application's bank accounts and a listener that
                        // starts payment confirmation.
                        if (feedModel.getData().getPayment_method_id() == 2) {
                            showLog("Open non bank popup");
                            // Each tap builds its dialog, with this row's order and listener.
                            orderSuccessDialog = new OrderSuccessDialog(FeedActivity.this);
                            orderSuccessDialog.setApplication(getDesignCaseApplication());
                            orderSuccessDialog.setOrder(feedModel.getData());
                            orderSuccessDialog.show();
                        } else {
                            showLog("Open bank popup");
                            orderDialog = new OrderSuccessDialog(FeedActivity.this, getDesignCaseApplication().getBankAccountModelList());
                            orderDialog.setApplication(getDesignCaseApplication());
                            orderDialog.setOrder(feedModel.getData());
                            orderDialog.setListener(new OrderSuccessDialog.OrderDialogListener() {
                                @Override
                                public void onBankLogoClick(BankAccountModel model) {
                                    showLog("bank logo click " + model.getLogo_url());
                                    Intent orderConfirmIntent = new Intent(FeedActivity.this, OrderConfirmActivity.class);
                                    // The order id and the bank id go to OrderConfirmActivity.
                                    // Its result comes back under REQUEST_CODE_SELECT_CONFIRM_PAYMENT.
                                    orderConfirmIntent.putExtra("INTENT_DATA_KEY_ORDER_ID", feedModel.getData().getId());
                                    orderConfirmIntent.putExtra("INTENT_DATA_KEY_BANK_ID", model.getId());
                                    startActivityForResult(orderConfirmIntent, ActivityConstant.REQUEST_CODE_SELECT_CONFIRM_PAYMENT);
                                }
                            });
                            orderDialog.show();
                        }
                    }
                }
                else if (feedModel.getType() == 1) {
                    // The order travels as a Gson JSON string, and the design screens return it in
                    // the same extra key for onActivityResult to parse.
                    Gson g = new Gson();

                    int productId = feedModel.getData().getProduct_id();
                    // Product id 3 opens the landscape design screen and all other ids open the
                    // regular one. Both use REQUEST_CODE_UPDATE_ORDER, so their results are
                    // handled the same way.
                    if(productId == 3) {
                        Intent designLandscapeIntent = new Intent(FeedActivity.this, DesignLandscapeActivity.class);
                        designLandscapeIntent.putExtra("PRODUCT_ID", productId);
                        designLandscapeIntent.putExtra("INTENT_DATA_KEY_ORDER_MODEL",g.toJson(feedModel.getData()));
                        startActivityForResult(designLandscapeIntent, ActivityConstant.REQUEST_CODE_UPDATE_ORDER);
                    }else {
                        Intent designIntent = new Intent(FeedActivity.this, DesignActivity.class);
                        designIntent.putExtra("PRODUCT_ID", productId);
                        designIntent.putExtra("INTENT_DATA_KEY_ORDER_MODEL",g.toJson(feedModel.getData()));
                        startActivityForResult(designIntent, ActivityConstant.REQUEST_CODE_UPDATE_ORDER);
                    }
                } else {
                    // open campaign
                    showLog("Open campaign popup");
                    MessageDialog dialog = new MessageDialog(FeedActivity.this);
                    dialog.setMessage(feedModel.getData().getDescription());
                    dialog.show();
                }
            }
        });

        // The adapter passes the row position parsed from the product image's tag, and here it is
        // only logged.
        adapter.setListener(new FeedAdapter.FeedAdapterListener() {
            @Override
            public void onProductButtonClick(int index) {
                showLog("avatar click " + index);
            }
        });

        // Fired from onCreate, so each new activity instance refetches the feed; the reply arrives
        // in onRequestSuccess.
        request(buildCustomerFeedRequest());
    }

    /**
     * Each call inverts isEditMode and swaps the button background: the done drawable while
     * editing, the edit drawable otherwise.
     */
    public void rightButtonClick(View view) {
        isEditMode = !isEditMode;
        if(isEditMode == true) {
            btn_shoppingcart_repair_id.setBackground(getResources().getDrawable(R.drawable.feed_done));
        } else {
            btn_shoppingcart_repair_id.setBackground(getResources().getDrawable(R.drawable.feed_edit));
        }

    }
    private BaseRequest buildCustomerFeedRequest() {
        RequestParams params = new RequestParams();
        // The feed request carries no parameters.
        return new FeedRequest(this, params);
    }


    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);
        // Only responses to a FeedRequest replace the adapter's list; other requests get only the
        // base class handling.
        if (request.getClass().getName().equalsIgnoreCase(FeedRequest.class.getName())) {
            // The cast is unchecked, so a wrongly typed element would only fail when the adapter
            // reads it.
            List<CustomerFeedModel> list = (List<CustomerFeedModel>)response.getData();
            adapter.setFeedModelList(list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results show a dialog; cancelled results and other request codes do
        // nothing beyond the base class.
        if (requestCode == ActivityConstant.REQUEST_CODE_SELECT_CONFIRM_PAYMENT) {
            if (resultCode == RESULT_OK) {
                MessageDialog dialog = new MessageDialog(FeedActivity.this, data.getStringExtra("INTENT_DATA_KEY_MESSAGE"));
                dialog.show();
            }
        } else if (requestCode == ActivityConstant.REQUEST_CODE_UPDATE_ORDER) {
            if (resultCode == RESULT_OK) {
                // The row updated is whatever sits at selectedFeedIndex in the adapter's current
                // list.
                CustomerFeedModel feed = adapter.getFeedModelList().get(selectedFeedIndex);
                String modelData = data.getStringExtra("INTENT_DATA_KEY_ORDER_MODEL");
                Gson g = new Gson();
                OrderModel order = g.fromJson(modelData, OrderModel.class);
                // The row's whole order object is replaced by the returned one, not merged field
                // by field.
                feed.setData(order);
                // Redraws the rows so the updated order's code and thumbnail appear.
                adapter.notifyDataSetChanged();
                MessageDialog dialog = new MessageDialog(FeedActivity.this, data.getStringExtra("INTENT_DATA_KEY_MESSAGE"));
                dialog.show();
            }
        }
    }
}
