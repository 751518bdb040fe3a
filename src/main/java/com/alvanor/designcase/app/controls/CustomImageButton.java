package com.alvanor.designcase.app.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton for layouts; Picasso loads images into it like any ImageView.
 */
public class CustomImageButton extends ImageButton {
    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
