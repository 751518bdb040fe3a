/*
 * Drives the profile flow from a collection row. Tapping the avatar of row 1 starts
 * ProfileActivity with request code 10007, and the test checks the profile's header and its two
 * posts, ids 4 then 3. It then follows the user and likes the first post, hands the profile's
 * result back to the collection through receiveResult, and checks that the collection rows carry
 * the new like count, following flag and follower count. A final search reload checks that the
 * freshly fetched row keeps these values.
 */
package com.alvanor.designcase.app.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.FeedModel;

import org.junit.Test;

public class ProfileActivityTest extends CollectionTestBase {
    /**
     * The profile grid is read through the same base helpers as the collection grid, keyed by its
     * own view id.
     */
    private static final int GRID = R.id.profile_gridview;

    @Test
    public void followAndLikeOnTheProfileComeBackToTheCollection() {
        CollectionActivity collection = openCollection();
        row(collection, R.id.feed_gridview, 1).findViewById(R.id.button_feed_avatar).performClick();
        Intent opened = started(collection, 10007);
        ProfileActivity profile = build(ProfileActivity.class, opened);
        // The profile's posts load asynchronously, and exactly two are expected.
        waitUntil(() -> rows(profile, GRID).getCount() == 2);
        View page = profile.getWindow().getDecorView();
        assertEquals("Bảo Trân", text(page, R.id.profile_text_title));
        assertEquals("Yêu hoa và màu nước", text(page, R.id.profile_header_text_intro));
        assertEquals("5", text(page, R.id.profile_header_text_follow));
        assertEquals(4, feed(profile, GRID, 0).getId());
        assertEquals(3, feed(profile, GRID, 1).getId());

        page.findViewById(R.id.profile_button_follow).performClick();
        // Following updates the count on screen at once, from 5 to 6, without waiting for a
        // reload.
        assertEquals("6", text(page, R.id.profile_header_text_follow));
        row(profile, GRID, 0).findViewById(R.id.button_feed_like).performClick();
        // The back press finishes the profile, leaving a result code and intent that carry the
        // follow and the like.
        profile.onBackPressed();
        // Robolectric does not pass the result on by itself, so the test reads what the profile
        // set and delivers it to the collection.
        shadowOf(collection).receiveResult(opened, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // The like made on the profile shows in the collection's first row as a total of 2.
        assertEquals(2, feed(collection, R.id.feed_gridview, 0).getTotal_like());
        // Each of the first two rows is expected to carry the follow flag and the follower count
        // of 6.
        for (int i = 0; i < 2; i++) {
            assertEquals(1, feed(collection, R.id.feed_gridview, i).getUser().getIs_following());
            assertEquals(6, feed(collection, R.id.feed_gridview, i).getUser().getTotal_follower());
        }

        // Kept so the wait below can tell when the search has replaced the row object.
        FeedModel shown = feed(collection, R.id.feed_gridview, 0);
        ((EditText) collection.findViewById(R.id.textfield_feed_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Compares references, so the wait ends only when the grid holds a new FeedModel at row 0,
        // after the reload.
        waitUntil(() -> feed(collection, R.id.feed_gridview, 0) != shown);
        FeedModel fresh = feed(collection, R.id.feed_gridview, 0);
        // The row now comes from the reload rather than from the returned result, and it still
        // shows the like and the follow.
        assertEquals(1, fresh.getIs_like());
        assertEquals(1, fresh.getUser().getIs_following());
        assertEquals(6, fresh.getUser().getTotal_follower());
    }
}
