/*
 * Sets up the app process and acts as its shared store for settings and server data. onCreate
 * starts the OneSignal, Parse and Facebook SDKs, logs the signing key hash and makes sure a
 * per-install UUID exists. Every other method reads or writes one private SharedPreferences file,
 * so none of them may run before onCreate has assigned it. Lists arrive as JSON strings through
 * the save methods; the get methods parse them with Gson on first use and keep the result in
 * fields until the matching save method clears that field. The config getters all go through
 * findConfigByKey, which searches the cached config list.
 */
package com.alvanor.designcase.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.alvanor.designcase.app.model.BankAccountModel;
import com.alvanor.designcase.app.model.ConfigModel;
import com.alvanor.designcase.app.model.DistrictListModel;
import com.alvanor.designcase.app.model.ProductModel;
import com.alvanor.designcase.app.model.TransferModel;
import com.alvanor.designcase.app.notification.DesignCaseNotificationOpenedHandler;
import com.alvanor.designcase.app.product.ProductResponse;
import com.facebook.SessionDefaultAudience;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.parse.Parse;
import com.parse.PushService;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.utils.Logger;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class DesignCaseApplication extends Application {

    /**
     * Lazily filled caches for the parsed JSON lists; null means either nothing has been parsed
     * since the last save or nothing is stored yet.
     */
    private List<BankAccountModel> bankAccountModelList;
    private List<ConfigModel> configModelList;
    private DistrictListModel districtModelList;
    private List<ProductModel> productModelList;
    private List<TransferModel> transferModelList;
    /**
     * Stays null until onCreate runs, so each accessor below depends on onCreate having run first.
     */
    private SharedPreferences sharedPreferences = null;
    /**
     * Held only in memory and never written to preferences, so it is false again after every
     * process start.
     */
    private boolean isLogin = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts OneSignal with a handler that is called when the user opens a notification.
        OneSignal.startInit(this).setNotificationOpenedHandler(
                new DesignCaseNotificationOpenedHandler()).init();
        // The single private preferences file behind every save and get method in this class.
        sharedPreferences = this.getSharedPreferences(
                "SharedPreferencesKey_DesignCase", Context.MODE_PRIVATE);
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        // Parse push messages with no other target open MainActivity.
        PushService.setDefaultPushCallback(this, MainActivity.class);

        // ---------Simple Facebook ------------
        Logger.DEBUG_WITH_STACKTRACE = true;

        // set permissions
        Permission[] permissions = new Permission[]{
                Permission.BASIC_INFO,
                Permission.USER_PHOTOS,
                Permission.PUBLISH_ACTION,
                Permission.PUBLISH_STREAM
        };

        /*
         * All Facebook configuration should be set with
		 * SimpleFacebookConfiguration
		 */
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getApplicationContext().getText(R.string.facebook_app_id).toString())
                .setNamespace(getApplicationContext().getText(R.string.facebook_namespace).toString()).setPermissions(permissions)
                .setDefaultAudience(SessionDefaultAudience.FRIENDS).setAskForAllPermissionsAtOnce(false)
                .build();
        // Sets the global SimpleFacebook configuration, which must be in place before any
        // SimpleFacebook instance is used.
        SimpleFacebook.setConfiguration(configuration);
        // Logs the signing key hash on each start.
        printHashKey(this);

        // The flag is only set after a UUID has been stored, so a true flag means the UUID can be
        // read back instead of being generated.
        if (sharedPreferences.getBoolean(
                "SharedPreferencesKey_FirstTime", false)) {
            String uuid = sharedPreferences.getString(
                    "SharedPreferencesKey_UUID", "");
            System.out.println("Get UUID String = " + uuid);
        } else {
            randomStringUUID();
        }

    }

    /**
     * Creates a random (version 4) UUID, commits it, and only then sets the first-time flag; if
     * the process dies between the two commits, the flag stays false and the next start generates
     * a new UUID rather than trusting an empty one.
     */
    public void randomStringUUID() {
        UUID uuidPersonal = UUID.randomUUID();
        String uuid = uuidPersonal.toString();
        System.out.println("Random UUID String = " + uuid);
        // For UUID.randomUUID the version printed is 4 and the variant is 2.
        System.out.println("UUID version       = " + uuidPersonal.version());
        System.out.println("UUID variant       = " + uuidPersonal.variant());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_UUID", uuid);
        editor.commit();

        saveFirstTime();
    }

    /**
     * Computes a SHA-1 digest of each signing certificate and logs it Base64-encoded; if the
     * package lookup or the digest algorithm fails, the exception is caught and nothing is logged.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            // One log line per signing certificate, each with its own fresh digest.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest
                        .getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d(getPackageName(), "keyHash: " + hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Returns true once saveFirstTime has run, which randomStringUUID does right after storing the
     * UUID.
     */
    public boolean isFirstTime() {
        return sharedPreferences.getBoolean(
                "SharedPreferencesKey_FirstTime", false);
    }

    public void saveFirstTime() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SharedPreferencesKey_FirstTime", true);
        editor.commit();
    }

    public boolean isLoginDesignCase() {
        return isLogin;
    }

    public void saveLoginDesignCase() {
        isLogin = true;
    }

    /**
     * Clearing the cache makes the next getProductModelList call parse the newly stored string.
     */
    public void saveProduct(String listProduct) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_Product", listProduct);
        editor.commit();
        productModelList = null;
    }

    /**
     * Clears the bank cache so getBankAccountModelList parses the new JSON on its next call.
     */
    public void saveBanks(String listBanks) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_BankAccount", listBanks);
        editor.commit();
        bankAccountModelList = null;
    }

    public void saveDictrict(String districtList) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_District", districtList);
        editor.commit();
    }

    /**
     * Clears the config cache, so every config getter sees the new values on its next lookup.
     */
    public void saveConfigs(String lisConfigs) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_Config", lisConfigs);
        editor.commit();
        configModelList = null;
    }

    /**
     * Clears the transfer cache, which getTransferModelList and findTranserModelById both read.
     */
    public void saveTransferFees(String transferFeeList) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_TransferFee", transferFeeList);
        editor.commit();
        transferModelList = null;
    }

    /**
     * Parses the stored product JSON once, keeps only products whose isSupport is true, and caches
     * that list. For example, three stored products of which two are supported give a cached list
     * of two. With nothing stored it returns null and caches nothing, so each call reads
     * preferences again.
     */
    public List<ProductModel> getProductModelList() {
        if (productModelList == null) {
            String listProduct = sharedPreferences.getString(
                    "SharedPreferencesKey_Product", "");
            if (listProduct.length() == 0) {
                return null;
            } else {
                List<ProductModel> listProductAll = null;
                Type collectionType = new TypeToken<Collection<ProductModel>>() {
                }.getType();
                listProductAll = new Gson().fromJson(listProduct,
                        collectionType);
                productModelList = new ArrayList<>();
                for (ProductModel productModel : listProductAll) {
                    if (productModel.isSupport()) {
                        productModelList.add(productModel);
                    }
                }
            }
        }
        return productModelList;
    }

    /**
     * Parsed from preferences on every call with no cache; returns null when saveProductV2 has
     * never stored anything.
     */
    public ProductResponse getProductV2() {
        String productV2 = sharedPreferences.getString(
                "SharedPreferencesKey_ProductV2", "");
        if (productV2.length() == 0) {
            return null;
        } else {
            return new Gson().fromJson(productV2,
                    ProductResponse.class);
        }
    }

    /**
     * Returns every stored product, supported or not, as a freshly parsed list that is never
     * cached; callers get a new list on each call.
     */
    public List<ProductModel> getProductAll() {
        String listProduct = sharedPreferences.getString(
                "SharedPreferencesKey_Product", "");
        if (listProduct.length() == 0) {
            return null;
        } else {
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            return new Gson().fromJson(listProduct,
                    collectionType);
        }
    }

    /**
     * Filters the supported-only list from getProductModelList, so a product with isSupport false
     * is never returned even when its type matches.
     */
    public List<ProductModel> getProductModelListByType(int productType) {
        List<ProductModel> productModelList = getProductModelList();
        List<ProductModel> productList = new ArrayList<>();
        for (ProductModel productModel : productModelList) {
            if (productModel.getProductType() == productType) {
                productList.add(productModel);
            }
        }
        return productList;
    }

    /**
     * Linear search of the supported products; the first match by id wins, and null is returned if
     * none matches.
     */
    public ProductModel findProductById(int productID) {
        List<ProductModel> productModelList = getProductModelList();
        for (ProductModel productModel : productModelList) {
            if (productModel.getId() == productID) {
                return productModel;
            }
        }
        return null;
    }

    /**
     * Same first-match search over the transfer list from getTransferModelList.
     */
    public TransferModel findTranserModelById(int transferId) {
        List<TransferModel> transferModelList = getTransferModelList();
        for (TransferModel transferModel : transferModelList) {
            if (transferModel.getId() == transferId) {
                return transferModel;
            }
        }
        return null;
    }


    /**
     * Same lazy parse-and-cache pattern as the product list, but with no filtering.
     */
    public List<BankAccountModel> getBankAccountModelList() {
        if (bankAccountModelList == null) {
            String listBanks = sharedPreferences.getString(
                    "SharedPreferencesKey_BankAccount", "");
            if (listBanks.length() == 0) {
                return null;
            } else {
                Type collectionType = new TypeToken<Collection<BankAccountModel>>() {
                }.getType();
                bankAccountModelList = new Gson().fromJson(listBanks,
                        collectionType);
            }
        }
        return bankAccountModelList;
    }

    /**
     * First bank with a matching id, or null if no bank has it.
     */
    public BankAccountModel findBankById(int id) {
        List<BankAccountModel> bankAccountModelList = getBankAccountModelList();
        for (BankAccountModel bankAccountModel : bankAccountModelList) {
            if (bankAccountModel.getId() == id) {
                return bankAccountModel;
            }
        }
        return null;
    }

    /**
     * Parsed once and cached until saveConfigs stores new JSON; null while nothing is stored.
     */
    public List<ConfigModel> getConfigModelList() {
        if (configModelList == null) {
            String listConfigs = sharedPreferences.getString(
                    "SharedPreferencesKey_Config", "");
            if (listConfigs.length() == 0) {
                return null;
            } else {
                Type collectionType = new TypeToken<Collection<ConfigModel>>() {
                }.getType();
                configModelList = new Gson().fromJson(listConfigs,
                        collectionType);
            }
        }
        return configModelList;
    }

    /**
     * Lazy parse of the transfer fee JSON, cached until saveTransferFees replaces it.
     */
    public List<TransferModel> getTransferModelList() {
        if (transferModelList == null) {
            String transferList = sharedPreferences.getString(
                    "SharedPreferencesKey_TransferFee", "");
            if (transferList.length() == 0) {
                return null;
            } else {
                Type collectionType = new TypeToken<Collection<TransferModel>>() {
                }.getType();
                transferModelList = new Gson().fromJson(transferList,
                        collectionType);
            }
        }
        return transferModelList;
    }

    /**
     * Keys are compared without regard to case, so "Version" matches a stored "version"; the first
     * match in list order is returned, or null if none matches.
     */
    public ConfigModel findConfigByKey(String key) {
        List<ConfigModel> configModelList;
        configModelList = getConfigModelList();
        for (ConfigModel configModel : configModelList) {
            if (configModel.getKey().equalsIgnoreCase(key)) {
                return configModel;
            }
        }
        return null;
    }

    /**
     * Each getter below looks up one fixed key; most return the config's value field.
     */
    public String getVersion() {
        ConfigModel configModel = findConfigByKey("version");
        return configModel.getValue();
    }

    public int getDiscountFacebook() {
        ConfigModel configModel = findConfigByKey("discount_facebook");
        // The value is parsed as a decimal int, for example "10" gives 10; a value that is not a
        // number throws NumberFormatException.
        return Integer.parseInt(configModel.getValue());
    }

    public int getTransferDayNumber() {
        // Parsed the same way as the discount, from the config whose key is
        // "maximum_transfer_day_numer".
        ConfigModel configModel = findConfigByKey("maximum_transfer_day_numer");
        return Integer.parseInt(configModel.getValue());
    }

    public String getMobileContact() {
        ConfigModel configModel = findConfigByKey("mobile_contact");
        return configModel.getValue();
    }

    /**
     * Returns the description field instead of the value.
     */
    public String getDiliverSuccessMessage() {
        ConfigModel configModel = findConfigByKey("MESSAGE_CODE");
        return configModel.getDescription();
    }

    public String getItuneLink() {
        ConfigModel configModel = findConfigByKey("itune_link");
        return configModel.getValue();
    }

    public String getJailBreakLink() {
        ConfigModel configModel = findConfigByKey("jailbreak_link");
        return configModel.getValue();
    }

    // [0]: config value; [1]: config description
    public String[] getFacebookFanPage() {
        ConfigModel configModel = findConfigByKey("facebook_fan_page");
        String[] data = {configModel.getValue(),
                configModel.getDescription()};
        return data;
    }

    public String getYoutubeLink() {
        ConfigModel configModel = findConfigByKey("link_youtube");
        return configModel.getValue();
    }

    public String getBaseUrl() {
        ConfigModel configModel = findConfigByKey("base_url");
        return configModel.getValue();
    }


    public String getEmailContact() {
        ConfigModel configModel = findConfigByKey("email_contact");
        return configModel.getValue();
    }

    public String getItuneRate() {
        ConfigModel configModel = findConfigByKey("itune_rate");
        return configModel.getValue();
    }

    public String getPlaystoreRate() {
        ConfigModel configModel = findConfigByKey("rate_playstore");
        return configModel.getValue();
    }

    /**
     * Same two-element layout as getFacebookFanPage: value first, description second.
     */
    public String[] getItuneRateIOS7() {
        ConfigModel configModel = findConfigByKey("itune_rate_ios7");
        String[] data = {configModel.getValue(),
                configModel.getDescription()};
        return data;
    }

    public String getConfirmMessage() {
        ConfigModel configModel = findConfigByKey("messageConfirmCOD");
        return configModel.getValue();
    }

    /**
     * Like getDiliverSuccessMessage, this returns the description field.
     */
    public String getTetMessage() {
        ConfigModel configModel = findConfigByKey("nghi_tet");
        return configModel.getDescription();
    }

    // Save USER's INFO
    public void saveToken(String token) {
        // commit writes synchronously, so getToken sees the new token as soon as this returns.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_TOKEN", token);
        editor.commit();
    }

    /**
     * Returns an empty string when no id has been saved.
     */
    public String getUserID(){
        return sharedPreferences.getString("SharedPreferencesKey_ID", "");
    }

    public void saveUserID(String id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_ID", id);
        editor.commit();
    }

    public String getToken() {
        return sharedPreferences.getString("SharedPreferencesKey_TOKEN",
                "");
    }

    /**
     * Reads the UUID that randomStringUUID stored during the first onCreate.
     */
    public String getUUIDAPP() {
        return sharedPreferences.getString("SharedPreferencesKey_UUID", "");
    }

    /**
     * Both keys go into one editor and one commit, so they are written together.
     */
    public void saveEmailPasswork(String email, String passwork) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_EMAIL", email);
        editor.putString("SharedPreferencesKey_PASSWORK", passwork);
        editor.commit();
    }

    public void saveHeight(int h) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SharedPreferencesKey_HEIGHT", h);
        editor.commit();
    }


    /**
     * Stores the design JSON as an opaque string; getJsonDesign returns it unparsed.
     */
    public void saveJsonDesign(String data){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_JSON_DESIGN", data);
        editor.commit();
    }

    public String getJsonDesign(){
        return sharedPreferences.getString("SharedPreferencesKey_JSON_DESIGN", "");
    }

    public void saveWidth(int w) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SharedPreferencesKey_WIDTH", w);
        editor.commit();
    }

    /**
     * Returns 0 when saveWidth has never been called.
     */
    public int getWidth() {
        return sharedPreferences.getInt("SharedPreferencesKey_WIDTH", 0);
    }

    /**
     * Returns 0 when saveHeight has never been called.
     */
    public int getHeight() {
        return sharedPreferences.getInt("SharedPreferencesKey_HEIGHT", 0);
    }

    public String getEmail() {
        return sharedPreferences.getString("SharedPreferencesKey_EMAIL",
                "");
    }

    public String getPasswork() {
        return sharedPreferences.getString(
                "SharedPreferencesKey_PASSWORK", "");
    }

    /**
     * No cached field needs clearing here, because getProductV2 parses the stored string on every
     * call.
     */
    public void saveProductV2(String productV2) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_ProductV2", productV2);
        editor.commit();
    }

    public void saveNote(String note) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SharedPreferencesKey_NOTE", note);
        editor.commit();
    }

    /**
     * Returns an empty string until saveNote has stored a note.
     */
    public String getNote() {
        return sharedPreferences.getString(
                "SharedPreferencesKey_NOTE", "");
    }
}
