/*
 * Robolectric tests of the home screen's side drawer, its seven rows and the screens or external
 * intents each row starts. Most tests start through launch() and then drive views directly: click
 * and press find a view by its exact text, click it and drain the main looper, and tapRow opens
 * the drawer with the menu label, taps a list position and checks that the drawer closed. Outcomes
 * are read from the application's queue of started intents through next(), popped in start order.
 * checkActivities(true), alone or through withoutTheFacebookApp, makes only registered intents
 * resolvable, which drives the app's fallback toasts.
 */
package com.alvanor.designcase.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvanor.designcase.app.about.BankAccountActivity;
import com.alvanor.designcase.app.about.GuideActivity;
import com.alvanor.designcase.app.about.IntroductionActivity;
import com.alvanor.designcase.app.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import java.time.Duration;

/** The home screen's drawer: the menu button, the seven rows and what each one opens. */
public class HomeDrawerTest extends AppTestBase {

    /**
     * Looks the label up in the activity's current language, then clicks the first view showing
     * exactly that text; a missing label gives press a null view and the call fails there.
     */
    public static void click(Activity activity, int textRes) {
        press(findText(activity.getWindow().getDecorView(), activity.getString(textRes)));
    }

    public static void press(View view) {
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Only a browser is installed: it handles the fan page's web address, and nothing else opens. */
    public static Intent withoutTheFacebookApp() {
        // With checkActivities(true), starting an intent that nothing resolves throws instead of
        // being recorded, so only the one registered web intent can open.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/fanpage.example"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        return web;
    }

    /**
     * Pre-order search for a TextView whose whole text equals the string; unlike collectText it
     * also matches invisible views. Returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the drawer with the menu button and taps a row of its list. */
    private MainActivity tapRow(MainActivity home, int position) {
        click(home, R.string.home_menu);
        settle(home);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView list = home.findViewById(R.id.drawer_listview);
        // Passes null as the row view and reuses the position as the id, so the listener has to go
        // by position alone.
        list.performItemClick(null, position, position);
        settle(home);
        // Selecting a row must close the drawer again; a row that left it open fails here.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return home;
    }

    /** Lets the drawer's slide run to its end: time passes and frames are drawn. */
    private static void settle(Activity activity) {
        // Three rounds, each advancing the clock by one second and drawing the tree into an
        // offscreen bitmap the size of the window.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.draw(canvas);
        }
    }

