package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for Parse's PushService (a push service): keeps the activity pushes open; open() starts it the way the
 * service does when the user opens a push.
 */
public class PushService {
    private static Class<? extends Activity> defaultCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    public static void open(Context context, String channel, JSONObject data) {
        if (defaultCallback == null) return;
        Intent intent = new Intent(context, defaultCallback);
        intent.putExtra("com.parse.Channel", channel);
        intent.putExtra("com.parse.Data", data.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
