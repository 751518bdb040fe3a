/*
 * Handles OneSignal's callback for a user opening a notification. It logs the optional "customkey"
 * string from the payload's additional data. When the open came from an action button rather than
 * a plain tap, it also logs that button's id.
 */
package com.alvanor.designcase.app.notification;

import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class DesignCaseNotificationOpenedHandler  implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        if (data != null) {
            // With a null default, optString gives null when the key is absent, so only a present
            // key is logged.
            String customKey = data.optString("customkey", null);
            if (customKey != null)
                Log.i("OneSignalExample", "customkey set with value: " + customKey);
        }

        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
    }
}
