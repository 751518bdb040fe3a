/*
 * Lets the user crop a picture whose URI arrives in the intent, then hands the crop back to the
 * caller. The first window focus, when the cropper has its laid-out size, starts a Picasso load
 * into downloadBitmapTarget. That target may reload a small local picture up to twice, then shows
 * the bitmap and keeps it in imageBitmap. rightButtonClick needs that bitmap: it writes the
 * cropped image to a private file and returns the crop rectangle and the picture size as string
 * extras.
 */
package com.alvanor.designcase.app.design;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.helper.UIHelper;
import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends BaseActivity {

	CropImageView cropImageView;
	// The bitmap last shown in cropImageView; the cropper does not hand it back.
	private Bitmap imageBitmap;
	/**
	 * Set once the first focused load starts, so later focus changes, such as after a dialog or on
	 * returning to the screen, don't load again.
	 */
	private boolean isLoadBitmap;
	/**
	 * Counts reloads of a too-small picture; reset to 0 once a bitmap is accepted.
	 */
	private int loadImageCount = 0;

	private CustomButton crop_right_button;
	private RelativeLayout crop_header_right_relative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crop_image);

		cropImageView = (CropImageView) findViewById(R.id.design_cropimageview);

		crop_right_button = (CustomButton) findViewById(R.id.crop_right_button);

		crop_header_right_relative = (RelativeLayout) findViewById(R.id.crop_header_right_relative);
		UIHelper.expandTouchArea(crop_header_right_relative, crop_right_button, (int) getResources().getDimension(R.dimen.layout_right_button_expand));
	}

	public void rightButtonClick(View view) {
		// Until the picture has loaded there is nothing to crop.
		if (imageBitmap == null) {
			return;
		}
		try {
			Bitmap bm = this.cropImageView.getCroppedImage();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			// Quality 100 keeps the JPEG as close to the crop as the format allows; openFileOutput
			// in MODE_PRIVATE replaces any earlier file of this name.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			byte[] bytesArray = bytes.toByteArray();

			FileOutputStream out = openFileOutput("TEMP_FILE_NAME.png", Context.MODE_PRIVATE);
			try {
				out.write(bytesArray);
			} finally {
				out.close();
			}
			showLog("save file complete");
		} catch (IOException e) {
			// Without the saved crop there is no result: the screen stays.
			e.printStackTrace();
			return;
		}

		Intent i = new Intent();
		RectF croprect = cropImageView.getActualCropRect();
		Bitmap bitmap = imageBitmap;
		// Values go out as strings: a left edge of 12.5f becomes "12.5" and a bitmap width of 640
		// becomes "640".
		i.putExtra("x", "" + croprect.left);
		i.putExtra("y", "" + croprect.top);
		i.putExtra("cropWidth", "" + croprect.width());
		i.putExtra("cropHeight", "" + croprect.height());
		i.putExtra("width", "" + bitmap.getWidth());
		i.putExtra("height", "" + bitmap.getHeight());

		 Log.i("CROPIMAGE_TAG", String.format(
		 "x %f y %f width %f cropHeight %f actualWidth %d height %d",
		 croprect.left, croprect.top, croprect.width(), croprect.height(),
		 bitmap.getWidth(), bitmap.getHeight()));

		setResult(RESULT_OK, i);

		finish();
	}

	/**
	 * Picasso keeps only a weak reference to a Target, so this field keeps the callback alive
	 * while a load runs.
	 */
	private final Target downloadBitmapTarget = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
			boolean isSocial = getIntent().getExtras().getBoolean("INTENT_DATA_KEY_PHOTO_TYPE");

			// Small local images are reloaded (at most twice) with a wider target size
			if (bm.getWidth() < cropImageView.getWidth() && bm.getHeight() < cropImageView.getHeight() && loadImageCount < 2 && !isSocial) {
				showLog("width " + bm.getWidth() + " height " + bm.getHeight());
				showLog("load 2nd time");
				// For a 1000×800 cropper, a 600×500 local picture triggers a load at 1150×800. A
				// result still smaller than the cropper reloads once more, and the third result is
				// shown whatever its size.
				loadImageCount++;

				String url = getIntent().getExtras().getString("INTENT_DATA_KEY_IMAGE_URI");

				Picasso.get().load(url).resize(cropImageView.getWidth() + 150, cropImageView.getHeight()).centerInside().placeholder(R.drawable.logo).into(downloadBitmapTarget);
			} else {
				loadImageCount = 0;
				showLog("load success");
				dismissProgressDialog();
				imageBitmap = bm;
				cropImageView.setImageBitmap(bm);
			}

		}

		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) {
			dismissProgressDialog();
			showLog("load fail");
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			showLog("prepare load success");
			showProgressDialog();

		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Both photo types load at the cropper's current size with centerInside, so the bitmap
		// fits inside the view; onPrepareLoad shows the progress dialog that the target later
		// closes.
		if (hasFocus && !isLoadBitmap) {
			boolean isSocial = getIntent().getExtras().getBoolean("INTENT_DATA_KEY_PHOTO_TYPE");
			String url = getIntent().getExtras().getString("INTENT_DATA_KEY_IMAGE_URI");
			showLog("uri " + url + " issocial " + isSocial);

			if (isSocial) {
				Picasso.get().load(url).resize(cropImageView.getWidth(), cropImageView.getHeight()).centerInside().placeholder(R.drawable.logo).into(downloadBitmapTarget);
			} else {

				showLog("scaleBitmapFromFilePath " + url);

				Picasso.get().load(url).resize(cropImageView.getWidth(), cropImageView.getHeight()).centerInside().placeholder(R.drawable.logo).into(downloadBitmapTarget);
			}

			isLoadBitmap = true;
		}
	}
}
