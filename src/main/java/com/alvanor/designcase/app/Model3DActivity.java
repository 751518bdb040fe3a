/*
 * Shows a phone-case 3D model textured with the user's design, spins it until the user drags it,
 * and starts an order from a button. The product arrives as JSON in the launching intent, and the
 * case texture is read from a PNG in app storage. The order button first uploads the design image
 * when no photo id is known yet, keeps the returned id, then starts an archive upload service and
 * the order screen. One progress dialog is shared by the initial load and the upload, and
 * isButtonTouch keeps frame updates from closing the upload dialog.
 */
package com.alvanor.designcase.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.SaveImageRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.dialog.MessageDialog;
import com.alvanor.designcase.app.helper.GraphicHelper;
import com.alvanor.designcase.app.model.PhotoModel;
import com.alvanor.designcase.app.orders.OrderActivity;
import com.alvanor.designcase.app.product.ProductResponse;
import com.alvanor.designcase.app.service.UploadArchiveService;
import com.fenvaRix.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import min3d.core.Object3dContainer;
import min3d.core.RendererActivity;
import min3d.parser.IParser;
import min3d.parser.ObjParser;
import min3d.parser.Parser;
import min3d.vos.Light;

import org.json.JSONObject;

public class Model3DActivity extends RendererActivity {
    private static final String IMAGE_ID = "image_id";
    private static final String ZIP_FILE_NAME = "DesignCase_Image_Archive.zip";
    private static final String DOWNLOAD_ZIP_FILE_NAME = "DesignCase_Image_Archive_Download.zip";
    private static final String CONFIG_FILE_NAME = "config.text";
    // Animation Variables
    private final float TOUCH_SCALE = 0.2f;
    /**
     * The parsed model that all rotation code works on; it is null before initScene runs and again
     * after onDestroy.
     */
    private Object3dContainer objModel;
    private IParser parser;
    private float oldX;
    private float oldY;
    /**
     * Set in onResume; until then it is 0, which makes getBitmap pick the smaller texture size.
     */
    private int screenHeight;
    /**
     * Set by order and never reset, so once the button is pressed, frame updates stop closing the
     * progress dialog.
     */
    private boolean isButtonTouch = false;
    private boolean isShowProgressFirstime = false;
    private ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean productModel;

    /**
     * Becomes true on the first touch event and is never cleared, so the automatic spin in
     * updateScene stops for good after the first touch.
     */
    private boolean touch = false;

    /**
     * A value of 0 means no image has been saved for this screen yet, so order uploads one first.
     */
    private int photoId;

    private static final String DEBUG_DESIGN = "DesignActivity_DEBUG";

    private CustomButton design_button_order;
    private ProgressDialog progressDialog;

    String fontPath;
    Typeface tf;

