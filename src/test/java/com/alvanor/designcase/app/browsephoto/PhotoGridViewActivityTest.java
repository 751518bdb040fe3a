/*
 * Checks photo selection in the grid reached through the browser's second artwork album. Each tap
 * toggles a photo, and done hands back only the photos still selected and leaves the stored design
 * image value empty. A grid then opened with only a request code, and nothing stored, hands back
 * an empty list.
 */
package com.alvanor.designcase.app.browsephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.orders.SharedPrefHelper;

import org.junit.Test;

import java.util.Arrays;

public class PhotoGridViewActivityTest extends PhotoTestBase {
    @Test
    public void tapsToggleAndDoneReturnsTheSelectedAndClearsTheStoredList() throws Exception {
        BrowseServerPictureActivity browse = start(new Intent(host, BrowseServerPictureActivity.class)
                .putExtra("PRODUCT_ID", 1).putExtra("INTENT_DATA_KEY_ALBUM_TYPE", "artwork"), 10000);
        ExpandableListView albums = browse.findViewById(R.id.browse_local_listview);
        waitUntil(() -> albums.getAdapter().getCount() > 0);
        // Row 1 is the artwork album holding photos 201 and 202.
        tap(albums, 1);
        PhotoGridViewActivity grid = next(browse, 10000);
        assertEquals(Arrays.asList("201", "202"), ids(grid(grid, R.string.base_header_artwork)));

        GridView photos = grid.findViewById(R.id.photo_gridview);
        // Taps on 0, 1 and 0 select 201, add 202, then drop 201 again, so only 202 is left to hand
        // back.
        tap(photos, 0);
        tap(photos, 1);
        tap(photos, 0);
        grid.findViewById(R.id.btn_right_done).performClick();
        assertEquals(Arrays.asList("202"), ids(handBack(browse, grid)));
        // After done, the design image value kept by SharedPrefHelper reads back as an empty
        // string.
        assertEquals("", SharedPrefHelper.getimagedesign(grid));

        // Opened again with nothing stored, done hands back no photos.
        PhotoGridViewActivity empty = start(new Intent(host, PhotoGridViewActivity.class)
                .putExtra("INTENT_DATA_KEY_REQUEST_CODE", 10000), 10000);
        // With only the request code in its intent, the grid's list comes from what is stored, and
        // nothing is stored now.
        empty.findViewById(R.id.btn_right_done).performClick();
        assertTrue(handBack(host, empty).isEmpty());
    }
}
