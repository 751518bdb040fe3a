/*
 * Runs the order screen end to end under Robolectric against the test backend. Each test opens
 * OrderActivity with a product id and a photo id, fills the contact fields, and picks the
 * province, district, ward and payment through list dialogs. It then sends the order and decodes
 * the OrderModel JSON from the intent that goes back to MainActivity. Later tests feed that intent
 * into MainActivity to check the order popup and the bank-transfer confirmation in
 * OrderConfirmActivity. The expected codes DC5003 and DC5004 show the backend numbering each order
 * sent within a test in turn, so the order of the sends matters.
 */
package com.alvanor.designcase.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.MainActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.ProductRequest;
import com.alvanor.designcase.app.model.OrderModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class OrderActivityTest extends AppTestBase {

    /** The order screen as its callers start it: a product id (v2 material or v1 product) and a photo id. */
    private OrderActivity open(int productId, int photoId) {
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist before a test reads them.
        Intent intent = new Intent(app(), OrderActivity.class).putExtra("PRODUCT_ID", productId).putExtra("PHOTO_ID", photoId);
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        // Gives "" when the newest dialog's layout has no message view, so callers can compare the
        // text directly without first checking which kind of dialog is on top.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text_message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Runs the action that opens a list dialog, clicks the given row, then drains the main looper
     * so the click's posted work has finished before the next pick.
     */
    private void pick(Runnable open, int row) {
        open.run();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hà Nội, its first district and ward, then the payment row (1 bank, 2 cash on delivery, confirmed). */
    private void choose(OrderActivity a, int paymentRow) {
        pick(() -> a.provinceClick(null), 1);
        // Waits for the static OrderActivity.JsonMain to be set before the next picker opens,
        // since each list is fetched from the backend after the previous choice.
        waitUntil(() -> OrderActivity.JsonMain != null);
        pick(() -> a.districtClick(null), 0);
        waitUntil(() -> OrderActivity.JsonMain != null);
        pick(() -> a.wardClick(null), 0);
        pick(() -> a.paymentClick(null), paymentRow);
        // Cash on delivery asks for confirmation with the app's confirm message; pressing OK keeps
        // the choice, and without it the payment would stay unconfirmed.
        if (paymentRow == 2) {
            assertEquals(app().getConfirmMessage(), dialogText());
            ShadowDialog.getLatestDialog().findViewById(R.id.message_button_linearlayout_ok).performClick();
        }
    }

    private void fill(OrderActivity a, String quantity, String name, String address, String phone) {
        ((EditText) a.findViewById(R.id.order_edit_quantity)).setText(quantity);
        ((EditText) a.findViewById(R.id.order_edit_name)).setText(name);
        ((EditText) a.findViewById(R.id.order_edit_address)).setText(address);
        ((EditText) a.findViewById(R.id.order_edit_phone)).setText(phone);
    }

    /** Sends the filled screen and returns the intent it starts. */
    private Intent send(OrderActivity a) {
        // The screen finishes only after the backend answers the send, so the started intent can
        // be read only once isFinishing is true.
        a.rightButtonClick(null);
        waitUntil(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Sends a one-item order of product 102 with a fixed contact; the home tests use it to get
     * real order intents for each payment row.
     */
    private Intent sendOrder(int paymentRow) {
        OrderActivity a = open(102, 5);
        fill(a, "1", "Trần Bình", "7 Hàng Bài", "0912345678");
        choose(a, paymentRow);
        return send(a);
    }

    private MainActivity home(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void ordersADesignWithTheCustomersContact() {
        // Seeds the device uuid so login matches a user who already has an order; customer/info
        // then gives that order's contact, which the screen copies into name, address and phone.
        app().getSharedPreferences("SharedPreferencesKey_DesignCase", 0).edit()
                .putString("SharedPreferencesKey_UUID", "seed-uuid-0001").commit();
        launch();
        OrderActivity a = open(101, 5);
        assertEquals("iPhone 6 - Ốp dẻo in UV", text(a, R.id.order_text_product_name));
        assertEquals("150,000đ", text(a, R.id.order_text_product_price));
        assertEquals("Mã thiết kế: 5", text(a, R.id.order_text_photo_id));
        // The phone field is filled last by the asynchronous contact load, so the test waits for
        // it before checking name and address.
        waitUntil(() -> text(a, R.id.order_edit_phone).length() > 0);
        assertEquals("Nguyễn Văn An", text(a, R.id.order_edit_name));
        assertEquals("5 Tràng Tiền", text(a, R.id.order_edit_address));

        ((EditText) a.findViewById(R.id.order_edit_quantity)).setText("2");
        ((EditText) a.findViewById(R.id.order_edit_note)).setText("Giao buổi sáng");
        choose(a, 1);
        assertEquals("Hà Nội", text(a, R.id.order_button_province));
        assertEquals("Ba Đình", text(a, R.id.order_button_district));
        assertEquals("Phúc Xá", text(a, R.id.order_button_ward));
        Intent intent = send(a);

        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        OrderModel order = new Gson().fromJson(intent.getStringExtra("INTENT_DATA_KEY_ORDER"), OrderModel.class);
        // The code is "DC" plus the order id, as the home test shows with DC5003 and order id
        // 5003.
        assertEquals("DC5003", order.getCode());
        assertEquals("Nguyễn Văn An", order.getContact_name());
        assertEquals(OrderModel.CUSTOMER_FEED_DATA_TRANSFER_BANK, order.getPayment_method_id());
        assertEquals(2, order.getTransfer_fee_id());
        assertEquals(2, order.getTotal_quantity());
        // 330,000 = 2 × 150,000 subtotal + 30,000 shipping; the same two items paid cash on
        // delivery carry 40,000 shipping instead.
        assertEquals(330000f, order.getPaid_value(), 0);
    }

    @Test
    public void showsAProductOfTheFirstCatalogueAsTheCollectionOpensIt() {
        MainActivity main = launch().get();
        // Loads the product list into the app first; product 3 is then found in it, so its name,
        // price and drawable come from that list.
        new ProductRequest(main, null).start();
        waitUntil(() -> app().getProductModelList() != null);
        OrderActivity a = open(3, 1);
        assertEquals("Cốc sứ", text(a, R.id.order_text_product_name));
        assertEquals("120,000đ", text(a, R.id.order_text_product_price));
        ImageView image = a.findViewById(R.id.order_image_product);
        assertEquals(R.drawable.product_cup, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void totalsAddTheShippingFeeAndTakeOffTheCoupon() {
        launch();
        OrderActivity a = open(101, 5);
        fill(a, "2", "Trần Bình", "7 Hàng Bài", "0912345678");
        // Quantity 2 at 150,000 gives a 300,000 subtotal; cash on delivery adds 40,000, and GIAM10
        // takes off 30,000, a tenth of the subtotal, so the total is 300,000 + 40,000 − 30,000 =
        // 310,000.
        choose(a, 2);
        ((EditText) a.findViewById(R.id.order_edit_coupon)).setText("GIAM10");
        a.couponClick(null);
        waitUntil(() -> text(a, R.id.order_text_discount).equals("Giảm giá: 30,000đ"));
        assertEquals("Tạm tính: 300,000đ", text(a, R.id.order_text_sub_total));
        assertEquals("Phí vận chuyển: 40,000đ", text(a, R.id.order_text_shipping));
        assertEquals("Tổng cộng: 310,000đ", text(a, R.id.order_text_grand_total));

        OrderModel order = new Gson().fromJson(send(a).getStringExtra("INTENT_DATA_KEY_ORDER"), OrderModel.class);
        assertEquals(310000f, order.getPaid_value(), 0);
        assertEquals(30000f, order.getDiscount_value(), 0);
    }

    @Test
    public void refusesAnEmptyFieldAndAnUnknownCouponTakesOffTheEarlierDiscount() {
        launch();
        OrderActivity a = open(101, 5);
        choose(a, 1);
        fill(a, "1", "Trần Bình", "", "0912345678");
        // The address is empty, so the send stops at validation.
        a.rightButtonClick(null);
        // Nothing was sent: a request would have put its progress dialog on top.
        assertEquals(a.getString(R.string.order_input_validate), dialogText());

        ((EditText) a.findViewById(R.id.order_edit_coupon)).setText("GIAM10");
        a.couponClick(null);
        // With quantity 1 the same coupon gives 15,000, a tenth of 150,000.
        waitUntil(() -> text(a, R.id.order_text_discount).equals("Giảm giá: 15,000đ"));
        ((EditText) a.findViewById(R.id.order_edit_coupon)).setText("KHONGCO");
        a.couponClick(null);
        // An unknown coupon both shows an error and resets the earlier discount: the total falls
        // back to 150,000 + 30,000 bank-transfer shipping = 180,000.
        waitUntil(() -> dialogText().equals("Mã giảm giá không tồn tại"));
        assertEquals("Giảm giá: 0đ", text(a, R.id.order_text_discount));
        assertEquals("Tổng cộng: 180,000đ", text(a, R.id.order_text_grand_total));

        ((EditText) a.findViewById(R.id.order_edit_address)).setText("7 Hàng Bài");
        // The backend refuses an unknown coupon_code, so an order with no discount was sent without one.
        OrderModel order = new Gson().fromJson(send(a).getStringExtra("INTENT_DATA_KEY_ORDER"), OrderModel.class);
        assertEquals(0f, order.getDiscount_value(), 0);
    }

    @Test
    public void homeShowsTheOrderWithBanksForATransferAndWithoutForCash() {
        launch();
        Intent bankOrder = sendOrder(1);
        // A MainActivity started with an order intent shows the order popup; for a bank transfer
        // it lists 7 banks, and picking row 0 starts OrderConfirmActivity for request 10011 with
        // order id 5003 and bank id 1.
        MainActivity main = home(bankOrder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView banks = dialog.findViewById(R.id.popup_order_listview);
        assertEquals("DC5003", ((TextView) dialog.findViewById(R.id.popup_order_text_code)).getText().toString());
        assertEquals(7, banks.getAdapter().getCount());
        banks.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult confirm = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10011, confirm.requestCode);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
        assertEquals(5003, confirm.intent.getIntExtra("INTENT_DATA_KEY_ORDER_ID", 0));
        assertEquals(1, confirm.intent.getIntExtra("INTENT_DATA_KEY_BANK_ID", 0));

        home(sendOrder(2));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("DC5004", ((TextView) dialog.findViewById(R.id.popup_order_text_code)).getText().toString());
        // The cash order is the next one, DC5004, and its popup hides the bank list.
        assertEquals(View.GONE, dialog.findViewById(R.id.popup_order_listview).getVisibility());

        JsonObject pending = JsonParser.parseString(bankOrder.getStringExtra("INTENT_DATA_KEY_ORDER")).getAsJsonObject();
        // The same bank order sent back with status 19 makes home store its id 5003 in preferences
        // and show a success toast instead of the bank popup.
        pending.addProperty("status", 19);
        home(new Intent(app(), MainActivity.class).putExtra("INTENT_DATA_KEY_ORDER", pending.toString()));
        assertEquals("5003", SharedPrefHelper.getOrderID(main));
        assertEquals("Đơn đặt hàng thành công.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmsTheTransferAndHomeThanksTheCustomer() {
        launch();
        MainActivity main = home(sendOrder(1));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_order_listview)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10011, started.requestCode);
        OrderConfirmActivity c = Robolectric.buildActivity(OrderConfirmActivity.class, started.intent).setup().get();
        // The confirm screen shows the first bank's name and account number, matching the row
        // picked in the popup.
        assertEquals("* ACB", text(c, R.id.order_confirm_text_acc_address));
        assertEquals("Số tài khoản: 1021000001", text(c, R.id.order_confirm_text_acc_number));

        c.rightButtonClick(null);
        // Sending before choosing how the transfer was made is refused with the validation
        // message.
        assertEquals(c.getString(R.string.confirm_input_validate), dialogText());
        c.findViewById(R.id.order_confirm_button_atbank).performClick();
        // Choosing a transfer at the bank fades in the customer's account-name block; idling one
        // second lets the fade reach full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View block = c.findViewById(R.id.order_confirm_ln_edittext);
        assertEquals(1f, block.getAlpha(), 0);
        assertEquals(View.VISIBLE, c.findViewById(R.id.order_confirm_text_customer_acc_name).getVisibility());
        ((EditText) c.findViewById(R.id.order_confirm_text_customer_acc_name)).setText("Trần Bình");
        c.rightButtonClick(null);
        waitUntil(c::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(shadowOf(c).getResultIntent().getStringExtra("INTENT_DATA_KEY_MESSAGE").contains("DC5003"));
        // Passing the confirm screen's result back to home, with its message holding the order
        // code, makes home show the thank-you dialog.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("Cảm ơn bạn đã đặt hàng!", dialogText());
    }
}
