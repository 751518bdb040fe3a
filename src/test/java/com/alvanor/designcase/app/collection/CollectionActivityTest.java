/*
 * Exercises the design feed grid. The first open shows four designs, with the newest first. Search
 * text and filter choices send a new query, so the grid is polled until the expected rows appear.
 * A like changes its row at once, while a share counts only when the share screen returns OK.
 * Results reach the screen's fragments, and a screen recreated without resuming still loads its
 * feed after an early result.
 */
package com.alvanor.designcase.app.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CollectionActivityTest extends CollectionTestBase {
    /**
     * Every row lookup in this class goes through the feed grid.
     */
    private static final int GRID = R.id.feed_gridview;

    @Test
    public void startUpLoginOpensTheNewestDesigns() {
        CollectionActivity screen = openCollection();

        assertEquals(4, rows(screen, GRID).getCount());
        View newest = row(screen, GRID, 0);
        assertEquals("Bảo Trân", text(newest, R.id.text_feed_name));
        assertEquals("Cốc hoa hồng", text(newest, R.id.text_feed_title));
        assertEquals("Yêu hoa và màu nước", text(newest, R.id.text_feed_status));
        // The like button's text is the design's total like count.
        assertEquals("1", text(newest, R.id.button_feed_like));
        // The share overlay is hidden on plain designs and shown on shared ones such as row 3,
        // which also shows the share status text.
        assertEquals(View.GONE, newest.findViewById(R.id.imageview_feed_share).getVisibility());
        View shared = row(screen, GRID, 3);
        assertEquals(View.VISIBLE, shared.findViewById(R.id.imageview_feed_share).getVisibility());
        assertEquals("Mình vừa đặt một chiếc", text(shared, R.id.text_feed_share_status));
    }

    @Test
    public void searchAndFiltersRequery() {
        CollectionActivity screen = openCollection();
        search(screen, "Minh Anh");
        // The search fires on the keyboard's search action, and its rows arrive later, so the
        // count is polled rather than read.
        waitUntil(() -> rows(screen, GRID).getCount() == 2);
        search(screen, "không có thiết kế này");
        waitUntil(() -> rows(screen, GRID).getCount() == 0);

        search(screen, "");
        View filter = screen.findViewById(R.id.button_feed_filter);
        filter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The filter dialog's window background is a ColorDrawable of color 0, which is fully
        // transparent.
        assertEquals(0, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        pick(dialog, 1);
        // Filter 1 keeps all four designs but puts design 3 first. Both conditions sit in one
        // wait, so the old list, which also has four rows, cannot satisfy it.
        waitUntil(() -> rows(screen, GRID).getCount() == 4 && feed(screen, GRID, 0).getId() == 3);
        Drawable icon = filter.getBackground();
        while (icon instanceof LayerDrawable) icon = ((LayerDrawable) icon).getDrawable(0);
        assertEquals(R.drawable.icon_star, shadowOf(icon).getCreatedFromResId());

        // Row 3 is liked before filter 2 is chosen. That filter then returns a single design
        // marked liked with two likes.
        row(screen, GRID, 3).findViewById(R.id.button_feed_like).performClick();
        filter.performClick();
        pick(dialog, 2);
        waitUntil(() -> rows(screen, GRID).getCount() == 1);
        assertEquals(1, feed(screen, GRID, 0).getIs_like());
        assertEquals(2, feed(screen, GRID, 0).getTotal_like());
    }

    @Test
    public void likeFlipsAtOnceAndShareCountsOnReturn() {
        CollectionActivity screen = openCollection();
        // Row 1 starts unliked at 15 likes. One tap gives is_like 1 and 16 likes, and a second tap
        // goes back to 15, with no wait in between.
        row(screen, GRID, 1).findViewById(R.id.button_feed_like).performClick();
        assertEquals(1, feed(screen, GRID, 1).getIs_like());
        assertEquals(16, feed(screen, GRID, 1).getTotal_like());
        row(screen, GRID, 1).findViewById(R.id.button_feed_like).performClick();
        assertEquals(15, feed(screen, GRID, 1).getTotal_like());

        row(screen, GRID, 1).findViewById(R.id.button_feed_share).performClick();
        // Sharing starts the share screen for code 10005, with share type 2 and the design's photo
        // id 3.
        Intent share = started(screen, 10005);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("INTENT_DATA_KEY_SHARE_TYPE", 0));
        assertEquals(3, share.getIntExtra("PHOTO_ID", 0));
        // An OK result with null data is enough for the share to count: total shares become 2 and
        // is_share becomes 1.
        shadowOf(screen).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals(2, feed(screen, GRID, 1).getTotal_share());
        assertEquals(1, feed(screen, GRID, 1).getIs_share());
    }

    /** A fragment of the screen that asks for a result. */
    public static class Picker extends Fragment {
        /**
         * Stays 0 until a result arrives.
         */
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 7 keeps the result code, and any other code stores -2, so a result
            // routed with the wrong code fails the check.
            this.resultCode = requestCode == 7 ? resultCode : -2;
        }
    }

    @Test
    public void resultsReachTheScreensFragmentsAndMayComeBeforeTheResume() {
        CollectionActivity screen = openCollection();
        Picker picker = new Picker();
        screen.getSupportFragmentManager().beginTransaction().add(picker, "picker").commitNow();
        // A fragment's startActivityForResult goes through its activity, so the screen's shadow
        // records the start.
        picker.startActivityForResult(new Intent(Intent.ACTION_PICK), 7);
        // The result is delivered to the activity, and it must reach the fragment for the check
        // below to pass.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, picker.resultCode);

        // Recreated behind another screen, it gets its result before onResume.
        CollectionActivity recreated = Robolectric.buildActivity(CollectionActivity.class, collection).create().start().get();
        // An early cancel with null data must not stop the screen from loading its feed.
        recreated.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        waitUntil(() -> rows(recreated, GRID).getCount() > 0);
    }

    private void search(CollectionActivity screen, String q) {
        EditText field = screen.findViewById(R.id.textfield_feed_search);
        field.setText(q);
        // Setting the text alone sends nothing; the editor search action is what starts the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void pick(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.listview_feed_filter);
        // Item id 0 is passed and the looper is not idled here, so callers wait for the new rows
        // themselves.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }
}
