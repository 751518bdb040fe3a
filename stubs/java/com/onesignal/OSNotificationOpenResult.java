package com.onesignal;

/** Stand-in for OneSignal's OSNotificationOpenResult (a push service): the opened notification and the action taken. */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
