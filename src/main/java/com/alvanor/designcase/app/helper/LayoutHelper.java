package com.alvanor.designcase.app.helper;

import android.content.Context;

public class LayoutHelper {

    /**
     * The system status bar height in pixels, or 0 where the platform does not name it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
