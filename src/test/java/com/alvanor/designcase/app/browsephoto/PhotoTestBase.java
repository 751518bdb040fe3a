package com.alvanor.designcase.app.browsephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The photo screens started as the design screen starts them: from a host, each for a result it hands back. */
abstract class PhotoTestBase extends AppTestBase {
    protected BaseActivity host;

    @Before
    public void startHost() throws Exception {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Starts the screen from the host for the design screen's request code. */
    protected <T extends Activity> T start(Intent intent, int requestCode) throws Exception {
        host.startActivityForResult(intent, requestCode);
        return next(host, requestCode);
    }

    /** Runs the screen the starter opened for a result, after checking its request code. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity starter, int requestCode) throws Exception {
        waitUntil(() -> shadowOf(starter).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Class<T> screen = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    protected void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(AdapterView<?> list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    protected static List<String> ids(List<PhotoGridModel> photos) {
        List<String> ids = new ArrayList<>();
        for (PhotoGridModel p : photos) {
            ids.add(p.getId());
        }
        return ids;
    }

    /** The grid's photos as shown, after checking its title. */
    protected ArrayList<PhotoGridModel> grid(PhotoGridViewActivity grid, int title) {
        assertEquals(grid.getString(title), ((TextView) grid.findViewById(R.id.browse_photo_text_title)).getText().toString());
        return ((PhotoGridAdapter) ((AdapterView<?>) grid.findViewById(R.id.photo_gridview)).getAdapter()).getPhotoList();
    }

    /** Hands the finished screen's result back to its starter; returns the photos it carries. */
    protected ArrayList<PhotoGridModel> handBack(Activity starter, Activity finished) {
        assertTrue(finished.isFinishing());
        ShadowActivity done = shadowOf(finished);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        shadowOf(starter).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        return done.getResultIntent().getParcelableArrayListExtra("BROWSE_PHOTO_DATA");
    }
}
