/*
 * Robolectric tests of BrowseFacebookActivity, started for a result with request code 10002 after
 * a SimpleFacebook login. Its album list fills asynchronously. Tapping an album opens
 * PhotoGridViewActivity, and a photo chosen there is handed back through the browser to the host.
 * The right button logs out and cancels.
 */
package com.alvanor.designcase.app.browsephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alvanor.designcase.app.R;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;

import org.junit.Test;

import java.util.Arrays;

public class BrowseFacebookActivityTest extends PhotoTestBase {
    /** Signs in as the design screen does, then opens the albums. */
    private BrowseFacebookActivity open() throws Exception {
        // Every login callback is empty: the test relies only on the main looper run below
        // finishing the login.
        SimpleFacebook.getInstance(host).login(new OnLoginListener() {
            public void onThinking() {
            }

            public void onLogin() {
            }

            public void onNotAcceptingPermissions(Permission.Type type) {
            }

            public void onFail(String reason) {
            }

            public void onException(Throwable throwable) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        BrowseFacebookActivity browse = start(new Intent(host, BrowseFacebookActivity.class), 10002);
        ListView albums = browse.findViewById(R.id.listview_facebook_photo);
        // Albums are fetched in the background, so the list is empty right after start.
        waitUntil(() -> albums.getAdapter().getCount() > 0);
        return browse;
    }

    @Test
    public void anAlbumsPhotosFillTheGridAndTheChoiceIsHandedBack() throws Exception {
        BrowseFacebookActivity browse = open();
        ListView albums = browse.findViewById(R.id.listview_facebook_photo);
        assertEquals(Arrays.asList("Da Lat 2015", "Profile Pictures"),
                Arrays.asList(albums.getItemAtPosition(0), albums.getItemAtPosition(1)));
        tap(albums, 0);
        PhotoGridViewActivity grid = next(browse, 10002);
        PhotoGridModel first = grid(grid, R.string.base_facebook).get(0);
        assertEquals(PhotoGridModel.PHOTO_FACEBOOK_TYPE, first.getType());
        // Facebook photos come from the backend's media address.
        assertEquals(backend.url() + "/api/media/photo.png", first.getSourceImageUrl());

        tap(grid.findViewById(R.id.photo_gridview), 1);
        grid.findViewById(R.id.btn_right_done).performClick();
        // The chosen photo's id reaches the browser from the grid, then the host from the browser,
        // unchanged.
        assertEquals(Arrays.asList("300000000000002"), ids(handBack(browse, grid)));
        assertEquals(Arrays.asList("300000000000002"), ids(handBack(host, browse)));
    }

    @Test
    public void logoutSignsOutAndCancels() throws Exception {
        BrowseFacebookActivity browse = open();
        // The right button is logout; the idle lets the sign-out and finish complete.
        browse.onRightButtonClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browse.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(browse).getResultCode());
        assertFalse(SimpleFacebook.getInstance(host).isLogin());
    }
}
