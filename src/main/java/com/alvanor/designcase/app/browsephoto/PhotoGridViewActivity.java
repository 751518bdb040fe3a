/*
 * Shows a grid of PhotoGridModel items read from shared preferences and returns a choice to the
 * activity that started it. The request code from the intent sets the title and decides what a tap
 * does. The adapter holds the deserialized list: taps either toggle items in it, or end the screen
 * with the whole list and the tapped index. Results go back through setResult in the
 * BROWSE_PHOTO_DATA extra.
 */
package com.alvanor.designcase.app.browsephoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.orders.SharedPrefHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid with two modes chosen by request code. With the frame code a tap returns the frame at
 * once. Otherwise taps toggle selection and the right button returns the selected photos.
 */
public class PhotoGridViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    String fontPath;
    Typeface tf;
    private GridView gridView;
    private PhotoGridAdapter adapter;
    TextView textviewTitle;
    Button mButtonDone, mButtonLandDone;
    /**
     * Read from the INTENT_DATA_KEY_REQUEST_CODE extra, not from startActivityForResult's code. An
     * absent extra gives 0, which means the default title and multi-select taps.
     */
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gridview);
        fontPath = "fonts/UTM-BryantLG_B.ttf";
        tf = Typeface.createFromAsset(getAssets(), fontPath);
        gridView = (GridView) findViewById(R.id.photo_gridview);
        textviewTitle = (TextView) findViewById(R.id.browse_photo_text_title);
        mButtonDone = (Button) findViewById(R.id.btn_right_done);
        mButtonDone.setTypeface(tf);
        textviewTitle.setTypeface(tf);

        this.requestCode = this.getIntent().getExtras().getInt("INTENT_DATA_KEY_REQUEST_CODE");

        setActivityTitle(this.requestCode);
        // The list comes from shared preferences as Gson JSON, not from the BROWSE_PHOTO_DATA
        // extra; every starter stores it there first.
        String arr = SharedPrefHelper.getimagedesign(this);

        Gson gson = new Gson();
        Type type = new TypeToken<List<PhotoGridModel>>() {
        }.getType();

        // If the stored string is null or empty, Gson returns null; the adapter then shows an
        // empty grid and getSelected returns an empty list.
        ArrayList<PhotoGridModel> gridModelList = gson.fromJson(arr, type);
        adapter = new PhotoGridAdapter(this, gridModelList, getLayoutInflater());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void setOrientation() {
        Log.i("landscapce", "landscape on photo");
        // An INTENT_DATA_KEY_SCREEN_ORIENTATION extra of true forces landscape; otherwise
        // BaseActivity chooses the orientation.
        if (this.getIntent().getBooleanExtra("INTENT_DATA_KEY_SCREEN_ORIENTATION", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            super.setOrientation();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // In frame mode the result carries the whole list plus the tapped position, and the caller
        // picks the frame by index; a tap on the third cell returns index 2.
        if (this.requestCode == ActivityConstant.BROWSE_FRAME_PHOTO_CODE) {
            ArrayList<PhotoGridModel> gridModelList = adapter.getPhotoList();
            Intent data = new Intent();
            data.putParcelableArrayListExtra("BROWSE_PHOTO_DATA", adapter.getPhotoList());
            data.putExtra("INTENT_DATA_KEY_SELECTED_FRAME_INDEX", position);
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        } else {
            PhotoGridModel photoGridModel = (PhotoGridModel) adapter.getItem(position);
            // Toggling changes the item inside the adapter's list, so both the redraw and a later
            // getSelected see it.
            photoGridModel.toogleSelected();
            adapter.notifyDataSetChanged();
        }
    }

    public void onRightButtonClick(View view) {
        // With the frame code this button does nothing and the screen stays open; frames come back
        // only through a tap.
        if (this.requestCode == ActivityConstant.BROWSE_FRAME_PHOTO_CODE) {

        } else {
            ArrayList<PhotoGridModel> gridModels = adapter.getSelected();
            Intent data = new Intent();
            data.putParcelableArrayListExtra("BROWSE_PHOTO_DATA", gridModels);
            this.setResult(Activity.RESULT_OK, data);
        // The stored list is removed only on this path; the frame tap path leaves it in shared
        // preferences.
        SharedPrefHelper.onremoveimage(this);
            this.finish();


        }
    }

    /**
     * The title follows the request code; unknown codes, including 0, fall back to the photo
     * header.
     */
    private void setActivityTitle(int requestCode) {
        switch (requestCode) {
            case ActivityConstant.BROWSE_SERVER_PHOTO_CODE:
                textviewTitle.setText(this.getResources().getText(R.string.base_header_artwork));

                break;
            case ActivityConstant.BROWSE_FRAME_PHOTO_CODE:
                textviewTitle.setText(this.getResources().getText(R.string.base_header_frame));
                break;
            case ActivityConstant.BROWSE_LOCAL_PHOTO_CODE:
                textviewTitle.setText(this.getResources().getText(R.string.base_header_photo));
                break;
            case ActivityConstant.BROWSE_INSTAGRAM_PHOTO_CODE:
                textviewTitle.setText(this.getResources().getText(R.string.base_instargram));
                break;
            case ActivityConstant.BROWSE_FACEBOOK_PHOTO_CODE:
                textviewTitle.setText(this.getResources().getText(R.string.base_facebook));
                break;
            default:
                textviewTitle.setText(this.getResources().getText(R.string.base_header_photo));
        }
    }

}
