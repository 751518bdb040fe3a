package com.onesignal;

/** Stand-in for OneSignal's OSNotification (a push service, not served by any registry here). */
public class OSNotification {
    public OSNotificationPayload payload;
}
