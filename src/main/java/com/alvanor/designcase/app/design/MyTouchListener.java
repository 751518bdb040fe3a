/*
 * Starts the same photo drag as MyLongClickListener, but from raw touch events: ACTION_DOWN
 * records the time, and an ACTION_UP more than 1200 ms later starts the drag.
 */
package com.alvanor.designcase.app.design;

import android.content.ClipData;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.alvanor.designcase.app.browsephoto.PhotoGridModel;

public class MyTouchListener implements View.OnTouchListener {

	private PhotoGridModel photoGridModel;
	private String imagePath;
	long then = 0;

	public MyTouchListener(PhotoGridModel photoGridModel) {
		this.photoGridModel = photoGridModel;
	}

	/**
	 * startDrag is deprecated from API 24 in favor of startDragAndDrop, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press held longer than 1200 ms starts dragging the photo
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			then = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A press at 1000 ms and a release at 2300 ms gives 1300, which starts a drag; a
			// release exactly 1200 ms after the press does not.
			if ((System.currentTimeMillis() - then) > 1200) {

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

				data = new ClipData(v.getTag().toString(), mime_type, item);
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
				v.startDrag(data, shadowBuilder, v, 0);
				return true;
			} else {
				return false;
			}
		}
		// Other actions, such as moves, are left to the view.
		return false;
	}

}
