/*
 * Builds each screen directly with Robolectric, presses buttons by their exact visible label, and
 * reads the intent each press starts. The tests cover the product type or id each button sends and
 * the dialog that stays up until a result returns. They also check that a press before the product
 * list is loaded only toasts. The product list is checked for ordering and filtering by the faked
 * model, along with the cards shown for the chosen product.
 */
package com.alvanor.designcase.app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.design.DesignActivity;
import com.alvanor.designcase.app.design.DesignLandscapeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The v1 screens the manifest declares and nothing starts: choose device, product lists, cards, Apple/Samsung. */
public class ChooseDeviceTest extends AppTestBase {
    /**
     * findViewsWithText matches any view whose text contains the label, ignoring case. Only a
     * Button whose whole text equals the label is clicked, so "iPhone" does not hit "iPhone 4" or
     * "iPhone 5C". The first exact match is clicked and the looper idled; if no button matches,
     * the test fails.
     */
    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no button " + text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsOpenTheProductListsTheCupAndComingSoon() {
        // launch() runs first so the product list is loaded. The next test shows that without it,
        // the iPhone button only toasts.
        launch();
        ChooseDeviceActivity choose = Robolectric.setupActivity(ChooseDeviceActivity.class);
        ShadowActivity screen = shadowOf(choose);

        click(choose, "iPhone");
        ShadowActivity.IntentForResult iphone = screen.getNextStartedActivityForResult();
        assertEquals(ProductCategory.class.getName(), iphone.intent.getComponent().getClassName());
        // iPhone sends product type 1 and Samsung type 2. The 0 is only the default if the extra
        // were missing.
        assertEquals(1, iphone.intent.getIntExtra("INTENT_DATA_KEY_PRODUCT_TYPE", 0));
        assertEquals(101, iphone.requestCode);
        // The dialog shown on the press stays up until the product screen returns, even with a
        // cancel.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.receiveResult(iphone.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clears whatever is left in the started queue, so the next reads see only the Samsung
        // press onward.
        screen.clearNextStartedActivities();

        click(choose, "Samsung");
        Intent samsung = screen.getNextStartedActivity();
        assertEquals(ProductCategory.class.getName(), samsung.getComponent().getClassName());
        assertEquals(2, samsung.getIntExtra("INTENT_DATA_KEY_PRODUCT_TYPE", 0));
        click(choose, "Cốc");
        Intent cup = screen.getNextStartedActivity();
        // The cup goes straight to the landscape design screen with product id 3, with no product
        // list in between.
        assertEquals(DesignLandscapeActivity.class.getName(), cup.getComponent().getClassName());
        assertEquals(3, cup.getIntExtra("PRODUCT_ID", 0));
        click(choose, "Lịch");
        // The calendar button only toasts and starts nothing.
        assertEquals("Comming Soon !", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getNextStartedActivity());
    }

    @Test
    public void iPhoneBeforeTheProductListArrivesOnlyToastsAndTakesTheDialogDown() {
        // No launch() here, so no product list has been loaded when iPhone is pressed.
        ChooseDeviceActivity choose = Robolectric.setupActivity(ChooseDeviceActivity.class);
        click(choose, "iPhone");

        assertEquals("Sản phẩm đang được tải về. Vui thử lại sau 5 giây tiếp theo!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivity());
        // The dialog shown on the press is taken down again once the toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void productsOfTheTypePutThisDeviceFirstAndOpenTheirCards() {
        // This model makes product 4, the 5C, match the current device.
        ShadowBuild.setModel("iPhone 5C");
        launch();
        ChooseDeviceActivity choose = Robolectric.setupActivity(ChooseDeviceActivity.class);
        click(choose, "iPhone");
        ProductCategory products = CatalogueTest.open(choose, ProductCategory.class);
        ListView list = products.findViewById(R.id.product_listview);

        // the supported iPhone products 1, 2, 4, 8 (5 is not supported), the 5C first
        long[] ids = new long[list.getAdapter().getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.getAdapter().getItemId(i);
        }
        // Product 4 leads because it matches the faked model, and the others follow as 1, 2 and 8.
        assertEquals("[4, 1, 2, 8]", Arrays.toString(ids));
        ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.image_choose_device);
        // The first row's icon is created from the 5C drawable resource.
        assertEquals(R.drawable.product_iphone5c, shadowOf(icon.getDrawable()).getCreatedFromResId());

        ((EditText) products.findViewById(R.id.edit_case_search)).setText("3D");
        assertEquals(1, list.getAdapter().getCount());
        CatalogueTest.tap(list, 0);
        Intent intent = shadowOf(products).peekNextStartedActivity();
        assertEquals(8, intent.getIntExtra("PRODUCT_ID", 0));
        // Product 8 sends its code "IP5-3D" and the device "iphone5" along with its id.
        assertEquals("IP5-3D", intent.getStringExtra("PRODUCT_CODE"));
        assertEquals("iphone5", intent.getStringExtra("PRODUCT_DEVICE"));

        ChoosePhoneCaseActivity cards = CatalogueTest.open(products, ChoosePhoneCaseActivity.class);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.rl_phone_case_trans).getVisibility());
        // Each card title is the product name and price joined by a newline: 150000 for the plain
        // case and 259000 for 3D.
        assertEquals("iPhone 5\n150000", text(cards, R.id.text_phone_case_title_trong));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.rl_phone_case_3d).getVisibility());
        assertEquals("iPhone 5 3D\n259000", text(cards, R.id.text_phone_case_title_3d));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.image_white_chose).getVisibility());
    }

    /**
     * Clicks the labelled button and checks that the design screen starts with the given product
     * id.
     */
    private static void assertOpensDesign(Activity screen, String button, int productId) {
        click(screen, button);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(DesignActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(productId, intent.getIntExtra("PRODUCT_ID", 0));
    }

    @Test
    public void appleAndSamsungButtonsOpenTheDesignScreenWithTheirProduct() {
        launch();
        AppleProductActivity apple = Robolectric.setupActivity(AppleProductActivity.class);
        // Because click() matches labels exactly, "iPhone 5" and "iPhone 5C" open different
        // products, 2 and 4.
        assertOpensDesign(apple, "iPhone 4", 1);
        assertOpensDesign(apple, "iPhone 5", 2);
        assertOpensDesign(apple, "iPhone 5C", 4);
        assertOpensDesign(apple, "iPod", 5);
        SamsungProductActivity samsung = Robolectric.setupActivity(SamsungProductActivity.class);
        assertOpensDesign(samsung, "Galaxy S3", 6);
        assertOpensDesign(samsung, "Galaxy S4", 7);
    }
}
