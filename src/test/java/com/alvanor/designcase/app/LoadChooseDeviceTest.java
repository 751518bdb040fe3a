/*
 * Robolectric tests of what MainActivity's design button does, depending on whether a product
 * catalogue is stored and whether the network is up. With a catalogue stored, it opens
 * ProductActivity for a result with request code 101 and keeps a dialog up until that result comes
 * back. Without a catalogue, it starts no screen, toasts and requests the catalogue again, or only
 * toasts when offline. In every case the dialog ends up dismissed.
 */
package com.alvanor.designcase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.alvanor.designcase.app.category.ProductActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class LoadChooseDeviceTest extends AppTestBase {
    /** Taps the home screen's design button, as the user does. */
    public static void tapDesign(MainActivity home) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the label of the design button.
        home.getWindow().getDecorView().findViewsWithText(found, home.getString(R.string.home_design),
                View.FIND_VIEWS_WITH_TEXT);
        // The first match in the view hierarchy is clicked; if nothing matches, get(0) throws.
        found.get(0).performClick();
    }

    @Test
    public void withTheCatalogueStoredOpensTheProductListForResult() {
        MainActivity home = launch().get();
        tapDesign(home);

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ProductActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        // The dialog stays up while ProductActivity is open, and any result, even a cancel, takes
        // it down.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutTheCatalogueRequestsItAndToasts() {
        MainActivity home = launch().get();
        // Overwrites the stored catalogue so that the design button finds none.
        app().saveProductV2("");
        tapDesign(home);

        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Sản phẩm đang được tải về. Vui thử lại sau 5 giây tiếp theo!", ShadowToast.getTextOfLatestToast());
        // The catalogue is stored again once the new request finishes.
        waitUntil(() -> app().getProductV2() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineWithoutTheCatalogueToastsAndTakesTheDialogDown() {
        MainActivity home = launch().get();
        app().saveProductV2("");
        // With the catalogue cleared and no network, a request cannot be made.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapDesign(home);

        assertEquals("Bạn đang mất kết nối. Vui lòng kết nối mạng khi sử dụng Design Case lần đầu tiên!",
                ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
