package com.alvanor.designcase.app.design;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target for the case mask. It shows the bitmap and positions the mask view.
 */
class MaskBitmapTarget implements Target {

    final DesignActivity designActivity;

    MaskBitmapTarget(DesignActivity designActivity) {
        this.designActivity = designActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
        designActivity.design_image_case_mask.setImageBitmap(bm);

        // Read as [0] left margin, [1] top margin, [2] width, [3] height.
        int[] viewSize = designActivity.getMaskViewSize();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) designActivity.design_image_case_mask
                .getLayoutParams();
        params.setMargins(viewSize[0], viewSize[1], 0, 0);
        params.width = viewSize[2];
        params.height = viewSize[3];
        designActivity.design_image_case_mask.setLayoutParams(params);

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // A screen restarts once: when its relaunch misses the cache too (the load failed, or the
        // cache can't hold the picture), it stays and shows the picture when it arrives.
        if (designActivity.getIntent().getBooleanExtra("INTENT_DATA_KEY_CASE_RELAUNCHED", false)) {
            return;
        }
        designActivity.getIntent().putExtra("INTENT_DATA_KEY_CASE_RELAUNCHED", true);
        // Restart the activity shortly after closing it
        designActivity.finish();
        // Picasso calls onPrepareLoad for any load not served from the memory cache. Such a load
        // closes the activity and relaunches it 500 ms later with the same intent.
        new Handler().postDelayed(() -> {
            designActivity.finish();
            designActivity.startActivity(designActivity.getIntent());
        }, 500);

    }
}
