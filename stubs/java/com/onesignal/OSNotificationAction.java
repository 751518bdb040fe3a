package com.onesignal;

/** Stand-in for OneSignal's OSNotificationAction (a push service): body opened, or a button (actionID) tapped. */
public class OSNotificationAction {
    public ActionType type;
    public String actionID;

    public enum ActionType {
        Opened, ActionTaken
    }
}
