package com.onesignal;

import org.json.JSONObject;

/** Stand-in for OneSignal's OSNotificationPayload (a push service): the notification's custom data. */
public class OSNotificationPayload {
    public JSONObject additionalData;
}
