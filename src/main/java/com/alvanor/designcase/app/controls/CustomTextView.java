/*
 * TextView whose typeface can come from an asset path given in its customFont attribute. Only the
 * constructors that receive attributes apply it.
 */
package com.alvanor.designcase.app.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvanor.designcase.app.R;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Reads the CustomTextView styleable, using defStyle as the default style attribute.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, defStyle, 0);

        // customFont holds the font asset path. When it is absent, the typeface is left unchanged.
        String font = a.getString(R.styleable.CustomTextView_customFont);
        if (font != null) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), font);
            setTypeface(tf);
        }

        // Releases the typed array after the attribute is read.
        a.recycle();
    }
}
