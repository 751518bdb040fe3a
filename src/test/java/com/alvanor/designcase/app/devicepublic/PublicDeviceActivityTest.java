/*
 * Opens the public device screen, taps each of its four device buttons by their label strings, and
 * checks that none of the taps started another activity.
 */
package com.alvanor.designcase.app.devicepublic;

import static com.alvanor.designcase.app.HomeDrawerTest.click;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublicDeviceActivityTest extends AppTestBase {
    @Test
    public void showsTheDeviceButtonsAndTapsDoNothing() {
        PublicDeviceActivity screen = Robolectric.buildActivity(PublicDeviceActivity.class).setup().get();
        for (int text : new int[]{R.string.device_iphone, R.string.device_samsung, R.string.device_cup, R.string.device_calendar}) {
            click(screen, text);
        }
        // getNextStartedActivity gives null only when no intent was recorded during any of the
        // four clicks.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
