/*
 * Picasso transformation that repaints the source into a new transparent ARGB bitmap through a
 * bitmap shader, filling only a round rectangle. For a 100x80 source with margin 4, the rectangle
 * is (4,4)-(96,76).
 */
package com.fenvaRix;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that clips the image to a rectangle with round corners of radius px,
 * inset margin px on every side; the inset stays transparent.
 */
public class RoundedCornersTransformation implements Transformation {
    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 keeps an alpha channel, so the rounded corners and the inset stay transparent.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Picasso requires a transformation that returns a new bitmap to recycle the source; the
        // source must not be used after this.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches results under this key, so both values go into it; otherwise two radii
        // would share one cached bitmap.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
