package com.alvanor.designcase.app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class GraphicHelper {

    /**
     * Decodes the file at the largest power-of-two reduction that still covers reqWidth x
     * reqHeight. For example, a 1412x1412 file asked at 470x470 is decoded at half size, 706x706.
     */
    public static Bitmap decodeSampledBitmapFromFilePath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows full with its first occurrence of part in color. A part not found in full leaves the
     * whole text uncoloured.
     */
    public static void setColor(TextView view, String full, String part, int color) {
        SpannableString text = new SpannableString(full);
        int start = full.indexOf(part);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    /**
     * Returns a new bitmap: the filter texture (same size as src) blended over src in overlay
     * mode, which keeps the photo's detail under any texture. src is left unchanged.
     */
    public static Bitmap applyFilter(Bitmap src, Bitmap filter) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas.drawBitmap(filter, 0, 0, paint);
        return result;
    }
}
