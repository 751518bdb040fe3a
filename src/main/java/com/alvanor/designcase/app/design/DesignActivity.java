/*
 * Builds a phone-case design from a product's case background and mask, loaded through Picasso,
 * plus user layers. Layers come from server artwork, server frames, local photos, Facebook photos,
 * thumbnails dragged from the strip, and typed text, and they can be filtered, brightened,
 * cropped, reset or deleted. Order, share and save all render the case to a JPEG in private
 * storage and send it with SaveImageRequest; onRequestSuccess then opens the order or share
 * screen, or updates an existing order. renderDesign must run before writeArchive and saveImage,
 * since both read the file it writes, and saveImage sets imageType, which the reply later reads.
 */
package com.alvanor.designcase.app.design;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseFacebookActivity;
import com.alvanor.designcase.app.DesignCaseApplication;
import com.alvanor.designcase.app.Model3DActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.browsephoto.BrowseFacebookActivity;
import com.alvanor.designcase.app.browsephoto.BrowseFacebookLandscapeActivity;
import com.alvanor.designcase.app.browsephoto.BrowseLocalPictureActivity;
import com.alvanor.designcase.app.browsephoto.BrowseLocalPictureLandscapeActivity;
import com.alvanor.designcase.app.browsephoto.BrowseServerPictureActivity;
import com.alvanor.designcase.app.browsephoto.BrowseServerPictureLandscapeActivity;
import com.alvanor.designcase.app.browsephoto.PhotoGridModel;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.SaveImageRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.UpdateOrderRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.dialog.FontsizeDialog;
import com.alvanor.designcase.app.dialog.MessageDialog;
import com.alvanor.designcase.app.model.OrderModel;
import com.alvanor.designcase.app.model.PhotoModel;
import com.alvanor.designcase.app.model.ProductModel;
import com.alvanor.designcase.app.orders.OrderActivity;
import com.alvanor.designcase.app.product.ProductResponse;
import com.alvanor.designcase.app.product.ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean;
import com.alvanor.designcase.app.service.UploadArchiveService;
import com.alvanor.designcase.app.share.ShareActivity;
import com.fenvaRix.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The design screen: the case background, the photo layers and the mask over them. The product is
 * the material MaterialPhoneActivity stored as JSON_DESIGN, or the PRODUCT_ID extra (a v1 product,
 * else a v2 material of that id). With INTENT_DATA_KEY_ORDER_MODEL (from the feed) saving updates
 * that design and returns it.
 */
public class DesignActivity extends BaseFacebookActivity implements CaseLayout.CaseLayoutListenser {
    /**
     * Written by writeArchive into private storage; only this name travels to UploadArchiveService
     * in the intent.
     */
    private static final String ZIP_FILE_NAME = "DesignCase_Image_Archive.zip";
    /**
     * Entry name of the layer settings inside the archive, written after all layer files.
     */
    private static final String CONFIG_FILE_NAME = "config.text";

    /**
     * Package-private, like height, so other classes of this package can reach them; nothing in
     * this class writes them, yet getViewSize and getMaskViewSize read them as the case size.
     */
    int mHeightPhoto;
    int mWidthPhoto;
    /**
     * Set once in onCreate from Utils.returnWidth for the product id; this class never reads it.
     */
    int height;
    View outerCaseLayout;
    ImageView design_image_case_background;
    ImageView design_image_case_mask;

    private CaseLayout caseLayout;
    private LinearLayout thumbLayout;
    private ListView filterListView;
    private SeekBar brightnessSeekBar;
    private View textLayout;
    private EditText textEditText;
    private FilterAdapter filterAdapter;
    private FontAdapter fontAdapter;
    /**
     * The four tools that act on a layer (filter, brightness, reset, delete), switched on and off
     * together by setLayerToolsEnabled.
     */
    private View[] layerButtons;

