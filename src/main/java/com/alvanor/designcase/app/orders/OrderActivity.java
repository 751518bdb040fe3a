/*
 * Collects an order for a single product and photo. onCreate resolves the product and prefills the
 * contact from the customer info request. The province, district, ward and payment dialogs each
 * set one choice and clear the ones beneath it, and refresh recomputes every total after each
 * change. District and ward lists come through the shared JsonMain string rather than through
 * onRequestSuccess, so each list is filled only when the user opens it after the reply has
 * arrived. Submitting checks every field, posts the order, and on success passes it as JSON to
 * MainActivity.
 */
package com.alvanor.designcase.app.orders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.DesignCaseApplication;
import com.alvanor.designcase.app.MainActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.adapter.DistrictAdapter;
import com.alvanor.designcase.app.adapter.WardAdapter;
import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.controls.CustomEditText;
import com.alvanor.designcase.app.controls.CustomTextView;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.CouponRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.CustomerinfoRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.DistrictRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.OrderRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.WardRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.dialog.MessageDialog;
import com.alvanor.designcase.app.model.CouponModel;
import com.alvanor.designcase.app.model.CustomerinfoModel;
import com.alvanor.designcase.app.model.DistrictListModel;
import com.alvanor.designcase.app.model.DistrictModel;
import com.alvanor.designcase.app.model.OrderModel;
import com.alvanor.designcase.app.model.ProductModel;
import com.alvanor.designcase.app.model.ProductTransferModel;
import com.alvanor.designcase.app.model.TransferModel;
import com.alvanor.designcase.app.model.WardListModel;
import com.alvanor.designcase.app.model.WardModel;
import com.alvanor.designcase.app.product.ProductResponse;
import com.fenvaRix.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * The order screen, started with PRODUCT_ID (a v2 device material id, or a v1 product id) and
 * PHOTO_ID. It sends one product to v1/order/send and hands the returned order to MainActivity.
 */
public class OrderActivity extends BaseActivity {
    /**
     * Last raw district/ward reply, written by DistrictWardRequest on its worker thread. The district
     * and ward lists read it when the user opens them.
     */
    public static String JsonMain;
    /**
     * Groups thousands with commas and shows no fraction digits, so 150000.0f prints as 150,000;
     * every amount on screen goes through it.
     */
    private static final DecimalFormat formatter = new DecimalFormat("#,###,###");
    /**
     * Set once by loadProduct. refresh reads its price, and rightButtonClick reads its ids,
     * quantity and note.
     */
    private ProductDataObject product;
    /**
     * The chosen province with its fees. It stays null until one is picked, and picking another
     * resets district, ward and payment.
     */
    private TransferModel transferModel;
    private DistrictModel districtModel;
    private WardModel wardModel;
    /**
     * Null means refresh applies no discount and rightButtonClick sends no coupon_code.
     */
    private CouponModel couponModel;
    /**
     * 0 means no payment is chosen yet. Otherwise it holds one of the two OrderModel transfer
     * constants set by paymentClick.
     */
    private int paymentMethodId;
    private TransferAdapter transferAdapter;
    /**
     * Lists the payment rows for the chosen province. It is given that province and whether any of
     * its fee methods is a COD location.
     */
    private TransferSubAdapter transferSubAdapter;
    private DistrictAdapter districtAdapter;
    private WardAdapter wardAdapter;
    private CustomEditText order_edit_quantity;
    private CustomEditText order_edit_note;
    private CustomEditText order_edit_name;
    private CustomEditText order_edit_address;
    private CustomEditText order_edit_phone;
    private CustomEditText order_edit_coupon;
    private CustomButton order_button_province;
    private CustomButton order_button_district;
    private CustomButton order_button_ward;
    private CustomButton order_button_payment;
    private CustomTextView order_text_sub_total;
    private CustomTextView order_text_shipping;
    private CustomTextView order_text_discount;
    private CustomTextView order_text_grand_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        DesignCaseApplication app = getDesignCaseApplication();
        order_edit_quantity = (CustomEditText) findViewById(R.id.order_edit_quantity);
        order_edit_note = (CustomEditText) findViewById(R.id.order_edit_note);
        order_edit_name = (CustomEditText) findViewById(R.id.order_edit_name);
        order_edit_address = (CustomEditText) findViewById(R.id.order_edit_address);
        order_edit_phone = (CustomEditText) findViewById(R.id.order_edit_phone);
        order_edit_coupon = (CustomEditText) findViewById(R.id.order_edit_coupon);
        order_button_province = (CustomButton) findViewById(R.id.order_button_province);
        order_button_district = (CustomButton) findViewById(R.id.order_button_district);
        order_button_ward = (CustomButton) findViewById(R.id.order_button_ward);
        order_button_payment = (CustomButton) findViewById(R.id.order_button_payment);
        order_text_sub_total = (CustomTextView) findViewById(R.id.order_text_sub_total);
        order_text_shipping = (CustomTextView) findViewById(R.id.order_text_shipping);
        order_text_discount = (CustomTextView) findViewById(R.id.order_text_discount);
        order_text_grand_total = (CustomTextView) findViewById(R.id.order_text_grand_total);

