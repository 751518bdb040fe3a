/*
 * Runs the design screen end to end under Robolectric on a 720x1280 xhdpi screen. Each test
 * reaches DesignActivity the way a caller would, through the material list, the product pages, the
 * feed, or the JSON that openMaterial stores, and open waits for the case background and mask to
 * load. Picker screens are never run: answer takes the launch the design made, checks its class
 * and request code, and feeds a RESULT_OK intent back, after which settle advances the main looper
 * in 50 ms steps until the layers appear. Results are checked where the screen writes them: files
 * in app storage, the zip archive, started services and the next activity's extras.
 */
package com.alvanor.designcase.app.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvanor.designcase.app.MainActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.browsephoto.BrowseFacebookActivity;
import com.alvanor.designcase.app.browsephoto.BrowseLocalPictureActivity;
import com.alvanor.designcase.app.browsephoto.BrowseServerPictureActivity;
import com.alvanor.designcase.app.browsephoto.BrowseServerPictureLandscapeActivity;
import com.alvanor.designcase.app.browsephoto.PhotoGridModel;
import com.alvanor.designcase.app.category.AppleProductActivity;
import com.alvanor.designcase.app.category.ChooseDeviceActivity;
import com.alvanor.designcase.app.category.MaterialPhoneActivity;
import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.ProductRequest;
import com.alvanor.designcase.app.feed.FeedActivity;
import com.alvanor.designcase.app.helper.GraphicHelper;
import com.alvanor.designcase.app.model.CustomerFeedModel;
import com.alvanor.designcase.app.model.OrderModel;
import com.alvanor.designcase.app.model.PhotoModel;
import com.alvanor.designcase.app.orders.OrderActivity;
import com.alvanor.designcase.app.service.UploadArchiveService;
import com.alvanor.designcase.app.share.ShareActivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * At xhdpi one dp is 2 px, so 360dp by 640dp is 720 by 1280 px.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's 720x1280 screen
public class DesignActivityTest extends AppTestBase {

    /** Picasso's dispatcher hands results to the main thread in batches 200 ms apart: the clock has to move. */
    private void settle(BooleanSupplier condition) {
        // waitUntil keeps polling the supplier, and each poll first advances the looper clock by
        // 50 ms so batched deliveries come due.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private DesignActivity open(Class<? extends DesignActivity> screen, Intent intent) {
        DesignActivity design = Robolectric.buildActivity(screen, intent).setup().get();
        // Both case images must be set before layer work starts; the sizes asserted later are
        // those of the loaded case.
        settle(() -> design.design_image_case_background.getDrawable() != null && design.design_image_case_mask.getDrawable() != null);
        return design;
    }

