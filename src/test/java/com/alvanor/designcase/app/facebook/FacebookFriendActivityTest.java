/*
 * Drives friend tagging between the share screen and the friend picker, over a friend list of six.
 * The share screen hands its already tagged ids to the picker in one extra. The picker returns the
 * newly picked ids in that same extra, and the share screen turns them into mention tokens in its
 * message. The picker is reopened from the share screen each time, so the ids it receives show
 * what the message held at that moment.
 */
package com.alvanor.designcase.app.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.collection.CollectionTestBase;
import com.alvanor.designcase.app.share.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FacebookFriendActivityTest extends CollectionTestBase {
    /**
     * Opens the picker as the share screen's tag button does and checks the ids it hands over: a
     * single id, or ids joined with ", ". It waits for the picker's list to fill before returning,
     * because the list loads asynchronously.
     */
    private FacebookFriendActivity openPicker(ShareActivity share, String tagged) {
        share.tagFriendClick(null);
        Intent opened = started(share, 10010);
        assertEquals(tagged, opened.getStringExtra("INTENT_DATA_KEY_FACEBOOK_FRIEND_IDS"));
        FacebookFriendActivity picker = build(FacebookFriendActivity.class, opened);
        ListView list = picker.findViewById(R.id.facebook_friend_listview);
        waitUntil(() -> list.getAdapter().getCount() == 6);
        return picker;
    }

    @Test
    public void pickedFriendsAreAddedToTheMessageAndNoPickCancels() {
        ShareActivity share = openShare(openCollection(), 1);
        share.facebookButtonClick(null);
        FacebookEditText edit = share.findViewById(R.id.share_edittext_message);
        waitUntil(() -> edit.getFriendList().size() == 6);
        edit.getText().append("@Linh");
        // Typing "@Linh" makes the share screen add a suggestion list. The test takes the content
        // view's last child as that list and picks its first entry, which tags id 100000000000011.
        ViewGroup content = share.findViewById(android.R.id.content);
        ((ListView) content.getChildAt(content.getChildCount() - 1)).performItemClick(null, 0, 0);

        signOutOfFacebook();
        FacebookFriendActivity picker = openPicker(share, "100000000000011");
        ListView list = picker.findViewById(R.id.facebook_friend_listview);
        // A friend already tagged in the message arrives with its checkbox shown, and tapping it
        // shows a toast instead of untagging.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.row_facebook_friend_image_checkbox).getVisibility());
        list.performItemClick(null, 0, 0);
        assertEquals("Bạn đã tag Linh Nguyen rồi!", ShadowToast.getTextOfLatestToast());
        EditText search = picker.findViewById(R.id.facebook_friend_edittext_search);
        // Search filters the six friends by name: "NG" leaves 3, and an empty search brings all 6
        // back.
        search.setText("NG");
        assertEquals(3, list.getAdapter().getCount());
        search.setText("");
        assertEquals(6, list.getAdapter().getCount());
        search.setText("NG");
        // Position 1 is counted in the filtered list. The done key on the search box finishes the
        // picker, and its result holds only the new pick, not the id that was already tagged.
        list.performItemClick(null, 1, 1);
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("100000000000014", picked.getStringExtra("INTENT_DATA_KEY_FACEBOOK_FRIEND_IDS"));
        // Feeding the result back appends the new mention, so the message reads as two "@[id]"
        // tokens in tagging order.
        shadowOf(share).receiveResult(new Intent(share, FacebookFriendActivity.class), Activity.RESULT_OK, picked);
        assertEquals("@[100000000000011] @[100000000000014]", edit.getShareMessage());

        // With no new pick, the right button ends the picker as cancelled.
        FacebookFriendActivity none = openPicker(share, "100000000000011, 100000000000014");
        none.rightButtonClick(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }
}
