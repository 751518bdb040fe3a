/*
 * Each test starts at the home screen and follows the intents every screen starts, building the
 * next activity from the captured intent. Setup fakes the build model and preloads the device-name
 * cache, so the screens see a Samsung device whose model is "iPhone 7". The tests check row order,
 * the position extras and request code 101 passed forward, and search filtering. They also check
 * that choosing a material writes it into the app's design JSON and shows a dialog until the
 * design screen returns.
 */
package com.alvanor.designcase.app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.LoadChooseDeviceTest;
import com.alvanor.designcase.app.MainActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.design.DesignActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The v2 catalogue: home → device types → devices → materials → design screen. */
public class CatalogueTest extends AppTestBase {
    /**
     * Runs before every test, so each one sees the same faked device.
     */
    @Before
    public void aSamsungPhoneNamedIPhone7() {
        // The device list matches this model string to put "iPhone 7" first. The cached
        // manufacturer "Samsung" is what heads the device-type list.
        ShadowBuild.setModel("iPhone 7");
        // DeviceName's cache of this device's lookup, so ProductActivity asks no outside server
        app().getSharedPreferences("device_names", 0).edit().putString(Build.DEVICE + ":" + Build.MODEL,
                "{\"manufacturer\":\"Samsung\",\"market_name\":\"iPhone 7\",\"codename\":\"x\",\"model\":\"x\"}").commit();
    }

    /** The screen that from started, built from the intent it sent. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued. That lets a test still call
        // getNextStartedActivityForResult on the same screen afterwards.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // Fails at once if the screen started some other activity than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String rowText(ListView list, int position, int textId) {
        // Builds a fresh row view from the adapter, so the row need not be on screen or laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    static void tap(ListView list, int position) {
        // Passes the adapter's own item id along with the position. Idling the main looper then
        // runs whatever the click posted before the caller checks the result.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With the setup's device, row 1 of the type list is "iPhone", because the cached manufacturer
     * Samsung takes row 0.
     */
    private PhoneCaseActivity iPhones() {
        MainActivity home = launch().get();
        // The home screen's design entry is tapped through the shared helper, which leads to the
        // product type list.
        LoadChooseDeviceTest.tapDesign(home);
        ProductActivity types = open(home, ProductActivity.class);
        tap((ListView) types.findViewById(R.id.product_activity_listview), 1);
        return open(types, PhoneCaseActivity.class);
    }

    @Test
    public void deviceTypesPutTheManufacturerFirstAndOpenTheirDevices() {
        MainActivity home = launch().get();
        LoadChooseDeviceTest.tapDesign(home);
        ProductActivity types = open(home, ProductActivity.class);
        ListView list = types.findViewById(R.id.product_activity_listview);

        // There are two types, with the device's manufacturer Samsung moved to the top.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Samsung", rowText(list, 0, R.id.text_choose));
        assertEquals("iPhone", rowText(list, 1, R.id.text_choose));
        tap(list, 1);
        ShadowActivity.IntentForResult started = shadowOf(types).getNextStartedActivityForResult();
        assertEquals(PhoneCaseActivity.class.getName(), started.intent.getComponent().getClassName());
        // The position extra is 0 although row 1 was tapped. It does not follow the on-screen
        // order that put Samsung first.
        assertEquals(0, started.intent.getIntExtra("PRODUCT_ACTIVITY_POSITION", -1));
        assertEquals(101, started.requestCode);
    }

    @Test
    public void devicesPutThisDeviceFirstAndTheSearchNarrowsThem() {
        PhoneCaseActivity devices = iPhones();
        ListView list = devices.findViewById(R.id.phone_case_listview);
        // "iPhone 7" matches the faked model and leads, ahead of "iPhone 6".
        assertEquals("iPhone 7", rowText(list, 0, R.id.text_choose));
        assertEquals("iPhone 6", rowText(list, 1, R.id.text_choose));

        ((EditText) devices.findViewById(R.id.edit_case_search)).setText("PHONE 6");
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        ShadowActivity.IntentForResult started = shadowOf(devices).getNextStartedActivityForResult();
        assertEquals(MaterialPhoneActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.intent.getIntExtra("PRODUCT_ACTIVITY_POSITION", -1));
        assertEquals(0, started.intent.getIntExtra("PRODUCT_ACTIVITY_MARERIAL_POSITION", -1));
        // The material id sent is the chosen device's code, "iphone6".
        assertEquals("iphone6", started.intent.getStringExtra("PRODUCT_ACTIVITY_MARERIAL_ID"));
        assertEquals(101, started.requestCode);
    }

    @Test
    public void aSearchMatchingNothingEmptiesTheListUntilCleared() {
        PhoneCaseActivity devices = iPhones();
        ListView list = devices.findViewById(R.id.phone_case_listview);
        EditText search = devices.findViewById(R.id.edit_case_search);

        search.setText("Nokia");
        // A search with no match leaves zero rows, and clearing the field brings back both
        // devices.
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aMaterialIsStoredAndOpensTheDesignScreen() {
        PhoneCaseActivity devices = iPhones();
        tap((ListView) devices.findViewById(R.id.phone_case_listview), 0);
        MaterialPhoneActivity materials = open(devices, MaterialPhoneActivity.class);
        ListView list = materials.findViewById(R.id.phone_case_listview);

        assertEquals(1, list.getAdapter().getCount());
        // The row title is the material name and its price, joined by a newline.
        assertEquals("Ốp dẻo in UV\n160000", rowText(list, 0, R.id.text_phone_case_title));
        tap(list, 0);
        // Tapping the material stores it, id 103, in the app's design JSON before the design
        // screen starts.
        assertTrue(app().getJsonDesign().contains("\"id\":103"));
        ShadowActivity.IntentForResult started = shadowOf(materials).getNextStartedActivityForResult();
        assertEquals(DesignActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        // The dialog stays up while the design screen is open. Any returned result, a cancel here,
        // takes it down.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(materials).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
