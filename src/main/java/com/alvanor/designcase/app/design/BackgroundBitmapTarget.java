/*
 * Receives the case background from Picasso for DesignActivity. A loaded bitmap is shown, photo
 * dimensions are derived from it, the outer case layout is resized to the activity's view size,
 * and the progress dialog closes. A load that must first fetch instead finishes the activity and
 * relaunches it with the same intent, and does so only once per intent.
 */
package com.alvanor.designcase.app.design;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.fenvaRix.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class BackgroundBitmapTarget implements Target {

    final DesignActivity designActivity;

    BackgroundBitmapTarget(DesignActivity designActivity) {
        this.designActivity = designActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
        // Integer division below: with a ratio of 3, a 1000-px-high bitmap gives 333 plus
        // designActivity.height.
        int ratio = Utils.returnHeightRatio(designActivity.getDesignCaseApplication().getHeight(), designActivity.getDesignCaseApplication().getWidth());
        designActivity.mHeightPhoto = bm.getHeight() / ratio + designActivity.height;
        designActivity.mWidthPhoto = bm.getWidth() / ratio + designActivity.height;

        designActivity.design_image_case_background.setImageBitmap(bm);
        int[] viewSize = designActivity.getViewSize();
        int width = viewSize[0];
        int height = viewSize[1];

        // The cast assumes outerCaseLayout sits in a RelativeLayout; setLayoutParams then applies
        // the new width and height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) designActivity.outerCaseLayout
                .getLayoutParams();
        params.width = width;
        params.height = height;
        designActivity.outerCaseLayout.setLayoutParams(params);
        designActivity.dismissProgressDialog();

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Restarts once, as the mask target does.
        if (designActivity.getIntent().getBooleanExtra("INTENT_DATA_KEY_CASE_RELAUNCHED", false)) {
            return;
        }
        designActivity.getIntent().putExtra("INTENT_DATA_KEY_CASE_RELAUNCHED", true);
        // Restart the activity shortly after closing it
        designActivity.finish();
        new Handler().postDelayed(() -> designActivity.startActivity(designActivity.getIntent()), 500);
    }
}