    /**
     * Non-null after onCreate gets past its check; every later handler dereferences it without
     * testing.
     */
    private DeviceInfoBean product;
    /**
     * Non-null only when the screen was opened with order JSON; then a plain save goes on to
     * UpdateOrderRequest instead of a toast.
     */
    private OrderModel orderModel;
    /**
     * The list last returned by the frame browser, so frameClick can hand it back.
     */
    private ArrayList<PhotoGridModel> frameList;
    /**
     * Set by saveImage and read when SaveImageRequest answers, to pick the next screen; a second
     * save before the reply would overwrite it.
     */
    private String imageType;
    /**
     * Index into fontAdapter used by the next addTextClick; 0, the first font, until one is
     * picked.
     */
    private int typefacePosition;
    private int textSize = 30;

    // Picasso holds targets weakly, so they live in fields.
    private final BackgroundBitmapTarget backgroundTarget = new BackgroundBitmapTarget(this);
    private final MaskBitmapTarget maskTarget = new MaskBitmapTarget(this);
    /**
     * One entry per pending loadLayer; each target removes itself on load or failure, so the list
     * holds only loads in flight.
     */
    private final List<Target> photoTargets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved before setContentView, so a missing product finishes the screen without
        // inflating the layout.
        product = findProduct();
        if (product == null) {
            showToast(getString(R.string.design_product_missing));
            finish();
            return;
        }
        setContentView(R.layout.activity_design);

        outerCaseLayout = findViewById(R.id.design_outer_case_layout);
        design_image_case_background = (ImageView) findViewById(R.id.design_image_case_background);
        design_image_case_mask = (ImageView) findViewById(R.id.design_image_case_mask);
        caseLayout = (CaseLayout) findViewById(R.id.design_case_layout);
        // Taps, double taps and removal of the last layer come back through the
        // CaseLayoutListenser methods below; drops from the thumbnail strip go to dropListener.
        caseLayout.setListenser(this);
        caseLayout.setOnDragListener(dropListener);
        thumbLayout = (LinearLayout) findViewById(R.id.design_thumb_layout);
        textLayout = findViewById(R.id.design_text_layout);
        textEditText = (EditText) findViewById(R.id.design_text_edittext);

