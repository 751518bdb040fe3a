/*
 * Starts a drag of a photo on long press, carrying the photo's source and thumbnail URLs, its type
 * and its id as intent extras inside ClipData.
 */
package com.alvanor.designcase.app.design;

import android.content.ClipData;
import android.content.Intent;
import android.view.View;

import com.alvanor.designcase.app.browsephoto.PhotoGridModel;

public class MyLongClickListener implements View.OnLongClickListener {

	private PhotoGridModel photoGridModel;
	private String imagePath;

	public MyLongClickListener(PhotoGridModel photoGridModel) {
		this.photoGridModel = photoGridModel;
	}

	@Override
	public boolean onLongClick(View v) {
		System.out.println("image path " + imagePath);
		ClipData data = null;
		String[] mime_type = { "" };

		Intent result = new Intent();
		result.putExtra("source", photoGridModel.getSourceImageUrl());
		result.putExtra("thumb", photoGridModel.getThumbImageUrl());
		result.putExtra("type", photoGridModel.getType());
		result.putExtra("id", photoGridModel.getId());

		ClipData.Item item = new ClipData.Item(result);
		mime_type[0] = "text/vnd.android.intent";

		// The view's tag becomes the clip label, so the view must have a non-null tag; the view
		// itself is passed as local state for the drop target.
		data = new ClipData(v.getTag().toString(), mime_type, item);
		View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
		v.startDrag(data, shadowBuilder, v, 0);
		return true;
	}

}