        // Both extras default to 0 when absent. loadProduct must run before the first refresh,
        // which reads the product's price.
        loadProduct(getIntent().getIntExtra("PRODUCT_ID", 0), getIntent().getIntExtra("PHOTO_ID", 0));
        ((CustomTextView) findViewById(R.id.order_text_discount_facebook)).setText(
                String.format(getResources().getString(R.string.order_discount_facebook), app.getDiscountFacebook()));
        ((CustomTextView) findViewById(R.id.order_text_tet)).setText(app.getTetMessage());

        transferAdapter = new TransferAdapter(this);
        // The province list comes from the application's stored transfer list, not from a request
        // made on this screen.
        transferAdapter.setDataList(app.getTransferModelList());
        transferSubAdapter = new TransferSubAdapter(this);
        districtAdapter = new DistrictAdapter(this);
        wardAdapter = new WardAdapter(this);
        order_edit_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the quantity redraws the totals. An empty field counts as quantity
                // 0.
                refresh();
            }
        });
        // Draws the empty choices and the totals for whatever the quantity field holds before
        // anything is chosen.
        refresh();
        // Its reply prefills name, address and phone in onRequestSuccess.
        request(new CustomerinfoRequest(this, null));
    }

    /**
     * The product comes from the v2 catalogue (design screen, 3D view) or else from the v1 list
     * (collection detail).
     */
    private void loadProduct(int productId, int photoId) {
        ImageView image = (ImageView) findViewById(R.id.order_image_product);
        // Walks every device info of every product of every device type, looking for an id equal
        // to productId. A match builds the product from its price string and material image.
        for (ProductResponse.DeviceTypeBean.ResultBean line : getDesignCaseApplication().getProductV2().getDevice_type().getResult()) {
            for (ProductResponse.DeviceTypeBean.ResultBean.ListProductBean device : line.getList_product()) {
                for (ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean info : device.getDevice_info()) {
                    if (info.getId() == productId) {
                        // The name joins the device name and the material name, for example device
                        // Case and material Matte give "Case - Matte". Quantity starts as "1" and
                        // the note as empty.
                        product = new ProductDataObject("" + productId, "" + photoId, info.getDevice_name() + " - " + info.getName(),
                                "1", "", Float.parseFloat(info.getPrice()), info.getImage_material());
                        Picasso.get().load(info.getImage_material()).into(image);
                    }
                }
            }
        }
        // With no v2 match, product is still null, so the id is looked up among v1 products. The
        // icon for that id is shown in place of a picture.
        if (product == null) {
            ProductModel model = getDesignCaseApplication().findProductById(productId);
            // The v1 int price widens to float here, and no image URL is kept.
            product = new ProductDataObject("" + productId, "" + photoId, model.getName(), "1", "", model.getPrice(), null);
            image.setImageResource(model.getIconResource());
        }
        ((CustomTextView) findViewById(R.id.order_text_product_name)).setText(product.getmName());
        ((CustomTextView) findViewById(R.id.order_text_product_price)).setText(formatter.format(product.getmPrice()) + "đ");
        ((CustomTextView) findViewById(R.id.order_text_photo_id)).setText(
                String.format(getResources().getString(R.string.order_photo_id), photoId));
    }

    /**
     * Shows the choices and the totals: price x quantity, the province's delivery fee (its COD fee
     * for cash on delivery), the coupon's discount (a percentage of the sub total, or an amount, at
     * most the sub total).
     */
    private void refresh() {
        // Each choice button shows its model's name, or empty text while the model is null or the
        // payment id is 0.
        order_button_province.setText(transferModel == null ? "" : transferModel.getLocation_name());
        order_button_district.setText(districtModel == null ? "" : districtModel.getName());
        order_button_ward.setText(wardModel == null ? "" : wardModel.getName());
        order_button_payment.setText(paymentMethodId == 0 ? "" : getResources().getString(
                paymentMethodId == OrderModel.CUSTOMER_FEED_DATA_TRANSFER_BANK ? R.string.order_transfer_bank : R.string.order_transfer_cash));

        String quantity = order_edit_quantity.getText().toString();
        // For example, price 150000 and quantity "2" give a sub total of 300000.
        float subTotal = product.getmPrice() * (Utils.isEmptyString(quantity) ? 0 : Integer.parseInt(quantity));
        float shipping = 0;
        if (transferModel != null) {
            // Cash on delivery uses the province's COD fee. Bank transfer, and no payment chosen
            // yet, both use its delivery fee.
            shipping = paymentMethodId == OrderModel.CUSTOMER_FEED_DATA_TRANSFER_NON_BANK ? transferModel.getCod_fee() : transferModel.getDelivery_fee();
        }
        float discount = 0;
        if (couponModel != null) {
            // With a sub total of 300000, a 10 percent coupon gives 30000, while an amount coupon
            // of 500000 is capped at 300000. The grand total therefore never falls below the
            // shipping fee.
            discount = Math.min(subTotal, "percent".equals(couponModel.getType_value())
                    ? subTotal * couponModel.getDiscount_value() / 100 : couponModel.getDiscount_value());
        }
        order_text_sub_total.setText(String.format(getResources().getString(R.string.order_sub_total), formatter.format(subTotal) + "đ"));
        order_text_shipping.setText(String.format(getResources().getString(R.string.order_shipping), formatter.format(shipping) + "đ"));
        order_text_discount.setText(String.format(getResources().getString(R.string.order_discount), formatter.format(discount) + "đ"));
        // With the numbers above and shipping 30000, this is 300000 + 30000 - 30000 = 300000.
        order_text_grand_total.setText(String.format(getResources().getString(R.string.order_grand_total),
                formatter.format(subTotal + shipping - discount) + "đ"));
    }

    public void provinceClick(View view) {
        new AlertDialog.Builder(this).setAdapter(transferAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                transferModel = (TransferModel) transferAdapter.getItem(which);
                // isCod becomes true if any of the province's fee methods is a COD location; it
                // stays false for a province with no methods.
                boolean isCod = false;
                for (ProductTransferModel method : transferModel.getProduct_transfer_fee_method()) {
                    isCod = isCod || method.getIs_cod_location() == 1;
                }
                transferSubAdapter.setTransferModel(transferModel, isCod);
                // The lower choices belong to the old province, so they are cleared. Their emptied
                // lists make districtClick and wardClick parse JsonMain again.
                districtModel = null;
                wardModel = null;
                paymentMethodId = 0;
                districtAdapter.setDataList(null);
                wardAdapter.setDataList(null);
                // The reply lands in JsonMain later; the district list reads it when opened.
                JsonMain = null;
                requestv2(new DistrictRequest(OrderActivity.this, null, "" + transferModel.getId()));
                // Runs before the reply arrives, so the cleared buttons and the new province's
                // delivery fee show at once.
                refresh();
            }
        }).show();
    }

    public void districtClick(View view) {
        // The list is parsed from JsonMain only while it is empty, so once filled it stays until a
        // new province clears it. A null JsonMain means the reply has not arrived yet, and a toast
        // asks the user to wait.
        if (districtAdapter.getCount() == 0) {
            if (JsonMain == null) {
                showToast(getLoadingMessage());
                return;
            }
            districtAdapter.setDataList(DistrictListModel.fromJson(JsonMain));
        }
        new AlertDialog.Builder(this).setAdapter(districtAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                districtModel = (DistrictModel) districtAdapter.getItem(which);
                wardModel = null;
                wardAdapter.setDataList(null);
                // Cleared before the ward request, so the ward list cannot be filled from the
                // district reply still held there.
                JsonMain = null;
                requestv2(new WardRequest(OrderActivity.this, null, "" + districtModel.getId()));
                refresh();
            }
        }).show();
    }

    public void wardClick(View view) {
        // Works as in districtClick. JsonMain now holds the ward reply for the last chosen
        // district, and the list is filled once.
        if (wardAdapter.getCount() == 0) {
            if (JsonMain == null) {
                showToast(getLoadingMessage());
                return;
            }
            wardAdapter.setDataList(WardListModel.fromJson(JsonMain));
        }
        new AlertDialog.Builder(this).setAdapter(wardAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A ward is the last choice, so nothing beneath it is reset.
                wardModel = (WardModel) wardAdapter.getItem(which);
                refresh();
            }
        }).show();
    }

    /**
     * Row 0 is the header, row 1 bank transfer, row 2 cash on delivery (asked to confirm first).
     */
    public void paymentClick(View view) {
        new AlertDialog.Builder(this).setAdapter(transferSubAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap on any other row, the header included, leaves the payment choice
                // unchanged.
                if (which == 1) {
                    paymentMethodId = OrderModel.CUSTOMER_FEED_DATA_TRANSFER_BANK;
                    refresh();
                } else if (which == 2) {
                    final MessageDialog confirmDialog = new MessageDialog(OrderActivity.this,
                            getDesignCaseApplication().getConfirmMessage(), true);
                    confirmDialog.setListener(new MessageDialog.MessageDialogListener() {
                        @Override
                        public void okButtonTouch() {
                            // Cash on delivery is set only after the user confirms. Cancel keeps
                            // whatever method was chosen before.
                            paymentMethodId = OrderModel.CUSTOMER_FEED_DATA_TRANSFER_NON_BANK;
                            refresh();
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void cancelButtonTouch() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
            }
        }).show();
    }

    public void couponClick(View view) {
        Hashtable<String, Object> linkParams = new Hashtable<String, Object>();
        // The typed text is sent as is, even when empty. The discount changes only when the reply
        // reaches onRequestSuccess or onRequestFailure.
        linkParams.put("coupon_code", order_edit_coupon.getText().toString());
        request(new CouponRequest(this, null, linkParams));
    }

    public void rightButtonClick(View view) {
        String quantity = order_edit_quantity.getText().toString();
        String name = order_edit_name.getText().toString();
        String address = order_edit_address.getText().toString();
        String phone = order_edit_phone.getText().toString();
        // Requires a quantity of at least 1, all three contact fields and all four choices. Any
        // gap shows one validation message and sends nothing.
        if (Utils.isEmptyString(quantity) || Integer.parseInt(quantity) < 1 || Utils.isEmptyString(name)
                || Utils.isEmptyString(address) || Utils.isEmptyString(phone) || transferModel == null
                || districtModel == null || wardModel == null || paymentMethodId == 0) {
            new MessageDialog(this, getResources().getString(R.string.order_input_validate)).show();
            return;
        }
        // The quantity stays the typed text. product keeps it and the note for the params built
        // below.
        product.setmQuantity(quantity);
        product.setmNote(order_edit_note.getText().toString());
        RequestParams params = new RequestParams();
        params.put("product_id", product.getmProductID());
        params.put("photo_id", product.getmPhotoID());
        params.put("quantity", product.getmQuantity());
        params.put("note", product.getmNote());
        params.put("contact_name", name);
        params.put("shipping_address", address);
        params.put("shipping_phone", phone);
        // Every id and the payment method are sent as decimal text.
        params.put("transfer_fee_id", "" + transferModel.getId());
        params.put("district_id", "" + districtModel.getId());
        params.put("ward_id", "" + wardModel.getId());
        params.put("payment_method_id", "" + paymentMethodId);
        // The code comes from the server-accepted model rather than the edit field, so a code
        // typed but never applied is not sent.
        if (couponModel != null) {
            params.put("coupon_code", couponModel.getCode());
        }
        // The order request carries the token saved in the application.
        request(new OrderRequest(this, params, getDesignCaseApplication().getToken()));
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);
        // Only the first customer info entry is used, and only when the reply has data.
        if (request instanceof CustomerinfoRequest && response.getData() != null) {
            CustomerinfoModel info = ((List<CustomerinfoModel>) response.getData()).get(0);
            order_edit_name.setText(info.getContact_name());
            order_edit_address.setText(info.getShipping_address());
            order_edit_phone.setText(info.getShipping_phone());
        } else if (request instanceof CouponRequest) {
            // An accepted coupon replaces any earlier one, and the totals are redrawn with its
            // discount.
            couponModel = ((List<CouponModel>) response.getData()).get(0);
            refresh();
        } else if (request instanceof OrderRequest) {
            // MainActivity reads the order in onCreate only, so CLEAR_TOP makes it start again.
            OrderModel order = ((List<OrderModel>) response.getData()).get(0);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The order travels as Gson JSON text under INTENT_DATA_KEY_ORDER.
            intent.putExtra("INTENT_DATA_KEY_ORDER", new Gson().toJson(order));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestFailure(BaseRequest request, JSONObject errorResponse) {
        super.onRequestFailure(request, errorResponse);
        if (request instanceof CouponRequest) {
            // A refused code takes off the discount of any earlier accepted one.
            couponModel = null;
            refresh();
        }
        // Every failure that reaches this screen shows the error's message field. optString gives
        // empty text when that field is absent.
        new MessageDialog(this, errorResponse.optString("message")).show();
    }
}
