/*
 * Robolectric tests of Model3DActivity, the screen that shows a textured 3D phone case. build
 * writes a texture file and an intent holding the product JSON and a photo id, as a sending screen
 * would. The tests check the scene the screen builds, its timed spin and its reaction to drags,
 * and the name and price shown for either JSON shape. They also cover the order button: it uploads
 * the stored design file, then starts OrderActivity and an UploadArchiveService upload. A refused
 * upload shows the server's message instead.
 */
package com.alvanor.designcase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alvanor.designcase.app.model.ProductModel;
import com.alvanor.designcase.app.orders.OrderActivity;
import com.alvanor.designcase.app.service.UploadArchiveService;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import min3d.core.Object3dContainer;

public class Model3DActivityTest extends AppTestBase {
    /** What the design screen sends: a v2 device material. */
    private static final String DEVICE_INFO = "{\"id\":102,\"name\":\"Ốp cứng 3D\",\"price\":\"259000\",\"device_name\":\"iPhone 6\"}";

    private void write(String name, byte[] data) throws IOException {
        // Mode 0 is private and replaces any earlier contents of the file.
        try (FileOutputStream out = app().openFileOutput(name, 0)) {
            out.write(data);
        }
    }

    /** Writes the texture as CollectionDetailActivity does and builds the screen with the caller's extras. */
    private ActivityController<Model3DActivity> build(String productJson, int photoId) throws IOException {
        // A 1412-pixel square texture; the screen loads it at half size, giving the 706 checked
        // below.
        Bitmap texture = Bitmap.createBitmap(1412, 1412, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = app().openFileOutput("TEMP_FILE_3D_NAME.png", 0)) {
            // Encoded as JPEG under a .png name, as the sender writes it.
            texture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(app(), Model3DActivity.class)
                .putExtra("INTENT_DATA_KEY_PRODUCT_MODEL", productJson)
                .putExtra("PHOTO_ID", photoId);
        return Robolectric.buildActivity(Model3DActivity.class, intent);
    }

    private static String text(Model3DActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void sceneIsBuiltSpinsAndTurnsWithADrag() throws IOException {
        // Only created, not started, so the loading dialog is still up when the scene is checked.
        ActivityController<Model3DActivity> controller = build(DEVICE_INFO, 0).create();
        Model3DActivity screen = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The scene's first child is the case model: 8 vertices, 12 faces and two textures, the
        // photo under "Iphone6_OpLung" and the phone body under "Iphone6", drawn at 0.02 scale.
        Object3dContainer model = screen.scene.children().get(0);
        assertEquals(8, model.vertices.size());
        assertEquals(12, model.faces.size());
        assertEquals("image_id", model.textureIds.get("Iphone6_OpLung"));
        assertEquals(706, model.textureBitmaps.get("Iphone6_OpLung").getWidth());
        assertEquals("iphone6_gold", model.textureIds.get("Iphone6"));
        assertEquals(0.02f, model.scale().x, 0f);

        controller.start().resume();
        // Running the main looper's queued work after resume takes the loading dialog down.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // 33 ms of spin leaves the model turned 8 degrees about x and 4 about y.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
        assertEquals(8f, model.rotation().x, 0f);
        assertEquals(4f, model.rotation().y, 0f);

        // A move whose y lies inside the top tenth of the screen is ignored; top - 1 is just
        // inside it and top + 99 is below it.
        int top = screen.getResources().getDisplayMetrics().heightPixels / 10;
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, top - 1, 0));
        assertEquals(4f, model.rotation().y, 0f);
        // A move below the top tenth turns the model by 20 about x and 10 about y beyond its spun
        // angles.
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, top + 99, 0));
        assertEquals(8f + 20f, model.rotation().x, 0.001f);
        assertEquals(4f + 10f, model.rotation().y, 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Once the model has been dragged, it no longer spins: 100 ms later y is unchanged.
        assertEquals(4f + 10f, model.rotation().y, 0.001f);
    }

    @Test
    public void bothSendersShowTheNameAndPrice() throws IOException {
        // The collection screen's ProductModel has a numeric price, and its header shows the
        // product's name.
        ProductModel product = new Gson().fromJson("{\"id\":8,\"name\":\"iPhone 5 3D\",\"price\":259000}", ProductModel.class);
        Model3DActivity fromCollection = build(new Gson().toJson(product), 7).setup().get();
        assertEquals("iPhone 5 3D", text(fromCollection, R.id.textview_header));
        assertEquals("259k", text(fromCollection, R.id.design_button_order));

        Model3DActivity fromDesign = build(DEVICE_INFO, 0).setup().get();
        // The design screen's JSON puts its header from device_name, not name; both shapes show
        // 259000 as "259k".
        assertEquals("iPhone 6", text(fromDesign, R.id.textview_header));
        assertEquals("259k", text(fromDesign, R.id.design_button_order));
    }

    @Test
    public void orderUploadsTheDesignStartsTheArchiveUploadAndOpensTheOrderScreen() throws IOException {
        // A non-empty design file, which the upload accepts.
        write("TEMP_FILE_NAME.png", new byte[]{1, 2, 3});
        Model3DActivity screen = build(DEVICE_INFO, 0).setup().get();

        screen.findViewById(R.id.design_button_order).performClick();
        // The upload runs in the background, so the test waits for the order screen to start.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // PRODUCT_ID is the id field of DEVICE_INFO.
        assertEquals(102, order.getIntExtra("PRODUCT_ID", 0));
        int photoId = order.getIntExtra("PHOTO_ID", 0);
        assertTrue(photoId > 0);
        Intent upload = shadowOf(screen).getNextStartedService();
        assertEquals(UploadArchiveService.class.getName(), upload.getComponent().getClassName());
        // The archive upload carries the same photo id the order screen got, as a string.
        assertEquals(String.valueOf(photoId), upload.getStringExtra("photo_id"));
        assertEquals("DesignCase_Image_Archive.zip", upload.getStringExtra("file"));

        // A second order reuses the photo id from the first upload and starts no new archive
        // upload.
        screen.findViewById(R.id.design_button_order).performClick();
        assertEquals(photoId, shadowOf(screen).getNextStartedActivity().getIntExtra("PHOTO_ID", 0));
        assertNull(shadowOf(screen).getNextStartedService());
    }

    @Test
    public void aRefusedUploadShowsTheServerMessage() throws IOException {
        // An empty design file, which the server refuses.
        write("TEMP_FILE_NAME.png", new byte[0]);
        Model3DActivity screen = build(DEVICE_INFO, 0).setup().get();

        screen.findViewById(R.id.design_button_order).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text_message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text_message);
        assertEquals("Tệp ảnh trống", message.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
