/*
 * Walks the order history flow against the test backend. Home opens the history list, a tapped
 * order opens its details for a result, and a line of a new order is edited in a note dialog. Most
 * tests first write the seeded device UUID, so the backend returns two orders: DC5002 at position
 * 0 and DC5001 at 1. openDetails keeps the details intent in a field, so a test can later hand the
 * details result back to the history screen, which then reloads.
 */
package com.alvanor.designcase.app.orderhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.alvanor.designcase.app.orderhistory.details.OrderHistoryDetailsActivity;
import com.alvanor.designcase.app.orderhistory.details.OrderHistoryDetailsAdapter;
import com.fenvaRix.NoteDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class OrderHistoryTest extends AppTestBase {
    /**
     * Set by openDetails, and read when the details result is fed back to the history screen.
     */
    private Intent detailsIntent;


    /** The device is the seeded one (orders 5002 status 2, 5001 status 1); home's "Đơn hàng" opens the list. */
    private OrderHistoryActivity openHistory(boolean seeded) {
        // Without the stored UUID the app runs as a new device with no orders.
        if (seeded) {
            app().getSharedPreferences("SharedPreferencesKey_DesignCase", 0).edit()
                    .putString("SharedPreferencesKey_UUID", "seed-uuid-0001").commit();
        }
        return openHistory(launch().get());
    }

    private OrderHistoryActivity openHistory(MainActivity home) {
        // Calls home's feed button handler and checks that it targets the history screen, which is
        // then built from that same intent.
        home.loadFeedClick(home.findViewById(R.id.drawer_layout));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderHistoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderHistoryActivity.class, intent).setup().get();
    }

    private ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.order_history_listview);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picasso hands a finished image over after a short delay on its own thread's clock. */
    private void thumbnailLoads(View row) {
        ImageView thumb = (ImageView) row.findViewById(R.id.image_background_orderhistory);
        waitUntil(() -> {
            // Each poll advances the main looper by 50 ms so that Picasso's delayed hand-off can
            // run. Without this the drawable never arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return thumb.getDrawable() != null;
        });
    }

    private OrderHistoryDetailsActivity openDetails(OrderHistoryActivity history, int position) {
        // The adapter is set only once the orders load, so a click before then would find no
        // items.
        waitUntil(() -> list(history).getAdapter() != null);
        list(history).performItemClick(null, position, 0);
        ShadowActivity.IntentForResult started = shadowOf(history).getNextStartedActivityForResult();
        // 37701 is the request code under which the details result comes back.
        assertEquals(37701, started.requestCode);
        detailsIntent = started.intent;
        return Robolectric.buildActivity(OrderHistoryDetailsActivity.class, started.intent).setup().get();
    }

    @Test
    public void listShowsTheDevicesOrders() {
        OrderHistoryActivity history = openHistory(true);
        waitUntil(() -> list(history).getAdapter() != null);

        // Row 1 is the seeded status-1 order DC5001, with two cases.
        assertEquals(2, list(history).getAdapter().getCount());
        View row = list(history).getAdapter().getView(1, null, list(history));
        assertEquals("Đơn hàng mới", text(row, R.id.text_sanpham));
        assertEquals("DC5001", text(row, R.id.text_id));
        assertEquals("Ngày: 2024-03-01 09:30:00", text(row, R.id.text_date));
        assertEquals("Tổng số: 2 ốp", text(row, R.id.text_quantity));
        thumbnailLoads(row);
    }

    @Test
    public void listIsEmptyForANewDeviceAndAFailureToastsItsMessage() {
        MainActivity home = launch().get();
        OrderHistoryActivity history = openHistory(home);
        waitUntil(() -> list(history).getAdapter() != null);
        // A new device gets an empty adapter rather than none.
        assertEquals(0, list(history).getAdapter().getCount());

        // Stopping the backend and opening the list again from the same home makes the fetch fail.
        // Its error message reaches the user as a toast.
        backend.stop();
        openHistory(home);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
    }

    @Test
    public void aTappedOrderOpensItsDetails() {
        OrderHistoryDetailsActivity details = openDetails(openHistory(true), 1);

        View screen = details.getWindow().getDecorView();
        assertEquals("Trạng thái: Đơn hàng mới", text(screen, R.id.text_details_status));
        assertEquals("DC5001", text(screen, R.id.text_details_id));
        assertEquals("Ngày: 2024-03-01 09:30:00", text(screen, R.id.text_details_date));
        // Money is the line total, 2 cases at 150.000 = 300.000, and the total adds 20.000 on top.
        // The edit below keeps that gap: 3 × 150.000 = 450.000, and the total is 470.000.
        assertEquals("Tiền: 300.000 VND", text(screen, R.id.text_details_money));
        assertEquals("Tổng tiền: 320.000 VND", text(screen, R.id.text_details_total));
        View line = list(details).getAdapter().getView(0, null, list(details));
        assertEquals("iPhone 6 - Ốp dẻo in UV", text(line, R.id.text_product));
        assertEquals("Ghi chú: Giao giờ hành chính", text(line, R.id.textnote));
        assertEquals("Số lượng: 2 ốp", text(line, R.id.text_sl));
        thumbnailLoads(line);

        OrderHistoryDetailsAdapter adapter = (OrderHistoryDetailsAdapter) list(details).getAdapter();
        List<OrderHistoryResponse.OrderDetailsBean> lines = new ArrayList<>();
        lines.add((OrderHistoryResponse.OrderDetailsBean) adapter.getItem(0));
        // Loading the same one-line list twice leaves one item, so onUpdateData replaces the lines
        // rather than appending them.
        adapter.onUpdateData(lines);
        adapter.onUpdateData(lines);
        assertEquals(1, adapter.getCount());
    }

    private NoteDialog tapLine(OrderHistoryDetailsActivity details) {
        list(details).performItemClick(null, 0, 0);
        return (NoteDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLineOfANewOrderIsEditedAndTheListReloads() {
        OrderHistoryActivity history = openHistory(true);
        OrderHistoryDetailsActivity details = openDetails(history, 1);

        NoteDialog dialog = tapLine(details);
        assertEquals("iPhone 6 - Ốp dẻo in UV", text(dialog.getWindow().getDecorView(), R.id.text_name));
        EditText note = (EditText) dialog.findViewById(R.id.edit_note);
        EditText quantity = (EditText) dialog.findViewById(R.id.edit_slslsl);
        note.setText("Gói quà");
        dialog.cancel(); // a discarded text does not come back on the next show
        tapLine(details);
        // Reopening shows the stored note and quantity, not the discarded text.
        assertEquals("Giao giờ hành chính", note.getText().toString());
        assertEquals("2", quantity.getText().toString());

        note.setText("Gói quà");
        quantity.setText("3");
        // Update sends the new note and quantity. The wait covers the round trip before the
        // screen's money and total refresh.
        dialog.findViewById(R.id.btn_update).performClick();
        View screen = details.getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.text_details_money).equals("Tiền: 450.000 VND"));
        assertEquals("Tổng tiền: 470.000 VND", text(screen, R.id.text_details_total));
        View line = list(details).getAdapter().getView(0, null, list(details));
        assertEquals("Ghi chú: Gói quà", text(line, R.id.textnote));
        assertEquals("Số lượng: 3 ốp", text(line, R.id.text_sl));
        // note and quantity are the fields taken from the first dialog. These checks therefore
        // rely on the screen reusing one NoteDialog, now filled with the saved values.
        tapLine(details);
        assertEquals("Gói quà", note.getText().toString());
        assertEquals("3", quantity.getText().toString());
        dialog.cancel();

        details.onBackPressed();
        // After an edit, back finishes with RESULT_OK. Feeding that result to the history screen
        // under the kept intent makes it reload the list with the new quantity.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(history).receiveResult(detailsIntent, Activity.RESULT_OK, null);
        waitUntil(() -> text(list(history).getAdapter().getView(1, null, list(history)), R.id.text_quantity)
                .equals("Tổng số: 3 ốp"));
    }

    @Test
    public void aLineOfAnOrderOfStatus2CannotBeEdited() {
        OrderHistoryDetailsActivity details = openDetails(openHistory(true), 0);
        // Position 0 is the status-2 order DC5002.
        assertEquals("DC5002", text(details.getWindow().getDecorView(), R.id.text_details_id));

        list(details).performItemClick(null, 0, 0);
        // Its lines cannot be edited: the tap shows a refusal toast and opens no NoteDialog. Back
        // without an edit returns RESULT_CANCELED.
        assertEquals("Xin lỗi , đơn hàng không được quyền thay đổi !", ShadowToast.getTextOfLatestToast());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof NoteDialog));
        details.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
    }
}
