/*
 * Lists the Facebook user's photo albums by name and opens the photos of the one tapped in a grid.
 * Albums are fetched through SimpleFacebook on resume, while none are loaded yet. A tap fetches
 * that album's photos by indexing albumList, whose order matches the adapter's rows. The photos
 * are stored as JSON in shared preferences and also passed as a parcelable extra, and the grid is
 * started for result. The right button logs out and closes with a cancelled result.
 */
package com.alvanor.designcase.app.browsephoto;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.orders.SharedPrefHelper;
import com.google.gson.Gson;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Album;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnAlbumsListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPhotosListener;

import java.util.ArrayList;
import java.util.List;

public class BrowseFacebookActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "BrowseFacebookActivity_TAG";

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Null until the album callback completes; its order matches the names added to the adapter,
     * so a clicked position indexes straight into it.
     */
    private List<Album> albumList;

    private SimpleFacebook simpleFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_facebook);
        getRootViewGroup().setBackgroundColor(Color.WHITE);

        listView = (ListView) findViewById(R.id.listview_facebook_photo);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instance is taken again on each resume. Albums are requested only while albumList is
        // null, so returning from the photo grid does not append the names a second time.
        simpleFacebook = SimpleFacebook.getInstance(this);
        if ( albumList == null )
        simpleFacebook.getAlbums(albumListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        showLog(" position " + position + " id " + id + " view "
                + view.toString());
        // Rows exist only after onComplete has set albumList, so a click always finds it filled.
        Album album = albumList.get(position);
        simpleFacebook.getPhotos(album.getId(), onPhotosListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the one used when opening the photo grid. On success the grid's result
        // is forwarded unchanged and this screen closes.
        if (resultCode == RESULT_OK && requestCode == ActivityConstant.BROWSE_FACEBOOK_PHOTO_CODE) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            System.out.println("cancel");
        }
    }

    // fb listener
    private OnAlbumsListener albumListener = new OnAlbumsListener() {

        @Override
        public void onFail(String reason) {
            dismissProgressDialog();
            showToast(reason);
        }

        @Override
        public void onException(Throwable throwable) {
            dismissProgressDialog();
            showToast("Exception " + throwable.getMessage());
        }

        // Shows the progress dialog while the request runs; onFail, onException and onComplete
        // each dismiss it.
        @Override
        public void onThinking() {
            showProgressDialog();
            showLog("thinking albumListener");
        }

        @Override
        public void onComplete(List<Album> response) {
            dismissProgressDialog();
            // Stored before the names are added, so list positions and albumList indices stay
            // aligned.
            albumList = response;
            for (Album album : response) {
                adapter.add(album.getName());
                System.out.println("name " + album.getName() + " des "
                        + album.getDescription() + " link" + album.getLink()
                        + " count " + album.getCount() + " cover "
                        + album.getCoverPhotoId());
            }
            adapter.notifyDataSetChanged();

        }

    };

    private OnPhotosListener onPhotosListener = new OnPhotosListener() {

        @Override
        public void onFail(String reason) {
            progressDialog.dismiss();
            Log.i(TAG, "Bad thing happened " + reason);
        }

        @Override
        public void onException(Throwable throwable) {
            progressDialog.dismiss();
            Log.e(TAG, "Bad thing happened", throwable);
        }

        @Override
        public void onThinking() {
            showProgressDialog();
            Log.i(TAG, "Thinking...");
        }

        @Override
        public void onComplete(List<Photo> response) {
            progressDialog.dismiss();
            Log.i(TAG, "Number of photos = " + response.size());
            // Each Facebook photo is wrapped in the same PhotoGridModel type that the local picker
            // builds.
            ArrayList<PhotoGridModel> dataList = new ArrayList<PhotoGridModel>();
            for (Photo photo : response) {
                dataList.add(new PhotoGridModel(photo));
            }
            Intent intent = null;
            // isLandscape, inherited from BaseActivity, picks the landscape or portrait grid
            // activity.
            if (isLandscape)
                intent = new Intent(BrowseFacebookActivity.this,
                        PhotoGridViewLandscapeActivity.class);
            else
                intent = new Intent(BrowseFacebookActivity.this,
                        PhotoGridViewActivity.class);

            // The request code is also sent as an extra, matching the one passed to
            // startActivityForResult and checked in onActivityResult.
            intent.putExtra("INTENT_DATA_KEY_REQUEST_CODE", ActivityConstant.BROWSE_FACEBOOK_PHOTO_CODE);
            // The grid reads the photos from shared preferences, as the other starters store them.
            SharedPrefHelper.setimagedesign(BrowseFacebookActivity.this, new Gson().toJson(dataList));
            // putParcelableArrayListExtra requires PhotoGridModel to be Parcelable; the same list
            // also travels as JSON in preferences.
            intent.putParcelableArrayListExtra(
                    "BROWSE_PHOTO_DATA", dataList);
            startActivityForResult(
                    intent,
                    ActivityConstant.BROWSE_FACEBOOK_PHOTO_CODE);

        }

    };

    public void onRightButtonClick(View v) {
        // The outcome arrives in mOnLogoutListener, which closes this screen only on a successful
        // logout.
        simpleFacebook.logout(mOnLogoutListener);
    }

    private final OnLogoutListener mOnLogoutListener = new OnLogoutListener() {

        @Override
        public void onThinking() {
            showProgressDialog();
        }

        @Override
        public void onLogout() {
            dismissProgressDialog();
            // The caller gets RESULT_CANCELED with no data, as it would if the user backed out.
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onException(Throwable throwable) {
            dismissProgressDialog();
            // The message is read only for a non-null throwable; failures are just logged and the
            // screen stays open.
            if (throwable != null) {
                showLog("onException " + throwable.getMessage());
            }
        }

        @Override
        public void onFail(String reason) {
            dismissProgressDialog();
            showLog("onFail " + reason);
        }
    };
}