    @Override
    protected void onCreateSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The extras must hold the product JSON, or the fromJson result is null and the header and
        // price calls fail; PHOTO_ID defaults to 0 when it is absent.
        Bundle bundle        = getIntent().getExtras();
        String modelJSON     = bundle.getString("INTENT_DATA_KEY_PRODUCT_MODEL");
        Gson   gson          = new Gson();
        productModel = gson.fromJson(modelJSON, ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean.class);
        photoId      = bundle.getInt("PHOTO_ID", 0);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_view_3d);

        TextView textViewHeader = (TextView) findViewById(R.id.textview_header);
        RelativeLayout rlView3D = (RelativeLayout) findViewById(R.id.rl_view_3d);
        // The renderer's surface is placed inside the layout instead of filling the window, so the
        // header and order button stay visible around it.
        rlView3D.addView(_glSurfaceView);

        fontPath = "fonts/UTM-BryantLG.ttf";
        tf = Typeface.createFromAsset(getAssets(), fontPath);

        textViewHeader.setTypeface(tf);
        textViewHeader.setText(productModel.getDevice_name());
        design_button_order = (CustomButton) findViewById(R.id.design_button_order);
        // Integer division gives whole thousands, for example a price of "125500" becomes 125 and
        // is shown as "125k"; a price string that is not a number makes parseInt throw.
        int   price = (Integer.parseInt(productModel.getPrice()))/1000;

        design_button_order.setText(price + "k");
        design_button_order.setTypeface(tf);
        // The dialog stays up until the first onUpdateScene call closes it.
        showProgressDialog();
    }

    @Override
    protected void glSurfaceViewConfig() {
        // Asks for 8 bits for each RGBA channel, a 16-bit depth buffer and no stencil; the alpha
        // channel lets the scene's transparent background show.
        _glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0); // Force alpha
        _glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Placing the surface on top with a translucent format lets the layout behind show through
        // where the model does not draw.
        _glSurfaceView.setZOrderOnTop(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        isShowProgressFirstime = true;
    }

    @Override
    public void initScene() {
        loadModel();
    }

    private void loadModel() {
        // Transparent background ( rgba )
        scene.backgroundColor().setAll(0.0f,0.0f,0.0f,0.0f);
        scene.lights().add(new Light());

        // The final true flag is passed to the min3d parser together with the raw OBJ resource;
        // the parse call must finish before textures are added or the object is read.
        parser = Parser.createParser(Parser.Type.OBJ, getResources(), "com.alvanor.designcase.app:raw/iphone6_obj", true);
        parser.parse();

        ((ObjParser) parser).addTexture("Iphone6_OpLung", IMAGE_ID, getBitmap());

        // Texture names come in pairs, so indices 0 and 1 form the first pair and 2 and 3 a second
        // one when the array has more than two entries.
        String[] strTexture = Utils.get3DTexture();
        if(strTexture != null) {
            ((ObjParser) parser).addTexture(strTexture[0], strTexture[1]);
            if(strTexture.length > 2) {
                ((ObjParser) parser).addTexture(strTexture[2], strTexture[3]);
            }
        }
        objModel = parser.getParsedObject();
        objModel.lightingEnabled(true);

        // The model is scaled to 0.02 on every axis so that it fits the camera view.
        objModel.scale().y = 0.02f;
        objModel.scale().x = 0.02f;
        objModel.scale().z = 0.02f;
        scene.addChild(objModel);
        Log.d("objModel.position", "objModel.position: " + objModel.position());
        objModel.position().y = 0f;
    }

    private void loadCube() {
        // Each box is lifted by half its size, 0.75 for the 1.5 cube and 0.4 for the 0.8 box, so
        // that both rest on y = 0.
        Object3dContainer cube = new min3d.objectPrimitives.Box(1.5f, 1.5f, 1.5f);
        cube.position().y = .75f;
        cube.normalsEnabled(false);
        scene.addChild(cube);

        Object3dContainer box = new min3d.objectPrimitives.Box(0.8f, 0.8f, 0.8f);
        box.position().y = .4f;
        box.position().x = 1.3f;
        box.position().z = 1.3f;
        box.rotation().y = 45;
        box.normalsEnabled(false);
        scene.addChild(box);
    }

    @Override
    protected void onDestroy() {
        System.out.println("onDestroy iphone4_mtl activity ");
        // References to the model, parser, handlers, surface and scene are dropped before the
        // superclass tears the activity down.
        objModel = null;
        parser = null;
        _initSceneHander = null;
        _updateSceneHander = null;
        _glSurfaceView = null;
        scene = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        System.out.println("onStop iphone4_mtl activity");
        super.onStop();
        // Closing the dialog here keeps it from staying attached to a window that is no longer
        // visible.
        dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        System.out.println("onPause iphone4_mtl activity");
        super.onPause();
    }

    @Override
    public void updateScene() {
        if(!touch) {
            // While untouched, the tilt stays at 8 and the spin adds 2 every frame, so the y angle
            // keeps growing without wrapping.
            objModel.rotation().x = 8;
                objModel.rotation().y += 2;
        }
    }

    @Override
    public void onUpdateScene() {
        // The first frame after loading closes the loading dialog; after the order button is
        // pressed this is skipped so the upload dialog stays up.
        if(!isButtonTouch)
            dismissProgressDialog();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // get location of the touch
        float x = event.getX();
        float y = event.getY();
        // Setting this on any event, including a plain tap, stops the automatic spin.
        touch = true;

        // if a touch has been made and dragged...
        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // find the position of displacement since last update
            float deltaX = x - oldX;
            // oldX and oldY are saved on every event, so the first move is measured from the point
            // where the finger went down.
            float deltaY = y - oldY;

            // only if the touch is below a certain point on the screen
            if (y >= screenHeight / 10) {
                if (objModel != null) {
                    // rotate using the touch position
                    objModel.rotation().x += (deltaY * TOUCH_SCALE);
                    objModel.rotation().y += (deltaX * TOUCH_SCALE) ;
                }
            }
        }
        // save position of the last touch
        oldX = x;
        oldY = y;
        return true;
    }

    private Bitmap getBitmap() {
        File f = getFileStreamPath("TEMP_FILE_3D_NAME.png");

        // Screens at most 800 pixels tall get a 470-pixel target and larger ones 1412, which
        // limits the memory used by the decoded texture.
        int reqWidth = 1412;
        int reqHeight = 1412;

        if(screenHeight <= 800) {
            reqWidth = 470;
            reqHeight = 470;
        }
        Bitmap tempBitmap = GraphicHelper.decodeSampledBitmapFromFilePath(f.getAbsolutePath(), reqWidth, reqHeight);
        System.out.println("file width " + tempBitmap.getWidth() + " height " + tempBitmap.getHeight());
        return tempBitmap;
    }

    public void order(View view) {
        isButtonTouch = true;
        // With no saved photo the image is uploaded first; otherwise the order screen opens at
        // once with the known id.
        if(photoId == 0) {
            showProgressDialog();
            BaseRequest request = buildSaveImageRequest();
            request.setRequestListener(new BaseRequest.RequestListener() {
                @Override
                public void onRequestFailureString(BaseRequest request, String result) {
                    dismissProgressDialog();
                    MessageDialog messageDialog = new MessageDialog(Model3DActivity.this, result);
                    messageDialog.show();
                }

                @Override
                public void onRequestSuccess(BaseRequest request, Response response) {
                    dismissProgressDialog();
                    // The first photo in the response supplies the id, and an empty list makes
                    // get(0) throw.
                    List<PhotoModel> modelList = (List<PhotoModel>) response.getData();
                    PhotoModel photo = modelList.get(0);
                    System.out.println("raw url "+photo.getUrl_raw());
                    // Keeping the id makes later taps skip the upload and go straight to ordering.
                    photoId = photo.getId();

                    startUploadArchiveService(photoId);
                    startOrderActivity(photoId);
                }

                @Override
                public void onRequestFailure(BaseRequest request, JSONObject jsonObject) {
                    dismissProgressDialog();
                    String message = "";
                    try {
                        // The server's "message" field is shown when present; if reading it
                        // throws, the exception's own message is shown.
                        message = jsonObject.get("message").toString();
                    } catch (Exception e) {
                        message = e.getMessage();
                    }
                    MessageDialog messageDialog = new MessageDialog(Model3DActivity.this, message);
                    messageDialog.show();
                }

                @Override
                public void onRequestStringSuccess(BaseRequest request, String response) {

                }
            });
            request.start();
        } else {
            startOrderActivity(photoId);
        }
    }

    private void startOrderActivity(int photoId) {
        Intent orderActivity      = new Intent(Model3DActivity.this, OrderActivity.class);
        orderActivity.putExtra("PRODUCT_ID", productModel.getId());
        orderActivity.putExtra("PHOTO_ID",photoId);
        startActivity(orderActivity);
    }
    private BaseRequest buildSaveImageRequest() {
        // If the PNG cannot be opened, the exception is printed and the request is still built
        // with only the product id and image type.
        File file = getFileStreamPath("TEMP_FILE_NAME.png");
        if (file == null) {
            return null;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("product_id", productModel.getId() + "");
        requestParams.put("image_type", "order");
        try {
            requestParams.put("file", file, "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return new SaveImageRequest(null, requestParams, "");
    }

    protected void dismissProgressDialog() {
        // The field is only cleared while the dialog is showing, so a dialog that was cancelled
        // with the back key is kept and shown again by showProgressDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showProgressDialog() {
        // A single dialog is created lazily and reused, and show is skipped when it is already
        // visible, so repeated calls never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getText(R.string.loadingMessage).toString());

            // this dialog can't be dismissed by touching outside it
            progressDialog.setCanceledOnTouchOutside(false);
            // this dialog can be cancelled with the back key
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void startUploadArchiveService(int photoId) {
        Intent intent = new Intent(Model3DActivity.this, UploadArchiveService.class);
        // Stopping any running instance first means the service restarts with the new photo id and
        // the archive name instead of carrying on with an earlier request.
        stopService(intent);
        intent.putExtra("photo_id", photoId + "");
        intent.putExtra("file", ZIP_FILE_NAME);
        startService(intent);
    }
}