    /** The material MaterialPhoneActivity stores (iPhone 6, id 101), then the intent it starts. */
    private DesignActivity openMaterial() {
        // launch comes first because the product data read on the next line is only there once the
        // app has started.
        launch();
        // Takes the first device info of the first product of the first device type and stores it
        // as JSON.
        app().saveJsonDesign(new Gson().toJson(app().getProductV2().getDevice_type().getResult().get(0).getList_product().get(0).getDevice_info().get(0)));
        // The intent carries no extras, so the design depends on what saveJsonDesign stored.
        return open(DesignActivity.class, new Intent(app(), DesignActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private static CaseLayout layers(Activity design) {
        return design.findViewById(R.id.design_case_layout);
    }

    private PhotoGridModel served(String file, String type) {
        PhotoModel photo = new PhotoModel();
        // Both URLs point at the backend's media path, so the screen loads the picture over HTTP
        // as it would a server photo.
        photo.setUrl_raw(backend.url() + "/api/media/" + file);
        photo.setUrl_thumb(backend.url() + "/api/media/thumb.png");
        PhotoGridModel model = new PhotoGridModel(photo);
        model.setType(type);
        return model;
    }

    /** Checks the screen the design started and hands it that screen's answer. */
    private Intent answer(Activity design, Class<?> screen, int requestCode, Intent data) {
        IntentForResult started = shadowOf(design).getNextStartedActivityForResult();
        // The plain started intent of the same launch is also popped, so the next answer sees the
        // following launch in both lists.
        shadowOf(design).getNextStartedActivity();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The picker never runs; its result goes straight into the design's onActivityResult.
        shadowOf(design).receiveResult(started.intent, Activity.RESULT_OK, data);
        // Returned so callers can check the extras the design put on the picker's intent.
        return started.intent;
    }

    private void addPhotos(DesignActivity design, PhotoGridModel... photos) {
        // Counted first, so the wait below knows how many layers to expect: the earlier count plus
        // one per photo.
        int before = layers(design).getImageList().size();
        design.artworkClick(null);
        answer(design, BrowseServerPictureActivity.class, 10000,
                new Intent().putParcelableArrayListExtra("BROWSE_PHOTO_DATA", new ArrayList<>(Arrays.asList(photos))));
        settle(() -> layers(design).getImageList().size() == before + photos.length);
    }

    /** Draws the case as the screen does; a layer's hit region comes from its last draw. */
    private static void draw(DesignActivity design) {
        // Drawn into a bitmap of mWidthPhoto by mHeightPhoto, the size of the case area.
        design.outerCaseLayout.draw(new Canvas(Bitmap.createBitmap(design.mWidthPhoto, design.mHeightPhoto, Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, long downTime, long time, float x, float y) {
        // A down and its up share downTime, which ties them into one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void materialPhoneOpensTheDesignOfTheStoredMaterial() {
        launch();
        Intent extras = new Intent().putExtra("PRODUCT_ACTIVITY_POSITION", 0).putExtra("PRODUCT_ACTIVITY_MARERIAL_POSITION", 0)
                .putExtra("PRODUCT_ACTIVITY_MARERIAL_ID", "iphone6");
        MaterialPhoneActivity material = Robolectric.buildActivity(MaterialPhoneActivity.class, extras).setup().get();
        // Clicking row 1 of the case list starts the design for a result.
        shadowOf((ListView) material.findViewById(R.id.phone_case_listview)).performItemClick(1);
        IntentForResult started = shadowOf(material).getNextStartedActivityForResult();
        assertEquals(DesignActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);

        DesignActivity design = open(DesignActivity.class, started.intent);
        // 1400x2800 case on a 720x1280 screen: a fifth of it, plus 50.
        assertEquals(330, design.outerCaseLayout.getWidth());
        assertEquals(610, design.outerCaseLayout.getHeight());
        assertEquals(330, design.design_image_case_mask.getWidth());
        assertEquals(610, design.design_image_case_mask.getHeight());
        // With both images loaded, the screen stays open and the last dialog shown is closed.
        assertFalse(design.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        design.artworkClick(null);
        // The artwork picker's intent carries product id 102 for this material.
        assertEquals(102, shadowOf(design).getNextStartedActivityForResult().intent.getIntExtra("PRODUCT_ID", 0));
    }

    @Test
    public void productIdsOpenTheV1ProductsAndTheCupInLandscape() {
        MainActivity home = launch().get();
        new ProductRequest(home, new RequestParams()).start();
        // ProductRequest stores the V1 product list on the app, and the Apple pages are opened
        // only once it is there.
        waitUntil(() -> app().getProductModelList() != null);

        AppleProductActivity apple = Robolectric.buildActivity(AppleProductActivity.class).setup().get();
        apple.designIphone5Click(null);
        DesignActivity iphone5 = open(DesignActivity.class, shadowOf(apple).getNextStartedActivity());
        // The iPhone 5 case is 610 high, like the material case.
        assertEquals(610, iphone5.outerCaseLayout.getHeight());
        iphone5.artworkClick(null);
        // The artwork picker gets product id 2 for this design.
        assertEquals(2, shadowOf(iphone5).getNextStartedActivityForResult().intent.getIntExtra("PRODUCT_ID", 0));

        apple.designIpodClick(null);
        // Built without open because this screen finishes at once and its images are never waited
        // for.
        DesignActivity ipod = Robolectric.buildActivity(DesignActivity.class, shadowOf(apple).getNextStartedActivity()).setup().get();
        assertTrue(ipod.isFinishing());
        assertEquals("Sản phẩm này chưa được hỗ trợ.", ShadowToast.getTextOfLatestToast());

        ChooseDeviceActivity choose = Robolectric.buildActivity(ChooseDeviceActivity.class).setup().get();
        choose.LoadDesignCup(null);
        // The landscape qualifier is set before the landscape design screen is built, so it is
        // created with landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        DesignActivity cup = open(DesignLandscapeActivity.class, shadowOf(choose).getNextStartedActivity());
        assertEquals(280 + 5, cup.outerCaseLayout.getWidth());
        cup.artworkClick(null);
        Intent browse = shadowOf(cup).getNextStartedActivityForResult().intent;
        // In landscape the artwork picker is the landscape browse screen, with product id 3.
        assertEquals(BrowseServerPictureLandscapeActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(3, browse.getIntExtra("PRODUCT_ID", 0));
    }

    @Test
    public void feedOpensASavedDesignAndGetsTheUpdatedOneBack() {
        // Written and committed before launch, so the app starts with this UUID in its
        // preferences.
        app().getSharedPreferences("SharedPreferencesKey_DesignCase", 0).edit().putString("SharedPreferencesKey_UUID", "seed-uuid-0001").commit();
        launch();
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        ListView rows = feed.findViewById(R.id.lv_shoppingcart);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        int saved = 0;
        // Scans to the first row whose type is 1; clicking that row is expected to start the
        // design screen.
        while (((CustomerFeedModel) rows.getAdapter().getItem(saved)).getType() != 1) {
            saved++;
        }
        shadowOf(rows).performItemClick(saved);
        IntentForResult started = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(10012, started.requestCode);
        assertEquals(101, started.intent.getIntExtra("PRODUCT_ID", 0));
        // The order model travels as JSON in the intent, and the design is opened with id 5.
        assertEquals(5, new Gson().fromJson(started.intent.getStringExtra("INTENT_DATA_KEY_ORDER_MODEL"), OrderModel.class).getId());

        DesignActivity design = open(DesignActivity.class, started.intent);
        addPhotos(design, served("artwork.png", PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND));
        design.saveClick(null);
        // Saving finishes the screen once the backend has answered, and settle moves the clock
        // until then.
        settle(design::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(design).getResultCode());
        Intent result = shadowOf(design).getResultIntent();
        OrderModel updated = new Gson().fromJson(result.getStringExtra("INTENT_DATA_KEY_ORDER_MODEL"), OrderModel.class);
        // The result carries id 6, not the 5 the design was opened with.
        assertEquals(6, updated.getId());
        assertEquals("Đã cập nhật thiết kế", result.getStringExtra("INTENT_DATA_KEY_MESSAGE"));

        // The feed shows the result's message in a dialog and replaces the row's data with the
        // updated model.
        shadowOf(feed).receiveResult(started.intent, Activity.RESULT_OK, result);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text_message);
        assertEquals("Đã cập nhật thiết kế", message.getText().toString());
        assertEquals(6, ((CustomerFeedModel) rows.getAdapter().getItem(saved)).getData().getId());
    }

    @Test
    public void photosFromEachSourceBecomeLayersAndANewFrameReplacesTheOld() throws Exception {
        DesignActivity design = openMaterial();
        design.artworkClick(null);
        Intent browse = answer(design, BrowseServerPictureActivity.class, 10000, new Intent().putParcelableArrayListExtra("BROWSE_PHOTO_DATA",
                new ArrayList<>(Arrays.asList(served("artwork.png", PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND)))));
        // The artwork picker is told its album type through the intent.
        assertEquals("artwork", browse.getStringExtra("INTENT_DATA_KEY_ALBUM_TYPE"));
        settle(() -> layers(design).getImageList().size() == 1);
        View thumb = ((android.view.ViewGroup) design.findViewById(R.id.design_thumb_layout)).getChildAt(0);
        // Each added photo gets a thumbnail in the thumb strip, tagged with its raw URL.
        assertEquals(backend.url() + "/api/media/artwork.png", thumb.getTag());
        // A thumbnail dropped on the case: the clip MyLongClickListener and MyTouchListener start a drag with.
        ClipData clip = new ClipData("thumb", new String[]{"text/vnd.android.intent"}, new ClipData.Item(new Intent()
                .putExtra("source", backend.url() + "/api/media/photo.png").putExtra("type", PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND)));
        // A drag start and then a drop, both at (50, 50) with the same clip and the thumbnail as
        // local state.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            layers(design).dispatchDragEvent(DragEvent.obtain(action, 50, 50, 0, 0, 0, thumb, clip.getDescription(), clip, null, null, true));
        }
        settle(() -> layers(design).getImageList().size() == 2);
        // The dropped photo becomes the active layer, keyed by the source URL carried in the clip.
        assertEquals(backend.url() + "/api/media/photo.png", layers(design).getActiveView().getImageUri());

        File file = new File(app().getCacheDir(), "camera.png");
        // The file gets the bytes of the backend's photo.png, so the local photo holds real image
        // data.
        Files.write(file.toPath(), readMedia("photo.png"));
        design.photoClick(null);
        answer(design, BrowseLocalPictureActivity.class, 10001, new Intent().putParcelableArrayListExtra("BROWSE_PHOTO_DATA",
                new ArrayList<>(Arrays.asList(new PhotoGridModel("Camera", file.getPath())))));
        settle(() -> layers(design).getImageList().size() == 3);
        assertTrue(layers(design).getActiveView().isLocalPhoto());
        // Local photos are marked as such and loaded into a source bitmap 600 px wide.
        assertEquals(600, layers(design).getActiveView().getSourceBitmap().getWidth());

        // Logged out first; the Facebook picker's launch can take several looper turns, so the
        // test settles until it appears.
        SimpleFacebook.getInstance(design).logout(new OnLogoutListener() {
            public void onThinking() { }
            public void onLogout() { }
            public void onFail(String reason) { }
            public void onException(Throwable throwable) { }
        });
        settle(() -> !SimpleFacebook.getInstance(design).isLogin());
        design.facebookClick(null);
        settle(() -> shadowOf(design).peekNextStartedActivityForResult() != null);
        // An empty result adds no layer, so the count stays at 3 before the frame step.
        answer(design, BrowseFacebookActivity.class, 10002, new Intent().putParcelableArrayListExtra("BROWSE_PHOTO_DATA", new ArrayList<>()));

        ArrayList<PhotoGridModel> frames = new ArrayList<>(Arrays.asList(served("frame.png", PhotoGridModel.PHOTO_SERVER_TYPE_FRAME),
                served("case.png", PhotoGridModel.PHOTO_SERVER_TYPE_FRAME)));
        design.frameClick(null);
        browse = answer(design, BrowseServerPictureActivity.class, 10004,
                new Intent().putParcelableArrayListExtra("BROWSE_PHOTO_DATA", frames).putExtra("INTENT_DATA_KEY_SELECTED_FRAME_INDEX", 1));
        assertEquals("frame", browse.getStringExtra("INTENT_DATA_KEY_ALBUM_TYPE"));
        // The first frame picker is started with no frame list.
        assertFalse(browse.hasExtra("BROWSE_PHOTO_DATA"));
        settle(() -> layers(design).getImageList().size() == 4);
        // The new frame is last in the list, above the two background photos and the local photo.
        assertEquals(backend.url() + "/api/media/case.png", layers(design).getImageList().get(3).getImageUri());

        design.frameClick(null);
        browse = answer(design, BrowseServerPictureActivity.class, 10004,
                new Intent().putParcelableArrayListExtra("BROWSE_PHOTO_DATA", frames).putExtra("INTENT_DATA_KEY_SELECTED_FRAME_INDEX", 0));
        // Once frames are held, the next frame picker is sent the list of two back.
        assertEquals(2, browse.getParcelableArrayListExtra("BROWSE_PHOTO_DATA").size());
        settle(() -> layers(design).getFrameView().getImageUri().endsWith("frame.png"));
        // Choosing index 0 replaces the frame in place: still 4 layers and 4 children, with the
        // frame still at index 3.
        assertEquals(4, layers(design).getImageList().size());
        assertEquals(4, layers(design).getChildCount());
        assertEquals(3, layers(design).getFrameViewIndex());
    }

    private byte[] readMedia(String name) throws Exception {
        // Reads a media file's bytes from the backend over plain HTTP.
        try (InputStream in = new java.net.URL(backend.url() + "/api/media/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void doubleTapOnAPhotoCropsItWithTheCropScreensAnswer() throws Exception {
        DesignActivity design = openMaterial();
        addPhotos(design, served("artwork.png", PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND));
        // Drawn once so the layer has a hit region before the taps land.
        draw(design);
        long t = SystemClock.uptimeMillis();
        CaseLayout layout = layers(design);
        // Two taps 100 ms apart at (60, 100) on the artwork, close enough to count as a double
        // tap.
        touch(layout, MotionEvent.ACTION_DOWN, t, t, 60, 100);
        touch(layout, MotionEvent.ACTION_UP, t, t + 20, 60, 100);
        touch(layout, MotionEvent.ACTION_DOWN, t + 100, t + 100, 60, 100);
        touch(layout, MotionEvent.ACTION_UP, t + 100, t + 120, 60, 100);

        IntentForResult crop = shadowOf(design).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(10009, crop.requestCode);
        assertEquals(backend.url() + "/api/media/artwork.png", crop.intent.getStringExtra("INTENT_DATA_KEY_IMAGE_URI"));
        // For this server photo the photo-type flag is false.
        assertFalse(crop.intent.getBooleanExtra("INTENT_DATA_KEY_PHOTO_TYPE", true));
        CropImageActivity early = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        early.rightButtonClick(null); // before its picture has loaded
        // Confirming before the picture has loaded leaves the crop screen open.
        assertFalse(early.isFinishing());

        // A 100x50 image is written under the name the design reads the crop from, before the
        // result arrives.
        try (FileOutputStream out = design.openFileOutput("TEMP_FILE_NAME.png", 0)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The crop values are sent as strings and kept in the layer's config as given.
        shadowOf(design).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("x", "10.0").putExtra("y", "20.0")
                .putExtra("cropWidth", "100.0").putExtra("cropHeight", "50.0").putExtra("width", "400").putExtra("height", "400"));
        CaseView layer = layout.getActiveView();
        // The layer now shows the 100 px wide image written above.
        assertEquals(100, layer.getBitMap().getWidth());
        JSONObject config = new JSONArray(layout.getImageJSONConfigs()).getJSONObject(0);
        assertEquals("10.0", config.getString("cropX"));
        assertEquals("400", config.getString("cropRealHeight"));
    }

    @Test
    public void aCaseLoadMissingTheCacheRestartsTheScreenOnce() {
        DesignActivity design = openMaterial();
        // onPrepareLoad on both targets signals a load that was not served from cache, and the
        // first time the screen finishes to restart itself.
        new BackgroundBitmapTarget(design).onPrepareLoad(null);
        new MaskBitmapTarget(design).onPrepareLoad(null);
        assertTrue(design.isFinishing());
        // Advancing the clock 500 ms lets the restart intent be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        DesignActivity again = open(DesignActivity.class, shadowOf(design).getNextStartedActivity());
        new BackgroundBitmapTarget(again).onPrepareLoad(null);
        new MaskBitmapTarget(again).onPrepareLoad(null);
        // The second time the same calls leave the screen open, so the restart happens only once.
        assertFalse(again.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filtersBrightnessResetAndDeleteWorkOnTheSelectedLayer() {
        DesignActivity design = openMaterial();
        View delete = design.findViewById(R.id.design_button_delete);
        // Delete is disabled while no layer is selected.
        assertFalse(delete.isEnabled());
        addPhotos(design, served("artwork.png", PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND));
        CaseView layer = layers(design).getActiveView();

        design.filterClick(null);
        ListView filters = design.findViewById(R.id.design_filter_listview);
        assertEquals(View.VISIBLE, filters.getVisibility());
        // Position 17 holds the eff18 drawable.
        assertEquals(R.drawable.eff18, (int) (Integer) filters.getAdapter().getItem(17));
        java.util.Set<Object> effects = new java.util.HashSet<>();
        for (int i = 0; i < filters.getAdapter().getCount(); i++) {
            effects.add(filters.getAdapter().getItem(i));
        }
        // The adapter's items form 37 distinct values once collected in a set.
        assertEquals(37, effects.size());
        shadowOf(filters).performItemClick(17);
        // The expected pixel comes from applyFilter on the source bitmap with eff18 scaled to
        // 400x400, compared at the centre point (200, 200).
        Bitmap eff18 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(design.getResources(), R.drawable.eff18), 400, 400, true);
        assertEquals(GraphicHelper.applyFilter(layer.getSourceBitmap(), eff18).getPixel(200, 200), layer.getBitMap().getPixel(200, 200));

        SeekBar brightness = design.findViewById(R.id.design_brightness_seekbar);
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 150, true);
        assertEquals(50, layer.getBrightness());
        design.resetClick(null);
        assertEquals(0, layer.getBrightness());
        // Reset also drops the filter, so the shown bitmap is the source again.
        assertEquals(layer.getSourceBitmap(), layer.getBitMap());

        design.deleteClick(null);
        assertTrue(layers(design).getImageList().isEmpty());
        assertFalse(delete.isEnabled());
        assertEquals(View.GONE, filters.getVisibility());
        // Disabled delete is drawn at alpha 100 and enabled delete at 255.
        assertEquals(100, delete.getBackground().getAlpha());
        addPhotos(design, served("artwork.png", PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND));
        assertTrue(delete.isEnabled());
        assertEquals(255, delete.getBackground().getAlpha());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's real width
    public void textInTheChosenFontAndSizeStartsOnTheCaseAndStaysAbovePhotos() throws Exception {
        DesignActivity design = openMaterial();
        design.textClick(null);
        assertEquals(View.VISIBLE, design.findViewById(R.id.design_text_layout).getVisibility());
        ListView fonts = design.findViewById(R.id.design_font_listview);
        shadowOf(fonts).performItemClick(3);
        design.fontSizeClick(null);
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fontsize_listview);
        // Item 26 of the size dialog gives a text size of 36, and picking it closes the dialog.
        shadowOf(sizes).performItemClick(26);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) design.findViewById(R.id.design_text_edittext)).setText("Xin chào");
        design.addTextClick(null);

        CaseView text = layers(design).getActiveView();
        assertTrue(text.getIsTextBitmap());
        assertEquals(36, text.getmTextsize());
        assertEquals(3, text.getmTypefacePosition());
        assertEquals(fonts.getAdapter().getItem(3), text.getmTextTypeface());
        // The text starts inside the case: its focus point lies within mWidthPhoto by
        // mHeightPhoto.
        assertTrue(text.getmFocusX() > 0 && text.getmFocusX() < design.mWidthPhoto);
        assertTrue(text.getmFocusY() > 0 && text.getmFocusY() < design.mHeightPhoto);
        addPhotos(design, served("artwork.png", PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND));
        // A photo added later goes below the text, which moves to index 1.
        assertEquals(text, layers(design).getImageList().get(1));
        JSONObject config = new JSONArray(layers(design).getImageJSONConfigs()).getJSONObject(1);
        assertEquals("Xin chào", config.getString("text"));
        // layoutPosition in the config matches the layer's index in the list.
        assertEquals(1, config.getInt("layoutPosition"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderSavesTheDesignUploadsItsArchiveAndOpensTheOrderScreen() throws Exception {
        DesignActivity design = openMaterial();
        File file = new File(app().getCacheDir(), "camera.png");
        Files.write(file.toPath(), readMedia("photo.png"));
        design.photoClick(null);
        answer(design, BrowseLocalPictureActivity.class, 10001, new Intent().putParcelableArrayListExtra("BROWSE_PHOTO_DATA",
                new ArrayList<>(Arrays.asList(new PhotoGridModel("Camera", file.getPath())))));
        settle(() -> layers(design).getImageList().size() == 1);
        ((EditText) design.findViewById(R.id.design_text_edittext)).setText("DC");
        design.addTextClick(null);

        // orderClick writes the flattened design to TEMP_FILE_NAME.png at the 330x610 case size
        // and builds the zip archive.
        design.orderClick(null);
        Bitmap exported = BitmapFactory.decodeStream(design.openFileInput("TEMP_FILE_NAME.png"));
        assertEquals(330, exported.getWidth());
        assertEquals(610, exported.getHeight());
        Map<String, byte[]> archive = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(design.openFileInput("DesignCase_Image_Archive.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                archive.put(entry.getName(), zip.readAllBytes());
            }
        }
        // Three entries: the local photo under its own file name, the exported design, and
        // config.text.
        assertEquals(3, archive.size());
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), archive.get("camera.png")));
        assertTrue(archive.containsKey("TEMP_FILE_NAME.png"));
        JSONArray config = new JSONArray(new String(archive.get("config.text"), "UTF-8"));
        // Local layers are recorded with a file: URL built from their path.
        assertEquals("file:" + file.getPath(), config.getJSONObject(0).getString("sourceUrl"));
        assertEquals("DC", config.getJSONObject(1).getString("text"));

        // Waits for the order screen to start; by then the upload service has been started too.
        settle(() -> shadowOf(design).peekNextStartedActivity() != null);
        Intent upload = shadowOf(app()).getNextStartedService();
        assertEquals(UploadArchiveService.class.getName(), upload.getComponent().getClassName());
        // Photo id 6 reaches both the upload service and the order screen.
        assertEquals("6", upload.getStringExtra("photo_id"));
        assertEquals("DesignCase_Image_Archive.zip", upload.getStringExtra("file"));
        Intent order = shadowOf(design).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(101, order.getIntExtra("PRODUCT_ID", 0));
        assertEquals(6, order.getIntExtra("PHOTO_ID", 0));
    }

    @Test
    public void saveKeepsTheDesignAndShareOpensTheShareScreenWithIt() throws Exception {
        DesignActivity design = openMaterial();
        addPhotos(design, served("artwork.png", PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND));
        design.saveClick(null);
        // Saving is done once its toast shows.
        settle(() -> "Đã lưu ảnh".equals(ShadowToast.getTextOfLatestToast()));

        design.shareClick(null);
        settle(() -> shadowOf(design).peekNextStartedActivityForResult() != null);
        IntentForResult share = shadowOf(design).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(10005, share.requestCode);
        assertEquals(1, share.intent.getIntExtra("INTENT_DATA_KEY_SHARE_TYPE", 0));
        assertEquals(101, share.intent.getIntExtra("PRODUCT_ID", 0));
        assertEquals(7, share.intent.getIntExtra("PHOTO_ID", 0));
        // The thumb URL handed to the share screen serves exactly the bytes of the exported design
        // file.
        byte[] shared = new java.net.URL(share.intent.getStringExtra("PHOTO_THUMB_URL")).openStream().readAllBytes();
        assertTrue(Arrays.equals(Files.readAllBytes(design.getFileStreamPath("TEMP_FILE_NAME.png").toPath()), shared));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void the3DTextureHoldsTheDesignInItsRectOnWhite() throws Exception {
        DesignActivity design = openMaterial();
        Bitmap red = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A 100x200 red design is written into the 3D texture file.
        design.saveFileFor3D(red);
        Bitmap texture = BitmapFactory.decodeStream(design.openFileInput("TEMP_FILE_3D_NAME.png"));
        // The texture is 1412 px square.
        assertEquals(1412, texture.getWidth());
        assertEquals(1412, texture.getHeight());
        // (100, 100) lies outside the design's rect and stays white, with high red and high green.
        assertTrue(Color.red(texture.getPixel(100, 100)) > 240 && Color.green(texture.getPixel(100, 100)) > 240);
        // A point inside the design's rect shows red: high red and near-zero green.
        int inside = texture.getPixel(336 + 370, 53 + 653);
        assertTrue(Color.red(inside) > 240 && Color.green(inside) < 20);
    }
}
