/*
 * Robolectric tests of MainActivity's start-up, network gating, push handling and a failed product
 * request. Starting with no network shows a non-cancelable connection warning, and each offline
 * retry replaces it with a new one until connectivity returns and the start-up lists load. The
 * orders button is gated the same way. A push opened through PushService starts MainActivity with
 * its data, and only an "alert" field brings up a MessageDialog, once. goOffline returns the
 * NetworkInfo it removed, so a test must pass that value to goOnline to bring the network back.
 * warning both fetches the latest dialog and asserts that it is the connection warning.
 */
package com.alvanor.designcase.app;

import static com.alvanor.designcase.app.HomeDrawerTest.click;
import static com.alvanor.designcase.app.HomeDrawerTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvanor.designcase.app.dialog.MessageDialog;
import com.alvanor.designcase.app.orderhistory.OrderHistoryActivity;
import com.parse.PushService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen offline, opened from a push, and a failed product request. */
public class HomeScreenTest extends AppTestBase {

    private NetworkInfo goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the app is made to see no connection; the previous value is
        // returned so it can be put back later.
        shadowOf(cm).setActiveNetworkInfo(null);
        return online;
    }

    private void goOnline(NetworkInfo online) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
    }

    private AlertDialog warning(MainActivity home) {
        // The cast fails if the most recently shown dialog is not an AlertDialog, so call this
        // only right after the warning should have appeared.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.connection_failed_title), shadowOf(dialog).getTitle().toString());
        assertEquals(home.getString(R.string.connection_failed_message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void offlineStartWarnsUntilTheNetworkIsBack() {
        NetworkInfo online = goOffline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog first = warning(home);
        // Back cannot dismiss the warning, so retry is its only way out.
        assertFalse(shadowOf(first).isCancelable());
        assertEquals(R.drawable.ico_error, shadowOf(((ImageView) first.findViewById(android.R.id.icon)).getDrawable())
                .getCreatedFromResId());
        // While the start-up warning is up, the menu still answers, but only with the offline
        // toast.
        click(home, R.string.home_menu);
        assertTrue(ShadowToast.showedToast("Bạn đang mất kết nối. Vui lòng kết nối mạng khi sử dụng Design Case lần đầu tiên!"));

        // Retrying while still offline shows a fresh dialog instead of reusing the old one, which
        // is why the two must differ, and no token has been stored.
        press(first.getButton(DialogInterface.BUTTON_POSITIVE));
        AlertDialog second = warning(home);
        assertNotSame(first, second);
        assertEquals("", app().getToken());

        goOnline(online);
        press(second.getButton(DialogInterface.BUTTON_POSITIVE));
        // Only once all four start-up lists are stored is the second warning expected to be gone.
        waitUntil(() -> app().getProductV2() != null && app().getConfigModelList() != null
                && app().getBankAccountModelList() != null && app().getTransferModelList() != null);
        assertFalse(second.isShowing());
    }

    @Test
    public void ordersButtonWarnsOfflineAndOpensHistoryOnline() {
        // Launched online first so start-up completes; the network is dropped only afterwards.
        MainActivity home = launch().get();
        NetworkInfo online = goOffline();
        click(home, R.string.home_orders);
        press(warning(home).getButton(DialogInterface.BUTTON_POSITIVE));
        // An offline retry from the orders warning starts no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        goOnline(online);
        click(home, R.string.home_orders);
        assertEquals(OrderHistoryActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    private ActivityController<MainActivity> openPush(JSONObject data) {
        // The activity PushService starts is only recorded, so the recorded intent is built into
        // MainActivity here to run it.
        PushService.open(app(), "khuyen-mai", data);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void pushAlertIsShownOnce() throws Exception {
        ActivityController<MainActivity> home = openPush(new JSONObject().put("alert", "Giảm 10% cho mọi đơn hôm nay"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertEquals("Giảm 10% cho mọi đơn hôm nay",
                ((TextView) dialog.findViewById(R.id.dialog_message_text_message)).getText().toString());
        // The push data extra is removed once it is read, so the pause and resume below show no
        // second dialog and the latest dialog is still the dismissed one.
        assertFalse(home.get().getIntent().hasExtra("com.parse.Data"));
        dialog.dismiss();
        home.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushWithoutAlertShowsNothing() throws Exception {
        // A push whose data has no "alert" field shows no dialog, even after a resume.
        ActivityController<MainActivity> home = openPush(new JSONObject().put("title", "Tin mới"));
        home.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void productFailureIsToastedOnce() throws Exception {
        // Opened from a push, the home screen has not logged in: the product request has no valid token.
        MainActivity home = openPush(new JSONObject()).get();
        click(home, R.string.home_design);
        String refused = "Phiên đăng nhập không hợp lệ, vui lòng đăng nhập lại";
        waitUntil(() -> ShadowToast.showedToast(refused));
        // Exactly two toasts appear: the loading toast shown as soon as design is tapped, and the
        // server's refusal.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Sản phẩm đang được tải về. Vui thử lại sau 5 giây tiếp theo!"));
    }
}
