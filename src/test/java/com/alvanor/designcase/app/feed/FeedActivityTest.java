/*
 * Exercises the customer feed screen for the seeded device after one more bank-transfer order is
 * posted straight to the test backend. Each row kind is tapped in turn. Order rows open a popup
 * whose bank list leads to the order confirmation screen and back. The saved design row starts the
 * design screen, and a message row shows its text. The tap helper reads the list field, so it
 * works only after the feed has been built.
 */
package com.alvanor.designcase.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.collection.CollectionTestBase;
import com.alvanor.designcase.app.design.DesignActivity;
import com.alvanor.designcase.app.model.CustomerFeedModel;
import com.alvanor.designcase.app.model.OrderModel;
import com.alvanor.designcase.app.orders.OrderConfirmActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FeedActivityTest extends CollectionTestBase {
    /**
     * Set once the feed is built, and read by tap.
     */
    private ListView list;

    @Test
    public void eachRowOpensWhatItHolds() throws Exception {
        // The seeded customer: orders 5001 (bank transfer) and 5002 (cash), saved design 5.
        app().getSharedPreferences("SharedPreferencesKey_DesignCase", 0).edit()
                .putString("SharedPreferencesKey_UUID", "seed-uuid-0001").commit();
        // The UUID is written before launch, so the app comes up as the seeded customer whose
        // orders are fetched.
        launch();
        placeBankTransferOrder();
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        list = feed.findViewById(R.id.lv_shoppingcart);
        // Five rows: the new order DC5003 at 0, DC5001 at 2, the saved design at 3 and a message
        // at 4. The wait covers the asynchronous fetch.
        waitUntil(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Đơn hàng mới", text(row, R.id.row_feed_text_title));
        assertEquals("DC5001", text(row, R.id.row_feed_text_code));

        assertEquals("DC5003", text(tap(0), R.id.popup_order_text_code));
        // Dismissed so that the next tap's popup becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        Dialog second = tap(2);
        assertEquals("DC5001", text(second, R.id.popup_order_text_code));
        ListView banks = second.findViewById(R.id.popup_order_listview);
        // Picking the first bank starts the confirmation screen for a result, with request code
        // 10011. The intent carries the order id and that bank's id.
        banks.performItemClick(null, 0, 0);
        Intent confirm = started(feed, 10011);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(5001, confirm.getIntExtra("INTENT_DATA_KEY_ORDER_ID", 0));
        assertEquals(app().getBankAccountModelList().get(0).getId(), confirm.getIntExtra("INTENT_DATA_KEY_BANK_ID", 0));
        // The message extra of an OK result is shown in a message dialog.
        shadowOf(feed).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("INTENT_DATA_KEY_MESSAGE", "Đã xác nhận"));
        assertEquals("Đã xác nhận", text(ShadowDialog.getLatestDialog(), R.id.dialog_message_text_message));
        // The popup for row 1 hides its bank list.
        assertEquals(View.GONE, tap(1).findViewById(R.id.popup_order_listview).getVisibility());

        tap(3);
        // The design row starts its screen directly, not for a result. The intent carries product
        // 101 and the saved design serialised as an OrderModel JSON with id 5.
        Intent design = shadowOf(feed).getNextStartedActivity();
        assertEquals(DesignActivity.class.getName(), design.getComponent().getClassName());
        assertEquals(101, design.getIntExtra("PRODUCT_ID", 0));
        assertEquals(5, new Gson().fromJson(design.getStringExtra("INTENT_DATA_KEY_ORDER_MODEL"), OrderModel.class).getId());
        assertEquals("Giảm 10% cho mọi đơn hàng khi nhập mã GIAM10.", text(tap(4), R.id.dialog_message_text_message));

        feed.rightButtonClick(null);
        // Java evaluates the first argument before tap(0), so sameness means that tapping row 0
        // after the right button opened no new dialog.
        assertSame(ShadowDialog.getLatestDialog(), tap(0));

        // A row recycled for an order with another message and no lines keeps neither icon nor picture.
        View recycled = list.getAdapter().getView(2, null, list);
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        adapter.getFeedModelList().add(new Gson().fromJson(
                "{\"type\":2,\"message\":\"Đơn hàng DC9\",\"data\":{\"code\":\"DC9\"}}", CustomerFeedModel.class));
        // The new entry has type 2 and a code but no lines. Passing the row built for DC5001 as
        // convertView is what tests the reset.
        adapter.getView(5, recycled, list);
        assertNull(recycled.findViewById(R.id.row_feed_image_icon).getBackground());
        assertNull(((ImageView) recycled.findViewById(R.id.row_feed_image_product)).getDrawable());
    }

    /**
     * Returns whatever dialog is latest after the click, which is the previous one if the click
     * opened none.
     */
    private Dialog tap(int position) {
        list.performItemClick(null, position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /**
     * Posts a form-encoded order with the app's token to the test backend, so the feed holds a
     * third order. The 200 check stops the test early if the backend rejects the order.
     */
    private void placeBankTransferOrder() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(backend.url() + "/api/v1/order/send").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("X-Authorization-Token", app().getToken());
        post.getOutputStream().write(("product_id=1&photo_id=1&quantity=1&contact_name=An&shipping_address=12+Le+Loi"
                + "&shipping_phone=0901234567&transfer_fee_id=1&payment_method_id=1").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }
}
