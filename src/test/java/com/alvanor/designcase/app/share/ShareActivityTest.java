/*
 * Tests ShareActivity in two modes. A design share, type 1, posts to Facebook only when its switch
 * is on. A collection share, opened from the collection grid, either saves the photo to the
 * customer's feed or posts it with friend tags. FacebookEditText shows tags as "@Name" while
 * getShareMessage writes them as "@[id]", and the tests check that the two stay aligned as text is
 * inserted or deleted around the tags. Results are read back from the backend through server(...).
 */
package com.alvanor.designcase.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.collection.CollectionActivity;
import com.alvanor.designcase.app.collection.CollectionTestBase;
import com.alvanor.designcase.app.facebook.FacebookEditText;
import com.alvanor.designcase.app.facebook.FacebookFriendModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareActivityTest extends CollectionTestBase {
    /** The design screen's share (type 1) of a saved photo. */
    private ShareActivity designShare(int photoId) {
        signOutOfFacebook();
        return build(ShareActivity.class, new Intent(app(), ShareActivity.class)
                .putExtra("INTENT_DATA_KEY_SHARE_TYPE", 1).putExtra("PRODUCT_ID", 2)
                .putExtra("PHOTO_ID", photoId).putExtra("PHOTO_THUMB_URL", backend.url() + "/api/media/thumb.png"));
    }

    private void typeAndShare(ShareActivity share, String message) {
        ((Switch) share.findViewById(R.id.share_switch)).setChecked(true);
        FacebookEditText edit = share.findViewById(R.id.share_edittext_message);
        // The friend list loads asynchronously; typing before its 6 friends arrive would offer no
        // tag suggestions.
        waitUntil(() -> edit.getFriendList().size() == 6);
        edit.getText().append(message);
        share.shareButtonClick(null);
    }

    @Test
    public void designShareNeedsTheSwitchAndPostsToFacebook() throws Exception {
        launch();
        ShareActivity share = designShare(2);
        // With the switch off, share is refused with the validation message and the message field
        // stays disabled.
        share.shareButtonClick(null);
        assertEquals(share.getString(R.string.share_validate), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message_text_message));
        assertFalse(share.findViewById(R.id.share_edittext_message).isEnabled());

        typeAndShare(share, "đẹp lắm");
        waitUntil(share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // A successful post raises the photo's total_share to 1 and stores the typed message.
        JsonObject photo = server("collection/show/2").get(0).getAsJsonObject();
        assertEquals(1, photo.get("total_share").getAsInt());
        assertEquals("đẹp lắm", photo.getAsJsonArray("photo_share").get(0).getAsJsonObject().get("message").getAsString());

        // Photo 99 is unknown to the backend, so the post fails with a retry toast and the screen
        // stays open.
        ShareActivity unknown = designShare(99);
        typeAndShare(unknown, "x");
        waitUntil(() -> "Vui lòng thử lại!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void collectionShareSavesOrPostsWithTags() throws Exception {
        CollectionActivity grid = openCollection();
        ShareActivity save = openShare(grid, 1);
        save.confirmButtonClick(null);
        waitUntil(save::isFinishing);
        // In save mode, the default here, confirm returns RESULT_CANCELED, and the saved photo, id
        // 3, heads the customer's saved-photo feed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(save).getResultCode());
        JsonArray feed = server("customer/feed?get_save_photo=1");
        assertEquals(3, feed.get(0).getAsJsonObject().getAsJsonObject("data").get("id").getAsInt());

        ShareActivity share = openShare(grid, 1);
        FacebookEditText edit = share.findViewById(R.id.share_edittext_message);
        View saveTab = share.findViewById(R.id.share_collection_button_save);
        share.facebookButtonClick(null);
        assertTrue(edit.isEnabled());
        assertEquals(R.drawable.fb_tab_active, shadowOf(share.findViewById(R.id.share_collection_button_share).getBackground()).getCreatedFromResId());
        share.saveButtonClick(saveTab);
        assertFalse(edit.isEnabled());
        assertEquals(R.drawable.cart_tab_active, shadowOf(saveTab.getBackground()).getCreatedFromResId());
        share.facebookButtonClick(null);
        waitUntil(() -> edit.getFriendList().size() == 6);
        ViewGroup content = share.findViewById(android.R.id.content);
        // The suggestion list is the last child added to the content view, shown over the screen
        // while tagging.
        ListView friends = (ListView) content.getChildAt(content.getChildCount() - 1);
        edit.getText().append("@Li");
        // "@Li" narrows the six friends to one; clicking it replaces the typed part with "@Linh
        // Nguyen ".
        assertEquals(1, friends.getAdapter().getCount());
        friends.performItemClick(null, 0, 0);
        edit.getText().append("Bao");
        assertEquals("Bao Tran", ((FacebookFriendModel) friends.getAdapter().getItem(0)).getName());
        friends.performItemClick(null, 0, 0);
        // Right after a tag, "Bao" alone matches Bao Tran, and picking it adds a second tag whose
        // text has no "@".
        assertEquals("@Linh Nguyen Bao Tran ", edit.getText().toString());
        assertEquals("@[100000000000011] @[100000000000012] ", edit.getShareMessage());
        edit.setSelection(16);
        // Index 15 falls inside "Bao Tran" (13–20), so deleting it removes that whole name and its
        // id, leaving the earlier tag's trailing space plus the space after.
        edit.getText().delete(15, 16);
        assertEquals("@Linh Nguyen  ", edit.getText().toString());
        assertEquals("@[100000000000011]  ", edit.getShareMessage());

        share.confirmButtonClick(null);
        waitUntil(share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // The stored message has lost the trailing spaces that getShareMessage still showed.
        assertEquals("@[100000000000011]", server("collection/show/3").get(0).getAsJsonObject()
                .getAsJsonArray("photo_share").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void aTagInTheMiddleAndTheTagsAfterItKeepTheirPlace() {
        ShareActivity share = openShare(openCollection(), 1);
        share.facebookButtonClick(null);
        FacebookEditText edit = share.findViewById(R.id.share_edittext_message);
        waitUntil(() -> edit.getFriendList().size() == 6);
        ViewGroup content = share.findViewById(android.R.id.content);
        ListView friends = (ListView) content.getChildAt(content.getChildCount() - 1);
        edit.getText().append("Xin chào, @Li");
        friends.performItemClick(null, 0, 0);

        edit.setSelection(8);
        // "Xin chào" is 8 characters, so " @Ba" goes in before the comma, ahead of the existing
        // tag.
        edit.getText().insert(8, " @Ba");
        assertEquals(1, friends.getAdapter().getCount());
        friends.performItemClick(null, 0, 0);
        // The new tag "@Bao Tran " takes indexes 9–18, shifting "@Linh Nguyen" to start at 21.
        assertEquals("Xin chào @Bao Tran , @Linh Nguyen ", edit.getText().toString());

        edit.setSelection(26);
        // Index 25 lies inside the shifted name, so the later tag loses its name and id but keeps
        // its "@", while the earlier tag keeps its id; its position after the shift was tracked.
        edit.getText().delete(25, 26);
        assertEquals("Xin chào @Bao Tran , @ ", edit.getText().toString());
        assertEquals("Xin chào @[100000000000012] , @ ", edit.getShareMessage());
    }
}
