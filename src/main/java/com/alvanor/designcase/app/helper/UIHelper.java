package com.alvanor.designcase.app.helper;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

public class UIHelper {

    /**
     * Lets taps up to extraPx outside child, inside parent, reach child. Runs after layout, when
     * the child's bounds are known.
     */
    public static void expandTouchArea(final View parent, final View child, final int extraPx) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                child.getHitRect(rect);
                rect.inset(-extraPx, -extraPx);
                parent.setTouchDelegate(new TouchDelegate(rect, child));
            }
        });
    }

    public static void setSubTextColor(TextView view, String full, String sub, int color) {
        GraphicHelper.setColor(view, full, sub, color);
    }
}
