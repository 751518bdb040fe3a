/*
 * Robolectric tests of AboutActivity's buttons. open() launches MainActivity first, so start-up
 * has stored the version, contacts and page ids the screen reads. Each button either starts an
 * intent, checked through the next activity the app started, or shows a dialog, checked through
 * the latest dialog. A second test removes the store and Facebook apps to check the fallbacks.
 */
package com.alvanor.designcase.app.about;

import static com.alvanor.designcase.app.HomeDrawerTest.press;
import static com.alvanor.designcase.app.HomeDrawerTest.withoutTheFacebookApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AboutActivity (declared, started by nothing) once the app's start has stored the config. */
public class AboutActivityTest extends AppTestBase {

    private AboutActivity open() {
        // Without this launch, the config that About reads has not been stored.
        launch();
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private Intent tap(AboutActivity about, int id) {
        press(about.findViewById(id));
        // Null when the tap shows a dialog instead of starting anything.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndEachButtonOpensItsScreen() {
        AboutActivity about = open();
        assertEquals("Phiên bản 4.2", ((TextView) about.findViewById(R.id.about_text_version)).getText().toString());
        assertEquals("market://details?id=com.alvanor.designcase.app", tap(about, R.id.imb_rate).getDataString());
        assertEquals("fb://page/100000000000001", tap(about, R.id.imb_fb).getDataString());
        assertEquals(BankAccountActivity.class.getName(), tap(about, R.id.imb_account).getComponent().getClassName());
        assertEquals(IntroductionActivity.class.getName(), tap(about, R.id.imb_about).getComponent().getClassName());
        // The email button starts a chooser; the send intent is wrapped inside it as EXTRA_INTENT.
        Intent send = tap(about, R.id.imb_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hotro@backend.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("text/plain", send.getType());

        tap(about, R.id.imb_phone);
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        // The call confirmation appends the stored phone number to the confirm text.
        assertEquals(about.getString(R.string.about_call_confirm) + " 0909123456", shadowOf(phone).getMessage().toString());
        press(phone.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(phone.isShowing());

        tap(about, R.id.imb_guide);
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.about_guide), shadowOf(guide).getTitle().toString());
        // In the guide dialog, it is the negative button that opens GuideActivity.
        press(guide.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(GuideActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheAppsRateToastsAndFanPageOpensTheWebPage() {
        AboutActivity about = open();
        // From here on neither the store nor the Facebook app can handle its intent, so rate only
        // toasts and the fan page opens the web intent returned here.
        Intent web = withoutTheFacebookApp();

        tap(about, R.id.imb_rate);
        assertTrue(ShadowToast.showedToast("Hiện tại không thể đánh giá app. Vui lòng thử lại sau"));
        assertEquals(web.getData(), tap(about, R.id.imb_fb).getData());
        assertEquals("Vui lòng cài đặt Facebook", ShadowToast.getTextOfLatestToast());
    }
}
