/*
 * Button that can load its typeface from an asset path named by the customFont attribute and wraps
 * every background it is given in a state-aware layer. The wrapper darkens the background while
 * the button is enabled and pressed and fades it while disabled, so any plain drawable gets press
 * and disabled feedback. The one-argument constructor skips init, so no attribute font is read
 * there.
 */
package com.alvanor.designcase.app.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.alvanor.designcase.app.R;

public class CustomButton extends Button {
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Each background set through either setter is wrapped, so the press and disabled effects
        // apply to any drawable passed in.
        super.setBackgroundDrawable(new CustomButtonBackgroundDrawable(background));
    }

    @SuppressLint("NewApi")
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(new CustomButtonBackgroundDrawable(background));
    }

    protected class CustomButtonBackgroundDrawable extends LayerDrawable {
        /**
         * Multiplies each color channel by light gray (0xCC of 0xFF, about 80%), darkening the
         * pressed background by roughly a fifth.
         */
        protected ColorFilter _pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);
        /**
         * Alpha out of 255, so a disabled background is drawn at about 39% opacity.
         */
        protected int _disabledAlpha = 100;

        public CustomButtonBackgroundDrawable(Drawable d) {
            super(new Drawable[] { d });
        }

        public CustomButtonBackgroundDrawable(Drawable[] d) {
            super(d);
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            // Only the enabled and pressed flags matter; other states in the set are ignored.
            for (int state : states) {
                if (state == android.R.attr.state_enabled) {
                    enabled = true;
                } else if (state == android.R.attr.state_pressed) {
                    pressed = true;
                }
            }

            // Mutating first keeps the filter and alpha changes from spreading to other drawables
            // that share the same state.
            mutate();
            // Enabled and pressed gets the darkening filter at full opacity, disabled gets no
            // filter at reduced alpha, and all other cases are drawn plainly.
            if (enabled && pressed) {
                setColorFilter(_pressedFilter);
                setAlpha(255);
            } else if (!enabled) {
                setColorFilter(null);
                setAlpha(_disabledAlpha);
            } else {
                setColorFilter(null);
                setAlpha(255);
            }

            invalidateSelf();

            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            // Returning true makes the view pass its state changes to this drawable.
            return true;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute, so theme-level styles can also supply
        // customFont.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomButton, defStyle, 0);

        // customFont is the font's asset path. It is null when the attribute is absent.
        String font = a.getString(R.styleable.CustomButton_customFont);
        if (font != null) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), font);
            setTypeface(tf);
        }

        // Releases the typed array after the font is read.
        a.recycle();
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Redraws at once so the background shows the new enabled look.
        invalidate();
    }
}