        filterAdapter = new FilterAdapter(this);
        filterListView = (ListView) findViewById(R.id.design_filter_listview);
        filterListView.setAdapter(filterAdapter);
        // The adapter's item is the filter's drawable id, which is what applyFilter decodes.
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                caseLayout.applyFilter(filterAdapter.getItem(position));
            }
        });

        fontAdapter = new FontAdapter(this);
        ListView fontListView = (ListView) findViewById(R.id.design_font_listview);
        fontListView.setAdapter(fontAdapter);
        // Picking a font only records the index and highlights it; it affects the next text layer,
        // not existing ones.
        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typefacePosition = position;
                fontAdapter.setSelectedPosition(position);
            }
        });

        // Progress 0..200 is brightness -100..100.
        brightnessSeekBar = (SeekBar) findViewById(R.id.design_brightness_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // fromUser skips changes made by setProgress in onSingleTap, so syncing the
                    // bar never re-applies brightness; e.g. the user drags to 150, giving
                    // brightness 50.
                    caseLayout.setBrightness(progress - 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        layerButtons = new View[]{findViewById(R.id.design_button_filter), findViewById(R.id.design_button_brightness),
                findViewById(R.id.design_button_reset), findViewById(R.id.design_button_delete)};
        // No layer exists yet, so the layer tools start disabled.
        setLayerToolsEnabled(false);

        // When present, the order JSON marks this session as an edit of an existing design; see
        // the last save branch of onRequestSuccess.
        String orderJSON = getIntent().getStringExtra("INTENT_DATA_KEY_ORDER_MODEL");
        if (orderJSON != null) {
            orderModel = new Gson().fromJson(orderJSON, OrderModel.class);
        }

        height = Utils.returnWidth(product.getId());
        // caseImageFetched closes this dialog on a fetch error; otherwise it stays until something
        // calls dismissProgressDialog, which is widened below for this package.
        showProgressDialog();
        // Both fetches share one callback, whose counter waits for the second success.
        Picasso.get().load(product.getImage_case()).fetch(caseImageFetched);
        Picasso.get().load(product.getImage_mask()).fetch(caseImageFetched);
    }

    /**
     * The targets restart the screen (once) on a load their request misses in Picasso's memory
     * cache, so both pictures are fetched into it first and then handed to the targets.
     */
    private final Callback caseImageFetched = new Callback() {
        // Counts successes only: case ok (1) then mask fails leaves it at 1, so onError runs and
        // neither target is ever loaded.
        private int fetched;

        @Override
        public void onSuccess() {
            if (++fetched == 2) {
                Picasso.get().load(product.getImage_case()).into(backgroundTarget);
                Picasso.get().load(product.getImage_mask()).into(maskTarget);
            }
        }

        @Override
        public void onError(Exception e) {
            dismissProgressDialog();
            showLog("case image failed " + e);
        }
    };

    /**
     * Tries three sources in order and returns null if all miss, which makes onCreate finish.
     */
    private DeviceInfoBean findProduct() {
        Gson gson = new Gson();
        DesignCaseApplication app = getDesignCaseApplication();
        if (!getIntent().hasExtra("PRODUCT_ID")) {
            // Without PRODUCT_ID the design JSON the application holds is the product.
            return gson.fromJson(app.getJsonDesign(), DeviceInfoBean.class);
        }
        int productId = getIntent().getIntExtra("PRODUCT_ID", 0);
        // The v1 list is searched only when it is loaded; a miss there falls through to the v2
        // data.
        ProductModel productModel = app.getProductModelList() == null ? null : app.findProductById(productId);
        if (productModel != null) {
            // Converted by a JSON round trip, so only fields whose JSON names match DeviceInfoBean
            // carry over.
            return gson.fromJson(gson.toJson(productModel), DeviceInfoBean.class);
        }
        ProductResponse productV2 = app.getProductV2();
        if (productV2 != null) {
            // Walks device type results, then product lists, then device infos, returning the
            // first info whose id matches.
            for (ProductResponse.DeviceTypeBean.ResultBean result : productV2.getDevice_type().getResult()) {
                for (ProductResponse.DeviceTypeBean.ResultBean.ListProductBean device : result.getList_product()) {
                    for (DeviceInfoBean info : device.getDevice_info()) {
                        if (info.getId() == productId) {
                            return info;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * {width, height} of outerCaseLayout, from the scaled background.
     */
    int[] getViewSize() {
        return new int[]{mWidthPhoto, mHeightPhoto};
    }

    /**
     * {left margin, top margin, width, height} of the mask: it covers the whole case.
     */
    int[] getMaskViewSize() {
        return Utils.getMaskDimension(mWidthPhoto, mHeightPhoto);
    }

    // Overridden so the Picasso targets of this package may call them.
    @Override
    protected DesignCaseApplication getDesignCaseApplication() {
        return super.getDesignCaseApplication();
    }

    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    // ---------------------------------- photo sources ----------------------------------

    public void artworkClick(View view) {
        // isLandscape, inherited, picks the landscape or portrait browser; the album type tells
        // the browser what to list.
        Intent intent = new Intent(this, isLandscape ? BrowseServerPictureLandscapeActivity.class : BrowseServerPictureActivity.class);
        intent.putExtra("PRODUCT_ID", product.getId());
        intent.putExtra("INTENT_DATA_KEY_ALBUM_TYPE", "artwork");
        startActivityForResult(intent, ActivityConstant.BROWSE_SERVER_PHOTO_CODE);
    }

    /**
     * The frame list returned last is passed back, so the grid opens on it at once.
     */
    public void frameClick(View view) {
        Intent intent = new Intent(this, isLandscape ? BrowseServerPictureLandscapeActivity.class : BrowseServerPictureActivity.class);
        intent.putExtra("PRODUCT_ID", product.getId());
        intent.putExtra("INTENT_DATA_KEY_ALBUM_TYPE", "frame");
        // Null before the first frame pick, in which case the browser opens without a list.
        if (frameList != null) {
            intent.putParcelableArrayListExtra(ActivityConstant.BROWSE_PHOTO_DATA, frameList);
        }
        startActivityForResult(intent, ActivityConstant.BROWSE_FRAME_PHOTO_CODE);
    }

    public void photoClick(View view) {
        Intent intent = new Intent(this, isLandscape ? BrowseLocalPictureLandscapeActivity.class : BrowseLocalPictureActivity.class);
        startActivityForResult(intent, ActivityConstant.BROWSE_LOCAL_PHOTO_CODE);
    }

    public void facebookClick(View view) {
        if (simpleFacebook.isLogin()) {
            onLoginFacebookSuccess();
        } else {
            loginFacebook();
        }
    }

    @Override
    protected void onLoginFacebookSuccess() {
        Intent intent = new Intent(this, isLandscape ? BrowseFacebookLandscapeActivity.class : BrowseFacebookActivity.class);
        startActivityForResult(intent, ActivityConstant.BROWSE_FACEBOOK_PHOTO_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled browsers and crops change nothing; every branch below expects data to be
        // non-null.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ActivityConstant.BROWSE_FRAME_PHOTO_CODE) {
            frameList = data.getParcelableArrayListExtra(ActivityConstant.BROWSE_PHOTO_DATA);
            // The returned list replaces frameList, and the chosen index (0 if absent) becomes a
            // new layer.
            loadLayer(frameList.get(data.getIntExtra("INTENT_DATA_KEY_SELECTED_FRAME_INDEX", 0)));
        } else if (requestCode == ActivityConstant.REQUEST_CODE_CROP_IMAGE) {
            // The cropped bitmap comes back as the TEMP_FILE_NAME file in private storage, not in
            // the intent, and replaces the active layer's image.
            CaseView active = caseLayout.getActiveView();
            active.setScaleBitmap(BitmapFactory.decodeFile(getFileStreamPath(ActivityConstant.TEMP_FILE_NAME).getPath()));
            ArrayList<String> cropInfo = new ArrayList<>();
            // Six strings in a fixed order; a missing extra becomes a null entry, keeping the
            // positions.
            for (String key : new String[]{"x", "y", "cropWidth", "cropHeight", "width", "height"}) {
                cropInfo.add(data.getStringExtra(key));
            }
            active.setCropInfo(cropInfo);
        } else if (requestCode == ActivityConstant.BROWSE_SERVER_PHOTO_CODE || requestCode == ActivityConstant.BROWSE_LOCAL_PHOTO_CODE
                || requestCode == ActivityConstant.BROWSE_FACEBOOK_PHOTO_CODE) {
            // Each picked photo gets a thumbnail and a layer; layers are added as each load
            // finishes, so their stacking can differ from the list order.
            ArrayList<PhotoGridModel> photos = data.getParcelableArrayListExtra(ActivityConstant.BROWSE_PHOTO_DATA);
            for (PhotoGridModel photo : photos) {
                addThumb(photo);
                loadLayer(photo);
            }
        }
    }

    /**
     * The photo also stays in the strip under the case; dragging it onto the case adds it again.
     */
    private void addThumb(PhotoGridModel photo) {
        ImageView thumb = new ImageView(this);
        int size = (int) getResources().getDimension(R.dimen.row_image);
        // The source URL is kept as the tag; the listeners get the whole photo model.
        thumb.setTag(photo.getSourceImageUrl());
        thumb.setOnLongClickListener(new MyLongClickListener(photo));
        thumb.setOnTouchListener(new MyTouchListener(photo));
        thumbLayout.addView(thumb, size, size);
        // Scaled and center-cropped to the square row_image size the view was added with.
        Picasso.get().load(photo.getThumbImageUrl()).resize(size, size).centerCrop().into(thumb);
    }

    private final View.OnDragListener dropListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                // The photo is rebuilt from the intent extras source, thumb, type and id of the
                // clip's first item, so the drag must carry those keys; other fields keep their
                // defaults.
                ClipData.Item item = event.getClipData().getItemAt(0);
                PhotoGridModel photo = new PhotoGridModel();
                photo.setSourceImageUrl(item.getIntent().getStringExtra("source"));
                photo.setThumbImageUrl(item.getIntent().getStringExtra("thumb"));
                photo.setType(item.getIntent().getStringExtra("type"));
                photo.setId(item.getIntent().getStringExtra("id"));
                loadLayer(photo);
            }
            // Taking the drag from its start is what lets the drop arrive.
            return true;
        }
    };

    private void loadLayer(final PhotoGridModel photo) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Drops the strong reference once Picasso has delivered, so the list does not
                // grow.
                photoTargets.remove(this);
                addLayer(photo, bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                photoTargets.remove(this);
                showLog("photo failed " + e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        photoTargets.add(target);
        Picasso.get().load(photo.getSourceImageUrl()).into(target);
    }

    /**
     * A new frame replaces the old one: addImage would put it below the frame already there.
     */
    private void addLayer(PhotoGridModel photo, Bitmap bitmap) {
        int[] size = getViewSize();
        // A photo layer is created at the whole case size, not the bitmap's; the last argument is
        // false here and true for text layers.
        CaseView layer = new CaseView(this, bitmap, size[0], size[1], Utils.getImageRadius(), Utils.getImageMargin(), false);
        layer.setPhotoGridModel(photo);
        layer.setLandscape(isLandscape);
        CaseView frame = caseLayout.getFrameView();
        // Removing the old frame from both the views and getImageList keeps the two in step.
        if (layer.isFrame() && frame != null) {
            caseLayout.removeView(frame);
            caseLayout.getImageList().remove(frame);
        }
        caseLayout.addImage(layer);
        // At least one layer now exists, so the tools are usable.
        setLayerToolsEnabled(true);
    }

    // ---------------------------------- layer tools ----------------------------------

    @Override
    public void onDoubleTapBitmap(Bitmap mBitmap) {
        // The bitmap argument is unused; the active view is cropped, and the result comes back
        // under REQUEST_CODE_CROP_IMAGE.
        CaseView active = caseLayout.getActiveView();
        // Text layers have no image file to crop, so a double tap on them does nothing.
        if (active.getIsTextBitmap()) {
            return;
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra(ActivityConstant.INTENT_DATA_KEY_IMAGE_URI, active.getImageUri());
        intent.putExtra(ActivityConstant.INTENT_DATA_KEY_PHOTO_TYPE, active.isSocialPhoto());
        startActivityForResult(intent, ActivityConstant.REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onSingleTap() {
        CaseView active = caseLayout.getActiveView();
        if (active != null) {
            // Maps brightness -100..100 back to progress 0..200, e.g. -30 gives 70; this call is
            // not fromUser, so nothing is re-applied.
            brightnessSeekBar.setProgress(active.getBrightness() + 100);
            if (active.getIsTextBitmap()) {
                fontAdapter.setSelectedPosition(active.getmTypefacePosition());
            }
        }
    }

    @Override
    public void onRemoveAllView() {
        // With no layer left, the tools are disabled and their open panels hidden.
        setLayerToolsEnabled(false);
        filterListView.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
    }

    private void setLayerToolsEnabled(boolean enabled) {
        for (View button : layerButtons) {
            button.setEnabled(enabled);
        }
    }

    private void toggle(View panel) {
        // Anything not VISIBLE, INVISIBLE included, becomes VISIBLE.
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void filterClick(View view) {
        toggle(filterListView);
    }

    public void brightnessClick(View view) {
        toggle(brightnessSeekBar);
    }

    public void textClick(View view) {
        toggle(textLayout);
    }

    public void resetClick(View view) {
        caseLayout.resetSelectedImage();
    }

    public void deleteClick(View view) {
        caseLayout.removeSelectedImage();
    }

    public void fontSizeClick(View view) {
        final FontsizeDialog dialog = new FontsizeDialog(this);
        dialog.setListener(new FontsizeDialog.FontsizeDialogListener() {
            @Override
            public void onFontSelected(int fontSize) {
                // Like the font, the size only applies to text layers added afterwards.
                textSize = fontSize;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The text is drawn into a bitmap of its own size in the chosen font and size; as a text layer
     * it stays above the photos and the frame.
     */
    public void addTextClick(View view) {
        String text = textEditText.getText().toString();
        // Empty text adds no layer and leaves the field as it is.
        if (text.length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(fontAdapter.getItem(typefacePosition));
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the line height; with ascent -28 and descent
        // 7 the bitmap is 36 high, and the +1 on both sides covers truncation.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 1, (int) (metrics.descent - metrics.ascent) + 1,
                Bitmap.Config.ARGB_8888);
        // drawText takes the baseline, so y = -ascent (28 above) puts the glyph tops at row 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);

        // Unlike photo layers, a text layer is sized to its own bitmap.
        CaseView layer = new CaseView(this, bitmap, bitmap.getWidth(), bitmap.getHeight(), Utils.getImageRadius(), Utils.getImageMargin(), true);
        layer.setIsTextBitmap(true);
        layer.setmText(text);
        layer.setmTextColor(Color.BLACK);
        layer.setmTextTypeface(fontAdapter.getItem(typefacePosition));
        layer.setmTextsize(textSize);
        layer.setmTypefacePosition(typefacePosition);
        layer.setLandscape(isLandscape);
        caseLayout.addImage(layer);
        setLayerToolsEnabled(true);
        // Cleared only after the layer is added, ready for the next text.
        textEditText.setText("");
    }

    // ---------------------------------- export ----------------------------------

    /**
     * The case as shown, written as JPEG to TEMP_FILE_NAME.png (the file the save requests send).
     */
    Bitmap renderDesign() {
        // The view must already be laid out: Bitmap.createBitmap throws on a width or height of 0.
        Bitmap design = Bitmap.createBitmap(outerCaseLayout.getWidth(), outerCaseLayout.getHeight(), Bitmap.Config.ARGB_8888);
        outerCaseLayout.draw(new Canvas(design));
        // Written before returning, because writeArchive and saveImage both read this file.
        writeJpeg(design, ActivityConstant.TEMP_FILE_NAME);
        return design;
    }

    /**
     * The archive the order uploads: the layers' local files and config.text with the layers'
     * settings. Text layers bring the rendered design, as they have no file of their own.
     */
    void writeArchive() {
        // Hands the rendered design's path to caseLayout, which is why renderDesign has to come
        // first.
        caseLayout.setStringImage(getFileStreamPath(ActivityConstant.TEMP_FILE_NAME).getPath());
        try {
            ZipOutputStream zip = new ZipOutputStream(openFileOutput(ZIP_FILE_NAME, MODE_PRIVATE));
            byte[] buffer = new byte[8192];
            // The LinkedHashSet keeps each path once, in first-seen order; entries are named by
            // file name alone, so two paths ending in the same name give a duplicate entry, which
            // ZipOutputStream rejects with an IOException caught below.
            for (String path : new LinkedHashSet<>(Arrays.asList(caseLayout.getFilePaths()))) {
                zip.putNextEntry(new ZipEntry(new File(path).getName()));
                InputStream in = new FileInputStream(path);
                // Copies in 8 KB chunks until read returns -1 at end of file.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    zip.write(buffer, 0, n);
                }
                in.close();
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry(CONFIG_FILE_NAME));
            // The settings go in as UTF-8 after every layer file.
            zip.write(caseLayout.getImageJSONConfigs().getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The 3D preview's texture: the design scaled into Utils.get3DRect() {x, y, width, height} on a
     * white 1412x1412 canvas.
     */
    void saveFileFor3D(Bitmap design) {
        int[] rect = Utils.get3DRect();
        // The canvas size is fixed by Utils constants, and the design is scaled into rect rather
        // than keeping its own size.
        Bitmap texture = Bitmap.createBitmap(Utils.MODEL_PARENT_WIDTH, Utils.MODEL_PARENT_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(texture);
        // Filled white first so the area outside rect is not transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(Bitmap.createScaledBitmap(design, rect[2], rect[3], true), rect[0], rect[1], new Paint(Paint.ANTI_ALIAS_FLAG));
        writeJpeg(texture, ActivityConstant.TEMP_FILE_3D_NAME);
    }

    private void writeJpeg(Bitmap bitmap, String fileName) {
        try {
            FileOutputStream out = openFileOutput(fileName, MODE_PRIVATE);
            // Quality 100; the format is JPEG whatever extension the file name carries, and the
            // file is private to the app.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------- order, share, save ----------------------------------

    public void orderClick(View view) {
        // Renders first, then archives, since the archive reads the rendered file.
        Bitmap design = renderDesign();
        writeArchive();
        // With 3D support no request is sent here; Model3DActivity gets the product JSON and photo
        // id 0.
        if (Utils.isSupport3D()) {
            saveFileFor3D(design);
            Intent intent = new Intent(this, Model3DActivity.class);
            intent.putExtra(ActivityConstant.INTENT_DATA_KEY_PRODUCT_MODEL, new Gson().toJson(product));
            intent.putExtra(ActivityConstant.PHOTO_ID, 0);
            startActivity(intent);
        } else {
            saveImage(ActivityConstant.VALUE_IMAGE_TYPE_ORDER);
        }
    }

    public void shareClick(View view) {
        // Share and save re-render first, so the request carries the design as it is now.
        renderDesign();
        saveImage(ActivityConstant.VALUE_IMAGE_TYPE_SHARE);
    }

    public void saveClick(View view) {
        renderDesign();
        saveImage(ActivityConstant.VALUE_IMAGE_TYPE_SAVE);
    }

    private void saveImage(String type) {
        imageType = type;
        RequestParams params = new RequestParams();
        // The id is sent as a string, like every other form value here.
        params.put("product_id", product.getId() + "");
        params.put("image_type", type);
        try {
            // If the file is missing, the exception is only printed and the request is sent
            // without it.
            params.put("file", getFileStreamPath(ActivityConstant.TEMP_FILE_NAME), "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        request(new SaveImageRequest(this, params, getDesignCaseApplication().getToken()));
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);
        // Replies are told apart by comparing full class names, ignoring case.
        if (request.getClass().getName().equalsIgnoreCase(UpdateOrderRequest.class.getName())) {
            // The reply's data is expected to be a list of orders; its first element is the
            // updated one.
            OrderModel order = ((List<OrderModel>) response.getData()).get(0);
            Intent data = new Intent();
            data.putExtra(ActivityConstant.INTENT_DATA_KEY_ORDER_MODEL, new Gson().toJson(order));
            data.putExtra(ActivityConstant.INTENT_DATA_KEY_MESSAGE, response.getResponseMessage());
            // Returns the updated order and the server message to the caller, then closes.
            setResult(RESULT_OK, data);
            finish();
        } else if (request.getClass().getName().equalsIgnoreCase(SaveImageRequest.class.getName())) {
            // The saved image's record; its id ties the upload and the next screens to this
            // design.
            PhotoModel photo = ((List<PhotoModel>) response.getData()).get(0);
            if (imageType.equals(ActivityConstant.VALUE_IMAGE_TYPE_ORDER)) {
                // The archive upload starts only for orders, keyed by the new photo id.
                startUploadArchiveService(photo.getId());
                Intent intent = new Intent(this, OrderActivity.class);
                intent.putExtra(ActivityConstant.PRODUCT_ID, product.getId());
                intent.putExtra(ActivityConstant.PHOTO_ID, photo.getId());
                startActivity(intent);
            } else if (imageType.equals(ActivityConstant.VALUE_IMAGE_TYPE_SHARE)) {
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra(ActivityConstant.INTENT_DATA_KEY_SHARE_TYPE, ShareActivity.ShareActivity_TYPE_SHARE);
                intent.putExtra(ActivityConstant.PRODUCT_ID, product.getId());
                intent.putExtra(ActivityConstant.PHOTO_ID, photo.getId());
                intent.putExtra(ActivityConstant.PHOTO_THUMB_URL, photo.getUrl_thumb());
                startActivityForResult(intent, ActivityConstant.REQUEST_CODE_SHARE);
            } else if (orderModel != null) {
                Hashtable<String, Integer> linkParams = new Hashtable<>();
                // The order id goes in linkParams, apart from the form params.
                linkParams.put("order_id", orderModel.getId());
                RequestParams params = new RequestParams();
                params.put("photo_id", photo.getId() + "");
                params.put("device_token", getDesignCaseApplication().getToken());
                request(new UpdateOrderRequest(this, params, linkParams));
            } else {
                showToast(response.getResponseMessage());
            }
        }
    }

    @Override
    public void onRequestFailure(BaseRequest request, JSONObject errorResponse) {
        super.onRequestFailure(request, errorResponse);
        // optString gives "" when the error has no message key, so the dialog still opens.
        new MessageDialog(this, errorResponse.optString("message")).show();
    }

    private void startUploadArchiveService(int photoId) {
        Intent intent = new Intent(this, UploadArchiveService.class);
        // The photo id is passed as a string, and the archive by name only.
        intent.putExtra("photo_id", photoId + "");
        intent.putExtra("file", ZIP_FILE_NAME);
        startService(intent);
    }
}
