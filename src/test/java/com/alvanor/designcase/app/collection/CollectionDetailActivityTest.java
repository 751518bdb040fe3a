/*
 * Opens a design's detail from the feed grid for request 10006 and waits until its list has
 * loaded. Likes and follows made in the detail go back to the grid through the detail's result and
 * still show when the detail is reopened. The buy and 3D pickers list the v1 product list, and
 * tapping its last, blank cell starts nothing. Picking a 3D model writes an image file before the
 * 3D screen starts.
 */
package com.alvanor.designcase.app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.alvanor.designcase.app.Model3DActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.ProductRequest;
import com.alvanor.designcase.app.model.FeedModel;
import com.alvanor.designcase.app.model.ProductModel;
import com.alvanor.designcase.app.orders.OrderActivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class CollectionDetailActivityTest extends CollectionTestBase {
    /**
     * The grid the detail was opened from, so its row can be checked after the result returns.
     */
    private CollectionActivity grid;
    /**
     * The intent that started the detail, kept so the result can be handed back against it.
     */
    private Intent opened;

    /** Taps the design of "Hoa anh đào" (Minh Anh, 8 likes, 2 shares, 12 followers) and waits for collection/show. */
    private CollectionDetailActivity openDetail() {
        // Tapping row 3's design image starts the detail for result.
        row(grid, R.id.feed_gridview, 3).findViewById(R.id.imageview_feed_design).performClick();
        opened = started(grid, 10006);
        CollectionDetailActivity detail = build(CollectionDetailActivity.class, opened);
        ListView shares = detail.findViewById(R.id.collection_detail_listview);
        // The detail has loaded once its list holds three rows.
        waitUntil(() -> shares.getAdapter().getCount() == 3);
        return detail;
    }

    @Test
    public void likeAndFollowReachTheServerAndGoBackToTheGrid() {
        grid = openCollection();
        CollectionDetailActivity detail = openDetail();
        ListView shares = detail.findViewById(R.id.collection_detail_listview);
        // In row 1, the name field holds the share status text.
        assertEquals("Mình vừa đặt một chiếc", text(shares.getAdapter().getView(1, null, shares), R.id.collection_detail_text_fullname));
        String follow = detail.getString(R.string.base_follow);
        // The follow button shows the follower count, 12, before the follow label.
        assertEquals("12 " + follow, text(detail.getWindow().getDecorView(), R.id.collection_detail_button_follow));

        // Both buttons are found through the list view, so they sit inside it. Likes go from 8 to
        // 9 and followers from 12 to 13.
        shares.findViewById(R.id.collection_detail_button_like).performClick();
        shares.findViewById(R.id.collection_detail_button_follow).performClick();
        assertEquals("9", text(shares, R.id.collection_detail_button_like));
        assertEquals("13 " + follow, text(shares, R.id.collection_detail_button_follow));
        // Going back sets the detail's result, which is then handed to the grid by hand against
        // the opening intent.
        detail.onBackPressed();
        shadowOf(grid).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        FeedModel changed = feed(grid, R.id.feed_gridview, 3);
        assertEquals(9, changed.getTotal_like());
        // The grid's row 3 now has 9 likes and its author marked as followed.
        assertEquals(1, changed.getUser().getIs_following());

        // Reopening from the same grid loads the detail again, and it still shows 9 likes and 13
        // followers.
        CollectionDetailActivity again = openDetail();
        assertEquals("9", text(again.getWindow().getDecorView(), R.id.collection_detail_button_like));
        assertEquals("13 " + follow, text(again.getWindow().getDecorView(), R.id.collection_detail_button_follow));
    }

    @Test
    public void buyAndView3DPickAProductButNotTheBlankCell() {
        grid = openCollection();
        // The v1 product list, as MainActivity stores ProductRequest's answer.
        new ProductRequest(home, new RequestParams()).start();
        // The product list is set on the app asynchronously, so it is polled until it is no longer
        // null.
        waitUntil(() -> app().getProductModelList() != null);
        CollectionDetailActivity detail = openDetail();

        detail.rightButtonClick(null);
        GridView products = ShadowDialog.getLatestDialog().findViewById(R.id.popup_product_gridview);
        // The picker shows eight cells, and tapping cell 7, the blank one, starts nothing.
        assertEquals(8, products.getAdapter().getCount());
        products.performItemClick(null, 7, 7);
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Cell 1 opens the order screen for product id 2 with this design's photo id 1.
        products.performItemClick(null, 1, 1);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getIntExtra("PRODUCT_ID", 0));
        assertEquals(1, order.getIntExtra("PHOTO_ID", 0));

        detail.view3DClick(null);
        GridView models = ShadowDialog.getLatestDialog().findViewById(R.id.popup_product_gridview);
        // Cell 7 is tapped first to show it starts nothing, then cell 0 picks the first product.
        models.performItemClick(null, 7, 7);
        models.performItemClick(null, 0, 0);
        waitUntil(() -> {
            // Picasso hands its finished loads over in batches, 200 ms apart on the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent view3D = shadowOf(detail).getNextStartedActivity();
        assertEquals(Model3DActivity.class.getName(), view3D.getComponent().getClassName());
        assertEquals(1, view3D.getIntExtra("PHOTO_ID", 0));
        // The product model travels as JSON, and cell 0 decodes to product id 1.
        assertEquals(1, new Gson().fromJson(view3D.getStringExtra("INTENT_DATA_KEY_PRODUCT_MODEL"), ProductModel.class).getId());
        // Before the 3D screen starts, a non-empty PNG is written to the app's files under that
        // name.
        assertTrue(detail.getFileStreamPath("TEMP_FILE_3D_NAME.png").length() > 0);
    }
}