    /**
     * Pops the oldest started intent not yet taken; null when the queue is empty.
     */
    private Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void drawerShowsSevenRows() {
        MainActivity home = launch().get();
        ListView list = home.findViewById(R.id.drawer_listview);
        int[] texts = {R.string.introduce, R.string.supportcustomer, R.string.acountant, R.string.assessment,
                R.string.face, R.string.sendmail, R.string.howtouse};
        int[] icons = {R.drawable.about_info, R.drawable.about_phone, R.drawable.about_bank, R.drawable.about_star,
                R.drawable.about_mess, R.drawable.about_email, R.drawable.about_guild};
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(R.id.side_menu_text);
            assertEquals(home.getString(texts[i]), text.getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.side_menu_icon))
                    .getDrawable()).getCreatedFromResId());
            assertEquals("fonts/UTM-BryantLG.ttf",
                    ((ShadowTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void menuBeforeTheListsRequestsThemThenOpens() {
        // A push open starts the home screen with extras, so the start-up lists are not requested.
        Intent push = new Intent(app(), MainActivity.class).putExtra("com.parse.Data", "{}");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        click(home, R.string.home_menu);
        // While the lists are missing, the menu shows this toast and leaves the drawer closed.
        assertTrue(ShadowToast.showedToast("Dữ liệu đang được tải về. Vui thử lại sau 5 giây tiếp theo!"));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        // Only config, bank accounts and transfer fees have to arrive for the menu to work; the
        // product lists are not awaited.
        waitUntil(() -> app().getConfigModelList() != null && app().getBankAccountModelList() != null
                && app().getTransferModelList() != null);
        tapRow(home, 0);
        assertEquals(IntroductionActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void introductionLoadsTheAboutPage() {
        tapRow(launch().get(), 0);
        Intent intent = next();
        assertEquals(IntroductionActivity.class.getName(), intent.getComponent().getClassName());
        IntroductionActivity about = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        WebView web = about.findViewById(R.id.about_webview);
        // The about page's address is built on the server address configured for the test.
        assertEquals(backend.url() + "/api/post/about", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void startAsksForPermissionsAndTheHotlineCallsOnceGranted() {
        MainActivity home = tapRow(launch().get(), 1);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Start-up asks for both permissions at once, under request code 1.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_MEDIA_IMAGES},
                asked.requestedPermissions);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.dialog_message_text_message);
        assertEquals(home.getString(R.string.about_call_confirm) + "0909123456", message.getText().toString());
        View ok = dialog.findViewById(R.id.message_button_linearlayout_ok);
        // Without the permissions, confirming the call starts nothing.
        ok.performClick();
        assertNull(next());
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not deliver the permission answer itself, so the result is fed to the
        // activity by hand.
        home.onRequestPermissionsResult(1, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(home.isFinishing());
        ok.performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0909123456", call.getDataString());
        // Placing the call also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheHome() {
        MainActivity home = launch().get();
        // A single denied permission is enough: the home finishes and shows this toast.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());
        assertEquals("Please , Accept all permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankAccountsListTheStoredBanks() {
        MainActivity home = tapRow(launch().get(), 2);
        Intent intent = next();
        assertEquals(BankAccountActivity.class.getName(), intent.getComponent().getClassName());
        BankAccountActivity banks = Robolectric.buildActivity(BankAccountActivity.class, intent).setup().get();
        ListView list = banks.findViewById(R.id.lv_acountant);
        // The backend serves seven banks; each row is built fresh at its position.
        assertEquals(7, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView address = row.findViewById(R.id.txt_text_address);
        assertEquals("ACB : 1021000001", address.getText().toString());
        Spanned text = (Spanned) address.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // "ACB : " is 6 characters, so the colour span must start at index 6 and cover only the
        // account number.
        assertEquals("ACB : ".length(), text.getSpanStart(span));
        assertEquals(home.getResources().getColor(R.color.RED_HEADER), span.getForegroundColor());
        assertEquals(home.getString(R.string.bank_owner) + "NGUYEN VAN AN",
                ((TextView) row.findViewById(R.id.txt_text_account_name)).getText().toString());
    }

    @Test
    public void bankAccountsWithNoStoredListRequestIt() {
        // Without launch() nothing has stored the bank list yet.
        assertNull(app().getBankAccountModelList());
        BankAccountActivity banks = Robolectric.buildActivity(BankAccountActivity.class).setup().get();
        ListView list = banks.findViewById(R.id.lv_acountant);
        // The activity requests the missing list itself, and the adapter fills once the answer is
        // handled on the main looper.
        waitUntil(() -> list.getAdapter().getCount() == 7);
        assertNotNull(app().getBankAccountModelList());
    }

    @Test
    public void rateOpensTheMarketOrToasts() {
        MainActivity home = tapRow(launch().get(), 3);
        // Activity checks are still off here, so the market intent is recorded as started.
        assertEquals("market://details?id=com.alvanor.designcase.app&hl=en", next().getDataString());
        // With checks on, nothing resolves the market address and the app falls back to a toast.
        shadowOf(app()).checkActivities(true);
        tapRow(home, 3);
        assertEquals("Hiện tại không thể đánh giá app. Vui lòng thử lại sau", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fanPageOpensTheAppOrTheWebPageWithAToast() {
        MainActivity home = tapRow(launch().get(), 4);
        // With checks off the app intent starts and no toast is shown.
        assertEquals("fb://page/100000000000001", next().getDataString());
        assertNull(ShadowToast.getTextOfLatestToast());

        Intent web = withoutTheFacebookApp();
        tapRow(home, 4);
        // Once only the browser resolves, the next recorded start is the web address, and the
        // toast asks for the app.
        assertEquals(web.getData(), next().getData());
        assertEquals("Vui lòng cài đặt Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailOpensAChooserToTheContactAddress() {
        tapRow(launch().get(), 5);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hotro@backend.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("text/plain", send.getType());
        assertEquals("DesignCase", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void guideOffersYouTubeOrThePhotoGuide() {
        MainActivity home = tapRow(launch().get(), 6);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.about_guide), shadowOf(dialog).getTitle().toString());
        // The positive answer opens the video guide as a view intent.
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("https://www.youtube.com/watch?v=guide-example", next().getDataString());

        tapRow(home, 6);
        // The negative answer opens the photo guide: nine pages, closed by its close label.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent intent = next();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals(9, ((ViewPager) guide.findViewById(R.id.vp_support)).getAdapter().getCount());
        click(guide, R.string.close);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void logoutLogsTheDeviceInAgain() {
        MainActivity home = launch().get();
        String oldToken = app().getToken();
        // Goes through the controller directly rather than a drawer row.
        home.mMainController.onNavigationDrawerItemSelected(SildeMenuAdapter.LOGOUT);
        assertTrue(home.isFinishing());
        // Logout clears the token to an empty string before the login screen starts.
        assertEquals("", app().getToken());
        Intent intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The login screen logs the device in by itself and finishes once the answer is stored.
        waitUntil(login::isFinishing);
        assertFalse(app().getToken().isEmpty());
        // The new login yields a fresh token, and the home screen is started again.
        assertFalse(oldToken.equals(app().getToken()));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
