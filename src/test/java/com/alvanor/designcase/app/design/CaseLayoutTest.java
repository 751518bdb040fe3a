/*
 * Checks CaseLayout's stacking rules without the design screen. add builds CaseView layers from
 * plain bitmaps and hands them to addImage, and the tests then read getImageList, the child order,
 * the active view and the frame index. Taps are sent as real down and up touch events, so the
 * layout's own gesture handling decides which layer is hit, while the listener set in makeLayout
 * records each callback as a string in told. Native graphics mode gives the bitmaps real pixels,
 * which the tap test relies on to tell painted from transparent areas.
 */
package com.alvanor.designcase.app.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.browsephoto.PhotoGridModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The layer stack the design screen builds on: order, taps and removal. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseLayoutTest extends AppTestBase {
    /**
     * Callback names in the order the layout fires them; JUnit makes a new test instance per test,
     * so each test starts with an empty list.
     */
    private final List<String> told = new ArrayList<>();
    private CaseLayout layout;

    @Before
    public void makeLayout() {
        layout = new CaseLayout(app());
        layout.setListenser(new CaseLayout.CaseLayoutListenser() {
            public void onDoubleTapBitmap(Bitmap bitmap) {
                told.add("double tap");
            }

            public void onRemoveAllView() {
                told.add("empty");
            }

            public void onSingleTap() {
                told.add("tap");
            }
        });
    }

    /** A layer filling a case of its own size; clearLeft leaves the left half of a 100x200 picture transparent. */
    private CaseView add(String type, boolean text, boolean clearLeft) {
        // Text layers are 40x40 and fully transparent, while picture layers are 100x200 and solid
        // blue.
        Bitmap bitmap = Bitmap.createBitmap(text ? 40 : 100, text ? 40 : 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(text ? Color.TRANSPARENT : Color.BLUE);
        if (clearLeft) {
            // Writes 50 columns by 200 rows of zeros, with a stride of 50, from (0,0): pixels with
            // x from 0 to 49 become transparent, and x from 50 to 99 stay blue.
            bitmap.setPixels(new int[50 * 200], 0, 50, 0, 0, 50, 200);
        }
        CaseView layer = new CaseView(app(), bitmap, bitmap.getWidth(), bitmap.getHeight(), 0, 0, false);
        // A null type leaves the layer without a PhotoGridModel, which is how text layers are made
        // here.
        if (type != null) {
            PhotoGridModel photo = new PhotoGridModel();
            photo.setType(type);
            layer.setPhotoGridModel(photo);
        }
        layer.setIsTextBitmap(text);
        layout.addImage(layer);
        return layer;
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The up comes 20 ms after the down at the same point, so the pair reads as a tap
            // rather than a drag or a long press.
            MotionEvent event = MotionEvent.obtain(t, t + (action == MotionEvent.ACTION_UP ? 20 : 0), action, x, y, 0);
            layout.dispatchTouchEvent(event);
            // Obtained events come from a shared pool and are handed back with recycle once
            // dispatched.
            event.recycle();
        }
        // A single tap is confirmed once the double-tap wait is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void photosGoBelowTheFirstTextElseBelowTheFrameAndTextOnTop() {
        CaseView frame = add(PhotoGridModel.PHOTO_SERVER_TYPE_FRAME, false, false);
        CaseView photo = add(PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND, false, false);
        CaseView text = add(null, true, false);
        CaseView second = add(PhotoGridModel.PHOTO_LOCAL_TYPE, false, false);

        // Traced order: the frame starts alone; the background goes below it; the text goes on
        // top; the local photo goes below the first text, at index 2, giving photo, frame, second,
        // text.
        assertEquals(Arrays.asList(photo, frame, second, text), layout.getImageList());
        for (int i = 0; i < 4; i++) {
            assertSame(layout.getImageList().get(i), layout.getChildAt(i));
        }
        // The layer added last is the active one.
        assertSame(second, layout.getActiveView());
        // The frame moved from index 0 to 1 when the background went in below it.
        assertEquals(1, layout.getFrameViewIndex());
    }

    @Test
    public void aTapSelectsTheTopLayerPaintedUnderTheFingerOrText() {
        CaseView bottom = add(PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND, false, false);
        CaseView top = add(PhotoGridModel.PHOTO_LOCAL_TYPE, false, true);
        CaseView text = add(null, true, false);
        // Layers get their size and are painted only through measure, layout and draw, so these
        // run before any tap.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 200);
        layout.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));

        // x = 25 lies in the top layer's transparent left half, so the tap falls through to the
        // bottom layer.
        tap(25, 100);
        assertSame(bottom, layout.getActiveView());
        // x = 75 lies in the top layer's blue right half.
        tap(75, 100);
        assertSame(top, layout.getActiveView());
        // Text is hit wherever it lies, painted or not.
        tap(10, 10);
        assertSame(text, layout.getActiveView());
        // Each of the three taps is reported once as a single tap, and none as a double tap.
        assertEquals(Arrays.asList("tap", "tap", "tap"), told);
    }

    @Test
    public void removingTheSelectedLayerSelectsTheTopOneAndTellsWhenNoneIsLeft() {
        CaseView first = add(PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND, false, false);
        add(PhotoGridModel.PHOTO_LOCAL_TYPE, false, false);

        // The second layer was active, so removing it leaves first, the only layer left, as the
        // active one.
        layout.removeSelectedImage();
        assertSame(first, layout.getActiveView());
        assertEquals(1, layout.getChildCount());
        // No callback fires while a layer remains.
        assertEquals(new ArrayList<String>(), told);
        layout.removeSelectedImage();
        assertNull(layout.getActiveView());
        assertEquals(0, layout.getChildCount());
        layout.removeSelectedImage();
        // Only one "empty" is recorded across removing the last layer and then removing from the
        // empty layout.
        assertEquals(Arrays.asList("empty"), told);
    }
}
