/*
 * Shared helpers for collection-screen tests. openCollection launches the home screen, then builds
 * the collection screen from the inherited collection intent and waits until its feed grid has
 * rows. Every grid helper goes through rows, which unwraps a WrapperListAdapter so that positions
 * and items are the feed's own. started and build are used as a pair: started asserts the request
 * code of a screen's last for-result launch and returns its intent, and build checks that the
 * intent targets the expected class before Robolectric creates the activity. server reads the
 * backend directly, so tests can compare its answer with what a screen shows.
 */
package com.alvanor.designcase.app.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.MainActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.FeedModel;
import com.alvanor.designcase.app.share.ShareActivity;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Opens the collection as the app does: the start-up login starts it once it succeeds. */
public abstract class CollectionTestBase extends AppTestBase {

    /**
     * Set by openCollection and kept so tests can reach the home screen that was launched before
     * the collection.
     */
    protected MainActivity home;

    protected CollectionActivity openCollection() {
        home = launch().get();
        CollectionActivity screen = build(CollectionActivity.class, collection);
        // Rows reach the grid asynchronously, so waiting for a non-zero count keeps tests from
        // reading an empty grid.
        waitUntil(() -> rows(screen, R.id.feed_gridview).getCount() > 0);
        return screen;
    }

    /** The share screen as a grid row's share button opens it (type 2, for 10005), signed out of Facebook. */
    protected ShareActivity openShare(CollectionActivity grid, int i) {
        // Logout runs before the click, so the share screen is built with no Facebook session.
        signOutOfFacebook();
        row(grid, R.id.feed_gridview, i).findViewById(R.id.button_feed_share).performClick();
        // started asserts that request code 10005 was used, and build then checks that the intent
        // names ShareActivity.
        return build(ShareActivity.class, started(grid, 10005));
    }

    protected static void signOutOfFacebook() {
        SimpleFacebook.getInstance(null).logout(new OnLogoutListener() {
            public void onThinking() {}
            public void onLogout() {}
            public void onFail(String reason) {}
            public void onException(Throwable throwable) {}
        });
        // Idling the main looper runs any logout work posted to it before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The backend's answer ("obj") to the signed-in user for path. */
    protected JsonArray server(String path) throws Exception {
        // Goes straight to the backend over HTTP rather than through the app's request classes, so
        // its answer is independent of what the screens show.
        HttpURLConnection get = (HttpURLConnection) new URL(backend.url() + "/api/" + path).openConnection();
        // Sends the token the app holds, so the answer is the one the signed-in user gets.
        get.setRequestProperty("X-Authorization-Token", app().getToken());
        try (Reader in = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
            // getAsJsonObject throws if the body is not a JSON object, and a missing obj member
            // gives null.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("obj");
        }
    }

    protected static ListAdapter rows(Activity screen, int gridId) {
        ListAdapter adapter = ((StaggeredGridView) screen.findViewById(gridId)).getAdapter();
        // Only one layer of wrapping is removed; an unwrapped adapter is returned as it is.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static FeedModel feed(Activity screen, int gridId, int i) {
        // The cast needs a grid backed by FeedModel items and throws ClassCastException otherwise.
        return (FeedModel) rows(screen, gridId).getItem(i);
    }

    /** Row i as the grid draws it, its buttons wired to the screen. */
    protected static View row(Activity screen, int gridId, int i) {
        // A null convertView makes the adapter build a fresh row parented to the grid instead of
        // reusing one already on screen.
        return rows(screen, gridId).getView(i, null, screen.findViewById(gridId));
    }

    protected static String text(View parent, int id) {
        // A missing id makes getText throw NullPointerException, and a view that is not a TextView
        // fails the cast.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The screen `from` started for a result, checked for its request code. */
    protected static Intent started(Activity from, int requestCode) {
        // Each getNext call takes one entry off its list, so both the for-result record and the
        // plain started intent of this launch are consumed together.
        assertEquals(requestCode, shadowOf(from).getNextStartedActivityForResult().requestCode);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static <T extends Activity> T build(Class<T> type, Intent intent) {
        // Fails the test before building if the intent targets another class; the intent needs an
        // explicit component, or getComponent returns null.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the screen is fully shown
        // when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
