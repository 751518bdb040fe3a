/*
 * Shows a product's artwork or frame albums from the server as an expandable list, then fetches
 * the photos of a tapped album and opens them in a photo grid. onCreate reads the product id and
 * album type from the intent, wires the list listeners and sends the album request.
 * onRequestSuccess tells the two responses apart by request class: an album response fills the
 * adapter, and a photo response builds PhotoGridModel items. The photo list is stored as JSON in
 * shared preferences before the grid starts, and the grid reads it back from there. When the grid
 * returns RESULT_OK, its result intent is passed up unchanged and this screen closes.
 */
package com.alvanor.designcase.app.browsephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.ArtworkPhotoRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.ArtworkalbumRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.model.ArtworkalbumModel;
import com.alvanor.designcase.app.model.PhotoModel;
import com.alvanor.designcase.app.orders.SharedPrefHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BrowseServerPictureActivity extends BaseActivity {

    private ExpandableListView browse_local_listview;
    private TextView browse_local_text_title;
    private BrowseServerPictureAdapter adapter;
    /**
     * Product id from the PRODUCT_ID extra, 1 when that extra is absent; both the album request
     * and the photo request send it.
     */
    int productId;
    String fontPath;
    Typeface tf;
    /**
     * Album kind from the intent. "frame", in any letter case, selects the frame titles, item
     * types and request code; every other value is handled as artwork.
     */
    private String albumType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browse_server);
        getRootViewGroup().setBackgroundColor(Color.WHITE);

        this.productId = this.getIntent().getIntExtra("PRODUCT_ID", 1);

        fontPath = "fonts/UTM-BryantLG_B.ttf";
        // Bold face used only for the header title; child rows load their own font in the adapter.
        tf = Typeface.createFromAsset(getAssets(), fontPath);

        browse_local_listview = (ExpandableListView) findViewById(R.id.browse_local_listview);
        browse_local_text_title = (TextView)findViewById(R.id.browse_local_text_title);
        browse_local_text_title.setTypeface(tf);

        adapter = new BrowseServerPictureAdapter(this);
        browse_local_listview.setAdapter(adapter);

        // A child row is a sub-album, so tapping it requests that sub-album's photos by its
        // category id. Returning false leaves the list's default child handling in place.
        browse_local_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                showLog("child click group pos " + groupPosition + " child position " + childPosition);
                ArtworkalbumModel model = (ArtworkalbumModel)adapter.getChild(groupPosition, childPosition);
                request(buildPhotoRequest(productId, model.getCategory_id()));
                return false;
            }
        });

        // Returning true consumes every group tap, so groups never expand or collapse by tap and
        // stay as onRequestSuccess left them. A group with no children is itself an album and
        // fetches its photos; a group with children does nothing when tapped.
        browse_local_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                showLog("child click group pos " + groupPosition);
                ArtworkalbumModel model = (ArtworkalbumModel)adapter.getGroup(groupPosition);
                if(model.getChildren().size() == 0){
                    request(buildPhotoRequest(productId, model.getCategory_id()));
                }
                return true;
            }
        });

        // The intent must carry extras with INTENT_DATA_KEY_ALBUM_TYPE set; a null type throws at
        // the equalsIgnoreCase call below.
        this.albumType = this.getIntent().getExtras().getString("INTENT_DATA_KEY_ALBUM_TYPE");
        if(this.albumType.equalsIgnoreCase("frame")){
            this.browse_local_text_title.setText(getResources().getString(R.string.base_header_frame));
        }
        else{
            this.browse_local_text_title.setText(getResources().getString(R.string.base_header_artwork));
        }


        if(this.albumType.equalsIgnoreCase("frame")){
            // In frame mode, a list already passed in reopens the grid at once with the frame code, so
            // a tap returns the chosen frame; the grid reads the list from shared preferences. The
            // album request below still runs.
            ArrayList<PhotoGridModel> gridModelList = this.getIntent().getExtras().getParcelableArrayList("BROWSE_PHOTO_DATA");
            if ( (gridModelList != null) && (gridModelList.size() > 0) ) {
                SharedPrefHelper.setimagedesign(this, new Gson().toJson(gridModelList));
                Intent intent;
                if (isLandscape) {
                    intent = new Intent(this, PhotoGridViewLandscapeActivity.class);
                } else {
                    intent = new Intent(this, PhotoGridViewActivity.class);
                }
                intent.putExtra("INTENT_DATA_KEY_REQUEST_CODE", ActivityConstant.BROWSE_FRAME_PHOTO_CODE);
                intent.putParcelableArrayListExtra("BROWSE_PHOTO_DATA", gridModelList);
                startActivityForResult(intent, ActivityConstant.BROWSE_FRAME_PHOTO_CODE);
            }
        }

        // Sent in both modes, even after the grid was started from a passed-in list, so the album
        // list loads underneath it.
        request(this.buildAlbumRequest(productId, albumType));
    }

    /**
     * Sends the product id, the current user id and the album type as form parameters.
     * onRequestSuccess reads the response data as a list of ArtworkalbumModel.
     */
    private BaseRequest buildAlbumRequest(int productId, String albumType){
        RequestParams rp = new RequestParams();
        rp.put("product_id", productId + "");
        rp.put("user_id", this.getDesignCaseApplication().getUserID());
        rp.put("type", albumType);
        return new ArtworkalbumRequest(this, rp);
    }

    /**
     * Product id, user id and album id travel in a Hashtable next to an empty RequestParams.
     * Hashtable rejects null values, so a null user id throws NullPointerException here.
     */
    private BaseRequest buildPhotoRequest(int productId, int albumId){
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("product_id", productId + "");
        params.put("user_id", this.getDesignCaseApplication().getUserID());
        params.put("album_id", albumId + "");
        RequestParams rp = new RequestParams();
        return new ArtworkPhotoRequest(this, rp, params);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);
        // Null data on either request shows one toast and returns; no grid opens and the list
        // keeps its current contents.
        if(response.getData() == null){
            showToast(getResources().getString(R.string.browse_photo_artwork_null_message));
            return;
        }

        // Responses are told apart by the request's class name, so each request type must stay a
        // distinct class.
        if(request.getClass().getName().equalsIgnoreCase(ArtworkalbumRequest.class.getName())){
            List<ArtworkalbumModel> artworkalbumModelList = (List<ArtworkalbumModel>)response.getData();
            adapter.setArtworkalbumModelList(artworkalbumModelList);

            // Every group is expanded once after loading. Because the group listener swallows
            // taps, the list then stays fully open.
            for(int i = 0; i < artworkalbumModelList.size(); i++){
                browse_local_listview.expandGroup(i);
            }
        }

        else if(request.getClass().getName().equalsIgnoreCase(ArtworkPhotoRequest.class.getName())
                ){
            List<PhotoModel> photoModelList = (List<PhotoModel>)response.getData();
            ArrayList<PhotoGridModel> photoGridModelArrayList = new ArrayList<>();


            // Each server photo becomes an unselected grid item. Its type, which the constructor
            // sets to background, is then overwritten to frame or background according to
            // albumType.
            for(PhotoModel photoModel: photoModelList){
                PhotoGridModel photoGridModel =  new PhotoGridModel(photoModel);
                if(this.albumType.equalsIgnoreCase("frame"))
                    photoGridModel.setType(PhotoGridModel.PHOTO_SERVER_TYPE_FRAME);
                else
                    photoGridModel.setType(PhotoGridModel.PHOTO_SERVER_TYPE_BACKGROUND);
                photoGridModelArrayList.add(photoGridModel);
            }


            // The same list goes into shared preferences as JSON, which the grid reads, and also
            // into the BROWSE_PHOTO_DATA extra.
            Gson gson = new Gson();
            String imagedesign = gson.toJson(photoGridModelArrayList);

            Intent intent;
            // isLandscape picks the landscape subclass of the grid, which shares all of its code
            // with the portrait one.
            if(isLandscape){
                intent = new Intent(this, PhotoGridViewLandscapeActivity.class);
            }
            else
            {
                intent = new Intent(this, PhotoGridViewActivity.class);
            }
            SharedPrefHelper.setimagedesign(this, imagedesign);
            // The artwork code puts the grid in multi-select mode; the frame code makes a single tap
            // return the frame.
            int request_code = ActivityConstant.BROWSE_SERVER_PHOTO_CODE;
            if(albumType.equalsIgnoreCase("frame")){
                request_code = ActivityConstant.BROWSE_FRAME_PHOTO_CODE;
            }
            intent.putParcelableArrayListExtra("BROWSE_PHOTO_DATA", photoGridModelArrayList);
            intent.putExtra("INTENT_DATA_KEY_REQUEST_CODE", request_code);
            startActivityForResult(intent, request_code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either grid code with RESULT_OK forwards the grid's data intent as this screen's result
        // and closes it: selected photos in artwork mode, or the list plus the chosen frame index
        // in frame mode. A cancel keeps the album list open for another choice.
        if(
                ( (requestCode == ActivityConstant.BROWSE_SERVER_PHOTO_CODE) || (requestCode == ActivityConstant.BROWSE_FRAME_PHOTO_CODE) )
                        && (resultCode == Activity.RESULT_OK)){
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
