/*
 * Groups the device's images into albums by bucket name and lists each album with a cover image
 * and photo count. Tapping an album opens a photo grid for it. Albums are loaded once in onCreate:
 * the external and internal media stores are queried and their rows merged into one table keyed by
 * bucket name. A tap looks up that album's photos by name, stores them as JSON in shared
 * preferences and starts the portrait or landscape grid for result. An OK result from the grid is
 * passed back to this activity's caller.
 */
package com.alvanor.designcase.app.browsephoto;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.orders.SharedPrefHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

public class BrowseLocalPictureActivity extends BaseActivity {

    private ListView listview_photo;
    private BrowseLocalPictureAdapter adapter;

    /**
     * Maps a bucket name to its photos. No list in it is empty, because a list is only created
     * together with its first photo.
     */
    private Hashtable<String, ArrayList<PhotoGridModel>> albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_local);

        listview_photo = (ListView) findViewById(R.id.listview_photo);
        adapter = new BrowseLocalPictureAdapter(this, getLayoutInflater());
        listview_photo.setAdapter(adapter);
        listview_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The album's name is the key back into albumList, so the shown name and the
                // stored key must be identical.
                LocalAlbumModel model = (LocalAlbumModel) parent.getItemAtPosition(position);

                ArrayList<PhotoGridModel> list = albumList.get(model.getName());
                Gson gson = new Gson();
                String json = gson.toJson(list);

                Intent intent = null;
                if (isLandscape)
                    intent = new Intent(BrowseLocalPictureActivity.this,
                            PhotoGridViewLandscapeActivity.class);
                else
                    intent = new Intent(BrowseLocalPictureActivity.this,
                            PhotoGridViewActivity.class);
                // the selected album's photos are handed over as JSON in shared preferences
                SharedPrefHelper.setimagedesign(BrowseLocalPictureActivity.this , json) ;
                // The code matches the check in onActivityResult.
                intent.putExtra("INTENT_DATA_KEY_REQUEST_CODE", ActivityConstant.BROWSE_LOCAL_PHOTO_CODE);
                startActivityForResult(
                        intent,
                        ActivityConstant.BROWSE_LOCAL_PHOTO_CODE);
            }

        });

        // LOAD ALBUM
        albumList = loadAlbum();

        // Hashtable keys come out in no defined order, so albums are not listed by name or date.
        ArrayList<LocalAlbumModel> dataList = new ArrayList<LocalAlbumModel>();
        Set<String> keySet = albumList.keySet();
        for (String key : keySet) {
            ArrayList<PhotoGridModel> list = albumList.get(key);
            // get(0) never fails because no stored list is empty. External rows are read first,
            // newest DATE_TAKEN first, so the cover is the newest external image of the bucket if
            // it has one.
            PhotoGridModel first = list.get(0);
            dataList.add(new LocalAlbumModel(key, first.getSourceImageUrl(),
                    list.size()));
        }
        adapter.setDataList(dataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the local grid is forwarded; after a cancel this screen stays
        // open to pick another album.
        if (requestCode == ActivityConstant.BROWSE_LOCAL_PHOTO_CODE
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private Hashtable<String, ArrayList<PhotoGridModel>> loadAlbum() {

        // Only BUCKET_DISPLAY_NAME and DATA end up in the PhotoGridModel; the other columns are
        // only looked up or read in addMediaFromCursor.
        final String[] columns = { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MINI_THUMB_MAGIC,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DESCRIPTION, };

        Uri externalResouce = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri interalResouce = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        showLog("externalResource 1 " + externalResouce.getPath()
                + " interalResouce 2 " + interalResouce.getPath());

        // Each store is sorted by DATE_TAKEN, newest first, so an album's photos keep that order
        // within each store.
        Cursor cursor1 = getContentResolver().query(externalResouce, columns,
                "", null, // selection args
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        Cursor cursor2 = getContentResolver().query(interalResouce, columns,
                "", null, // selection args
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        Hashtable<String, ArrayList<PhotoGridModel>> map = new Hashtable<String, ArrayList<PhotoGridModel>>();
        // External rows are added before internal ones, so a bucket found in both stores lists its
        // external photos first.
        addMediaFromCursor(cursor1, map);
        addMediaFromCursor(cursor2, map);
        // Both cursors are closed only after their rows have been copied into the map.
        cursor1.close();
        cursor2.close();

        return map;
    }

    private void addMediaFromCursor(Cursor cursor,
            Hashtable<String, ArrayList<PhotoGridModel>> map) {
        // moveToFirst returns false on an empty result, which skips the column lookups and the
        // loop.
        if (cursor.moveToFirst()) {
            // Column indexes are found once per cursor and reused for every row.
            final int bucket = cursor
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            final int data = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);

            final int id = cursor
                    .getColumnIndex(MediaStore.Images.Media._ID);

            final int magic = cursor
                    .getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);
            final int orientation = cursor
                    .getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            final int buquetid = cursor
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

            final int titlepicture = cursor
                    .getColumnIndex(MediaStore.Images.Media.TITLE);

            final int descripiton = cursor
                    .getColumnIndex(MediaStore.Images.Media.DESCRIPTION);

            do {
                // A picture in the storage root has no bucket name; it goes under "".
                final String bucketName = cursor.isNull(bucket) ? "" : cursor.getString(bucket);
                final String dataDetail = cursor.getString(data);

                final String orientationPicture = cursor.getString(orientation);
                final String buquetpicture = cursor.getString(buquetid);

                // The model keeps the bucket name and the file path taken from DATA.
                PhotoGridModel model = new PhotoGridModel(bucketName, dataDetail);
                Log.i("alpha-debug", "bucket " + bucketName);
                Log.i("beta-debug", "path" + dataDetail);
                // Hashtable throws NullPointerException on a null key, hence the "" above.
                if (!map.containsKey(bucketName)) {
                    ArrayList<PhotoGridModel> list = new ArrayList<PhotoGridModel>();
                    list.add(model);
                    map.put(bucketName, list);
                } else {
                    // An existing bucket gets the photo appended, so rows keep the cursor's order
                    // within each album.
                    map.get(bucketName).add(model);
                }

            } while (cursor.moveToNext());
        }
    }

}
