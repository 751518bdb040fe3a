/*
 * Reads and writes app values in one private SharedPreferences file: a token, an install value, an
 * order id, a user id, a design image string and three fixed product slots. Each setter edits and
 * commits one key, and each string getter returns an empty string when its key is absent. The
 * product slots hold a ProductDataObject serialized to JSON by Utils.JObjectToJSON and rebuilt by
 * Utils.JsonToObject.
 */
package com.alvanor.designcase.app.orders;

import android.app.Activity;
import android.content.SharedPreferences;

import com.sromku.simple.fb.utils.Utils;

public class SharedPrefHelper {

    static final String KEY_TOKEN = "dicimo.android.token";
    static final String KEY_INSTALL = "dicimo.android.install";
    static final String KEY_ORDER_ID = "dicimo.android.order.id";
    static final String PREF_KEY = "dicimo.android.com";
    static final String KEY_PRODUCT_OBJECT1 = "dicimo.android.product.data1.com";
    static final String KEY_PRODUCT_OBJECT2 = "dicimo.android.product.data2.com";
    static final String KEY_PRODUCT_OBJECT3 = "dicimo.android.product.data3.com";
    static final String OBJECT_IMAGE = "dicimo.android.image_";
    static final String KEY_USER_ID = "dicimo.android.user.id";
    /**
     * The first getPrefs call caches this, and every later call reuses it, whatever Activity is
     * passed then.
     */
    static SharedPreferences sPrefs;

    /**
     * Any Activity gives the same file because PREF_KEY and MODE_PRIVATE are fixed, so the cached
     * instance serves every caller alike.
     */
    static SharedPreferences getPrefs(Activity activity) {
        if (sPrefs == null) {
            sPrefs = activity.getSharedPreferences(PREF_KEY, Activity.MODE_PRIVATE);
        }
        return sPrefs;
    }


    public static void setimagedesign(Activity activity, String image) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        editor.putString(OBJECT_IMAGE, image);
        // commit writes synchronously, and its boolean result is ignored here and in every setter.
        editor.commit();
    }

    public static void onremoveimage(Activity activity) {
        // Looks the file up directly instead of through getPrefs, but with the same PREF_KEY, so
        // it removes the value that getimagedesign reads.
        SharedPreferences prefs = activity.getSharedPreferences(PREF_KEY, Activity.MODE_PRIVATE);
        prefs.edit().remove(OBJECT_IMAGE).commit();
    }

    public static String getimagedesign(Activity activity) {
        return getPrefs(activity).getString(OBJECT_IMAGE, "");
    }

    public static void setProductData1(Activity activity, ProductDataObject productData) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        // Each slot is independent: writing slot 1 never touches slots 2 or 3, and the new JSON
        // replaces the old one.
        editor.putString(KEY_PRODUCT_OBJECT1, Utils.JObjectToJSON(productData));
        editor.commit();
    }

    public static ProductDataObject getProductData1(Activity activity) {
        // When nothing was stored, the empty default string is handed to Utils.JsonToObject; the
        // cast expects it to return a ProductDataObject.
        String jsonproduct1 = getPrefs(activity).getString(KEY_PRODUCT_OBJECT1, "");
        return (ProductDataObject) Utils.JsonToObject(jsonproduct1, ProductDataObject.class);
    }

    public static void setProductData2(Activity activity, ProductDataObject productData) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        editor.putString(KEY_PRODUCT_OBJECT2, Utils.JObjectToJSON(productData));
        editor.commit();
    }

    public static ProductDataObject getProductData2(Activity activity) {
        String jsonproduct2 = getPrefs(activity).getString(KEY_PRODUCT_OBJECT2, "");
        return (ProductDataObject) Utils.JsonToObject(jsonproduct2, ProductDataObject.class);
    }

    public static void setProductData3(Activity activity, ProductDataObject productData) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        editor.putString(KEY_PRODUCT_OBJECT3, Utils.JObjectToJSON(productData));
        editor.commit();
    }

    public static ProductDataObject getProductData3(Activity activity) {
        String jsonproduct3 = getPrefs(activity).getString(KEY_PRODUCT_OBJECT3, "");
        return (ProductDataObject) Utils.JsonToObject(jsonproduct3, ProductDataObject.class);
    }

    /**
     * Removes any key from the same file, for example KEY_PRODUCT_OBJECT2 to clear one product
     * slot.
     */
    public static void onRemoveKey(Activity activity, String key) {
        SharedPreferences prefs = activity.getSharedPreferences(PREF_KEY, Activity.MODE_PRIVATE);
        prefs.edit().remove(key).commit();
    }

    public static void setOrderID(Activity activity, String orderId) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        editor.putString(KEY_ORDER_ID, orderId);
        editor.commit();
    }

    public static String getOrderID(Activity activity) {
        // The order id is stored as a string here, while OrderConfirmActivity receives its order
        // id as an int intent extra.
        return getPrefs(activity).getString(KEY_ORDER_ID, "");
    }

    public static String getToken(Activity activity) {
        return getPrefs(activity).getString(KEY_TOKEN, "");
    }

    public static String getInstall(Activity activity) {
        return getPrefs(activity).getString(KEY_INSTALL, "");
    }

    public static void setToken(Activity activity, String token) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    public static void setInstall(Activity activity, String install) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        editor.putString(KEY_INSTALL, install);
        editor.commit();
    }

    public static void setUserid(Activity activity, String userID) {
        SharedPreferences.Editor editor = getPrefs(activity).edit();
        editor.putString(KEY_USER_ID, userID);
        editor.commit();
    }

    public static String getUserID(Activity activity) {
        return getPrefs(activity).getString(KEY_USER_ID, "");
    }
}
