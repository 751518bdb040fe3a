/*
 * Checks that notification opens passed to OneSignal reach the app's handler, by reading the lines
 * that handler logs under its tag.
 */
package com.alvanor.designcase.app.notification;

import static org.junit.Assert.assertTrue;

import com.alvanor.designcase.app.AppTestBase;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** DesignCaseApplication registers the handler with OneSignal; opened notifications reach it. */
public class DesignCaseNotificationOpenedHandlerTest extends AppTestBase {

    /**
     * Scans Robolectric's captured log for the tag and compares messages exactly, so any change to
     * the logged wording fails the test.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void openedNotificationsReachTheHandler() throws Exception {
        // Extra data carrying customkey is logged with its value. A null data object with an
        // action id is logged as a button press.
        OneSignal.handleNotificationOpen(new JSONObject().put("customkey", "khuyen-mai"), null);
        assertTrue(logged("customkey set with value: khuyen-mai"));
        OneSignal.handleNotificationOpen(null, "xem-ngay");
        assertTrue(logged("Button pressed with id: xem-ngay"));
    }
}
