/*
 * Checks the two static helpers behind the friend picker: name search, and the joined id string
 * handed between screens. Both run on small friend lists built from JSON profiles.
 */
package com.alvanor.designcase.app.facebook;

import static org.junit.Assert.assertEquals;

import com.alvanor.designcase.app.AppTestBase;
import com.sromku.simple.fb.entities.Profile;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FacebookHelperTest extends AppTestBase {
    private final List<FacebookFriendModel> friends = new ArrayList<>();

    /**
     * Each call appends to the list shared within a test, so the order of calls fixes the order of
     * ids in the joined strings.
     */
    private FacebookFriendModel friend(String id, String name) throws Exception {
        FacebookFriendModel friend = new FacebookFriendModel(new Profile(new JSONObject().put("id", id).put("name", name)));
        friends.add(friend);
        return friend;
    }

    @Test
    public void searchMatchesAnyPartOfTheNameAfterAnAt() throws Exception {
        friend("1", "Linh Nguyen");
        friend("2", "Bao Tran");
        friend("3", "Dung Pham");
        // An empty query and a lone "@" both match nothing. After the leading "@" is dropped,
        // matching ignores case and hits anywhere in the name, so "ng" finds Linh Nguyen and Dung
        // Pham but not Bao Tran.
        assertEquals(0, FacebookHelper.findFriendsByName("", friends).size());
        assertEquals(0, FacebookHelper.findFriendsByName("@", friends).size());
        assertEquals("Bao Tran", FacebookHelper.findFriendsByName("@TRAN", friends).get(0).getName());
        assertEquals(2, FacebookHelper.findFriendsByName("ng", friends).size());
    }

    @Test
    public void idListsHoldTheSelectedAndLeaveOutTheLockedWhenAsked() throws Exception {
        friend("1", "Linh Nguyen").setSelect(true);
        friend("2", "Bao Tran");
        FacebookFriendModel locked = friend("3", "Dung Pham");
        locked.setSelect(true);
        locked.setAlwaysSelect(true);
        // With false, the ids of all selected friends are joined with ", ". With true, friends
        // marked as always selected are left out, giving "1", and once none remain the result is
        // the empty string.
        assertEquals("1, 3", FacebookHelper.convertFriendListIds(friends, false));
        assertEquals("1", FacebookHelper.convertFriendListIds(friends, true));
        friends.get(0).setSelect(false);
        assertEquals("", FacebookHelper.convertFriendListIds(friends, true));
    }
}
