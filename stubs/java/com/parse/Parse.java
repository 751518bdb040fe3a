package com.parse;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Parse SDK (a push service; the served 1.10.0 lacks PushService.setDefaultPushCallback). */
public class Parse {
    public static void initialize(Context context, String applicationId, String clientKey) {
        Log.d("Parse", "initialize " + applicationId);
    }
}
