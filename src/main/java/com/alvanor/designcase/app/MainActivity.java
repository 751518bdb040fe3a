/*
 * Home screen that first makes sure a network is up, then sets up the navigation drawer and either
 * sends the start-up requests or acts on an order handed in through the launch intent. Request
 * results come back through onRequestSuccess and onRequestStringSuccess. Both pick a branch by the
 * request's class name and store the data as JSON strings in the shared DesignCaseApplication. A
 * successful device login stores the token and user id, then asks for the V2 product list with
 * that token. The drawer button and the device button check this cached data before going on, and
 * request whatever is still missing. onResume shows any push message carried in the intent's Parse
 * extras.
 */
package com.alvanor.designcase.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alvanor.designcase.app.category.ProductActivity;
import com.alvanor.designcase.app.collection.CollectionActivity;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.BankAccountRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.ConfigRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.LoginRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.ProductRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.TransferRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.dialog.MessageDialog;
import com.alvanor.designcase.app.dialog.OrderSuccessDialog;
import com.alvanor.designcase.app.model.BankAccountModel;
import com.alvanor.designcase.app.model.OrderModel;
import com.alvanor.designcase.app.orderhistory.OrderHistoryActivity;
import com.alvanor.designcase.app.orderhistory.OrderHistoryRequest;
import com.alvanor.designcase.app.orders.OrderConfirmActivity;
import com.alvanor.designcase.app.orders.SharedPrefHelper;
import com.alvanor.designcase.app.product.ProductRequestV2;
import com.fenvaRix.DialogBuilder;
import com.fenvaRix.Utils;
import com.google.gson.Gson;
import com.jaredrummler.android.device.DeviceName;
import com.loopj.android.http.RequestParams;
import com.parse.ParseInstallation;

import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Receives drawer item selections; it must exist before initialize runs, because
     * initSliderMenu registers it with the drawer fragment.
     */
    MainController mMainController;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private DrawerLayout mDrawer;
    ImageView mImageMain;
    /**
     * Application object holding the cached configs, bank accounts, transfer fees, products, token
     * and user id; MainController reads contact details through this field directly.
     */
    DesignCaseApplication mDesignCaseApplication;
    String[] mPage;
    protected ParseInstallation parseInstallationv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start-up login goes on to onLoginSuccess, which opens the collection.
        isLoginSilently = false;
        setContentView(R.layout.activity_main);
        // Both fields are assigned before checkConnectionV2, since initialize, reached from there
        // when online, reads the application and hands the controller to the drawer.
        mDesignCaseApplication = getDesignCaseApplication();
        mMainController = new MainController(this);
        // When online, initialize runs inside this call. When offline, the warning dialog is shown
        // and the call returns at once, so the screen metrics and the permission request below
        // still run.
        checkConnectionV2();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDesignCaseApplication.saveHeight(metrics.heightPixels);
        mDesignCaseApplication.saveWidth(metrics.widthPixels);
        // Answered in onRequestPermissionsResult: the call row needs CALL_PHONE and the device
        // photo screen needs READ_MEDIA_IMAGES on the manifest's target SDK.
        requestPermissions(new String[]{"android.permission.CALL_PHONE", "android.permission.READ_MEDIA_IMAGES"}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1, the one sent from onCreate, is handled.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // Only the first result, CALL_PHONE, decides the outcome; if it is denied, or
                    // the arrays are empty, the activity closes and a toast asks for the
                    // permissions.
                    finish();
                    Toast.makeText(MainActivity.this, "Please , Accept all permission", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    void getBackgroundServer() {
    }


    /**
     * With no extras, five requests are sent and each result is handled by class name in
     * onRequestSuccess. With extras, only an order JSON under INTENT_DATA_KEY_ORDER is acted on
     * here; other extras are left to onResume.
     */
    private void initialize() {
        // Runs first on both branches, so mDrawer is set before openSliderMenu can use it.
        initSliderMenu();
        getBackgroundServer();
        if (getIntent().getExtras() == null) {
            showLog("build all request");
            // Every request here is built with this activity as listener, so each reply comes back
            // to onRequestSuccess, which tells them apart by class.
            request(buildLoginDevice(this, mDesignCaseApplication));
            request(buildBankRequest());
            request(buildConfigRequest());
            request(buildTransferRequest());
            // This is the first product request; the V2 product list is requested separately, once
            // login has stored a token.
            request(buildProductRequest());
        } else {
            String orderString = getIntent().getStringExtra("INTENT_DATA_KEY_ORDER");
            if (orderString != null) {
                Gson gson = new Gson();
                final OrderModel order = gson.fromJson(orderString, OrderModel.class);
                OrderSuccessDialog dialog = new OrderSuccessDialog(this);
                boolean isNonBank = order.getTransfer_fee_id() == 2;
                Log.i("DEBUG_TAG", "transferid " + order.getPayment_method_id()+" nonbank 2 bank 1"+ " is equal non bank "+isNonBank);
                // For status 19, the first detail's order id is saved to shared preferences and
                // only a toast is shown, with no dialog; get(0) needs the order to carry at least
                // one detail.
                if (order.getStatus() == 19) {
                    SharedPrefHelper.setOrderID(this, String.valueOf(order.getOrder_details().get(0).getOrder_id()));
                    Toast.makeText(this, "Đơn đặt hàng thành công.", Toast.LENGTH_LONG)
                            .show();
                }else {
                    // Payment method 2 gets the dialog without a bank list. Any other id gets one
                    // built with the cached bank accounts and a listener for picking a bank.
                    if(order.getPayment_method_id() == 2){
                        showLog("Open non bank popup");
                        OrderSuccessDialog orderSuccessDialog = new OrderSuccessDialog(this);
                        orderSuccessDialog.setApplication(getDesignCaseApplication());
                        orderSuccessDialog.setOrder(order);
                        orderSuccessDialog.show();
                    }else{
                        showLog("Open bank popup");
                        // The bank list is the one cached by the BankAccountRequest; isConfigExist
                        // shows it can still be null at this point.
                        OrderSuccessDialog bankDialog = new OrderSuccessDialog(this,getDesignCaseApplication().getBankAccountModelList());
                        bankDialog.setApplication(getDesignCaseApplication());
                        bankDialog.setOrder(order);
                        bankDialog.setListener(new OrderSuccessDialog.OrderDialogListener() {
                            @Override
                            public void onBankLogoClick(BankAccountModel bank) {
                                showLog("bank logo click " +bank.getLogo_url());
                                Intent i = new Intent(MainActivity.this,OrderConfirmActivity.class);
                                // The confirmation screen receives the order id and the id of the
                                // bank whose logo was tapped.
                                i.putExtra("INTENT_DATA_KEY_ORDER_ID",order.getId());
                                i.putExtra("INTENT_DATA_KEY_BANK_ID",bank.getId());
                                // onActivityResult matches this code to thank the user when
                                // confirmation returns RESULT_OK.
                                startActivityForResult(i,ActivityConstant.REQUEST_CODE_SELECT_CONFIRM_PAYMENT);
                            }
                        });
                        bankDialog.show();
                    }
                }
            }

        }
    }

    /**
     * Called by MainController.Logout after finish and before LoginActivity is started, so the
     * stored token is emptied before the login screen opens.
     */
    public void onLogout() {
        mDesignCaseApplication.saveToken("");
    }

    /**
     * A null NetworkInfo, which is what an absent active network gives, counts as offline here,
     * just as a network that is not connected does.
     */
    boolean checkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) return true;
        return false;
    }

    /**
     * Calls itself again each time the warning is dismissed, so initialize runs only once a
     * connection is found; each offline check shows a new dialog.
     */
    void checkConnectionV2() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            initialize();
        } else {
            DialogBuilder.buildWarningDialog(this, R.string.connection_failed_title, R.string.connection_failed_message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkConnectionV2();
                }
            }).show();
        }
    }

    /**
     * Needs the layout set by setContentView in onCreate, since the views and the drawer fragment
     * are looked up by id.
     */
    private void initSliderMenu() {
        mImageMain = (ImageView) findViewById(R.id.rl_image_main_background);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // Set up the drawer.
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawer);
        // Drawer selections are routed to MainController.onNavigationDrawerItemSelected.
        mNavigationDrawerFragment.setCallbacks(mMainController);
    }

    void openDrawer() {
        mDrawer.openDrawer(Gravity.LEFT);
    }

    /**
     * The drawer opens only when configs, bank accounts and transfer fees are all cached;
     * otherwise isConfigExist starts loading them and the tap does nothing.
     */
    public void openSliderMenu(View v) {
        if (!isConfigExist()) return;
        openDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no extras, getExtras returns null and the resulting NullPointerException lands in
        // the generic catch, where it is only logged.
        try {
            String action = getIntent().getAction();
            String channel = getIntent().getExtras().getString("com.parse.Channel");
            String text = getIntent().getExtras().getString("com.parse.Data");
            // Only a payload under com.parse.Data is acted on; the channel is read only for the
            // log line.
            if (text != null) {
                JSONObject json = new JSONObject(getIntent().getExtras().getString("com.parse.Data"));
                Log.d("intent notification", "got action " + action + " on channel " + channel + " with:");
                // Every key of the payload is logged before the alert is shown.
                Iterator itr = json.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    Log.d("intent notification", "..." + key + " => " + json.getString(key));
                }
                // getString throws JSONException when there is no alert key. That skips both the
                // dialog and the removal below, so the same payload is parsed again on the next
                // resume.
                String message = json.getString("alert");
                if (message != null) {
                    MessageDialog messageDialog = new MessageDialog(this, message);
                    messageDialog.show();
                }
                // Removing the payload keeps the message from being shown again when this activity
                // resumes with the same intent.
                getIntent().removeExtra("com.parse.Data");
                showLog("remove extra");
            }

        } catch (JSONException e) {
            Log.d("intent notification", "JSONException: " + e.getMessage());
        } catch (Exception e) {
            Log.d("intent notification", "AnotherException: " + e.getMessage());
        }
    }

    /**
     * Opens the product screen for a result with code 101, but only once the V2 products are
     * cached.
     */
    public void LoadChooseDevice(View v) {
        showProgressDialog();
        // The progress dialog shown above is dismissed by the next string request callback, a
        // string failure, an activity result, or at once when offline.
        if (!isProductExist()) return;
        Intent intent = new Intent(this, ProductActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing ProductActivity in the
        // task rather than stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Whatever comes back with code 101, onActivityResult dismisses the progress dialog shown
        // above.
        startActivityForResult(intent, 101);
    }

    /**
     * Opens order history only when online. Otherwise it shows the connection warning, and
     * dismissing that only re-checks the connection without opening anything.
     */
    public void loadFeedClick(View v) {
        if (checkConnection()) {
            startActivity(new Intent(this, OrderHistoryActivity.class));
        } else {
            DialogBuilder.buildWarningDialog(this, R.string.connection_failed_title, R.string.connection_failed_message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkConnection();
                }
            }).show();
        }
    }

    /**
     * Returns true once the V2 product string is cached; otherwise it returns false, after sending
     * the request when online or telling the user they are offline.
     */
    protected boolean isProductExist() {
        if (getDesignCaseApplication().getProductV2() == null) {
            if (isConnectToNetwork()) {
                // The reply arrives in onRequestStringSuccess, which saves it and dismisses the
                // progress dialog.
                request(buildProductRequestV2());
                showToast("Sản phẩm đang được tải về. Vui thử lại sau 5 giây tiếp theo!");
            } else {
                // No request is sent, so no callback would take down LoadChooseDevice's dialog.
                dismissProgressDialog();
                showToast("Bạn đang mất kết nối. Vui lòng kết nối mạng khi sử dụng Design Case lần đầu tiên!");
            }
            return false;
        }
        return true;
    }

    /**
     * True only when all three lists are cached. Otherwise each null list is requested again when
     * online, and the caller gets false and a toast asking to retry.
     */
    protected boolean isConfigExist() {
        if (getDesignCaseApplication().getConfigModelList() != null && getDesignCaseApplication().getBankAccountModelList() != null && getDesignCaseApplication().getTransferModelList() != null) {
            return true;

        } else {
            if (isConnectToNetwork()) {
                if (getDesignCaseApplication().getBankAccountModelList() == null) {
                    request(buildBankRequest());
                }
                if (getDesignCaseApplication().getConfigModelList() == null) {
                    request(buildConfigRequest());
                }
                if (getDesignCaseApplication().getTransferModelList() == null) {
                    request(buildTransferRequest());
                }
                // Products are not part of the check above but are fetched along with the rest
                // when absent.
                if (getDesignCaseApplication().getProductV2() == null) {
                    request(buildProductRequestV2());
                }
                showToast("Dữ liệu đang được tải về. Vui thử lại sau 5 giây tiếp theo!");
            } else {
                showToast("Bạn đang mất kết nối. Vui lòng kết nối mạng khi sử dụng Design Case lần đầu tiên!");
            }
            return false;
        }
    }

    private void startCollectionActivity() {
        Intent intent = new Intent(this, CollectionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        // The base class runs first. Branches then compare full class names ignoring case, so a
        // subclass of one of these requests matches none of them.
        super.onRequestSuccess(request, response);

        if (request.getClass().getName().equalsIgnoreCase(ProductRequest.class.getName())) {
            Gson gson = new Gson();
            // The parsed response data is turned back into a JSON string with Gson before it is
            // stored.
            String product = gson.toJson(response.getData());
            getDesignCaseApplication().saveProduct(product);
            showLog("product request complete");
        } else if (request.getClass().getName().equalsIgnoreCase(ConfigRequest.class.getName())) {
            Gson gson = new Gson();
            String config = gson.toJson(response.getData());
            getDesignCaseApplication().saveConfigs(config);
            showLog("ConfigRequest complete");
        } else if (request.getClass().getName().equalsIgnoreCase(TransferRequest.class.getName())) {
            Gson gson = new Gson();
            String transfer = gson.toJson(response.getData());
            getDesignCaseApplication().saveTransferFees(transfer);
            showLog("TransferRequest complete");
        } else if (request.getClass().getName().equalsIgnoreCase(BankAccountRequest.class.getName())) {
            Gson gson = new Gson();
            String bankList = gson.toJson(response.getData());
            getDesignCaseApplication().saveBanks(bankList);
            showLog("bank request complete");
        } else if (request.getClass().getName().equalsIgnoreCase(LoginRequest.class.getName())) {
            showLog("login request complete");
            getDesignCaseApplication().saveLoginDesignCase();
            showLog("login device request complete:  " + response);
            Gson gson = new Gson();
            String loginString = gson.toJson(response.getData());
            // The data is cast to JSONObject, so a login reply of any other shape throws
            // ClassCastException here; persist_code becomes the token and user_id the user id.
            JSONObject loginData = (JSONObject) response.getData();
            try {
                String token = loginData.get("persist_code").toString();
                String userId = loginData.get("user_id").toString();
                mDesignCaseApplication.saveToken(token);
                mDesignCaseApplication.saveUserID(userId);
                // Sent only after the token is saved, since buildProductRequestV2 reads the token
                // from the application.
                request(buildProductRequestV2());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onRequestFailureString(BaseRequest request, String response) {
        super.onRequestFailureString(request, response);
        // A failed string request, such as the V2 products, also takes down the progress dialog.
        dismissProgressDialog();
    }

    @Override
    public void onRequestStringSuccess(BaseRequest request, String response) {
        super.onRequestStringSuccess(request, response);
        // The V2 reply is stored as the raw response string, not serialised through Gson like the
        // results in onRequestSuccess.
        if (request.getClass().getName().equalsIgnoreCase(ProductRequestV2.class.getName())) {
            getDesignCaseApplication().saveProductV2(response);
            showLog("productv2 request complete:  " + response);
        } else if (request.getClass().getName().equalsIgnoreCase(OrderHistoryRequest.class.getName())) {
            if (!Utils.isEmptyString(response)) {
                showLog("OrderHistory:  " + response);
            }

        }
        // Runs for every string success, whether or not a branch above matched.
        dismissProgressDialog();
    }

    @Override
    protected void onLoginSuccess() {
        startCollectionActivity();
    }

    /**
     * Takes its listener and application as arguments instead of using this activity, so no
     * instance is needed to build it. The parameters describe this install: the app uuid, OS
     * release, model, device name and default time zone id.
     */
    public static BaseRequest buildLoginDevice(BaseRequest.RequestListener listener, DesignCaseApplication app) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uuid", app.getUUIDAPP());
        // player_id is sent as the literal text "null".
        requestParams.put("player_id", "null");
        requestParams.put("app_name", "com.alvanor.designcase.app");
        requestParams.put("app_version", "4.2");
        requestParams.put("environment", "live");
        requestParams.put("time_zone", TimeZone.getDefault().getID());
        requestParams.put("device_version", Build.VERSION.RELEASE);
        requestParams.put("device_mode", Build.MODEL);
        requestParams.put("device_name", DeviceName.getDeviceName());
        return new LoginRequest(listener, requestParams);
    }

    private BaseRequest buildProductRequestV2() {
        // Carries whatever token is stored when it is built, which is why onRequestSuccess sends
        // it only after saving the login token.
        return new ProductRequestV2(this, getDesignCaseApplication().getToken());
    }

    private BaseRequest buildProductRequest() {
        // These four requests are built with null in place of a token.
        return new ProductRequest(this, null);
    }

    private BaseRequest buildBankRequest() {
        return new BankAccountRequest(this, null);
    }

    private BaseRequest buildConfigRequest() {
        return new ConfigRequest(this, null);
    }

    private BaseRequest buildTransferRequest() {
        return new TransferRequest(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK from the bank-logo confirmation flow in initialize shows the thank-you
        // dialog; every result, including the product screen's 101, dismisses the progress dialog.
        if (requestCode == ActivityConstant.REQUEST_CODE_SELECT_CONFIRM_PAYMENT && resultCode == RESULT_OK) {
            new MessageDialog(this, "Cảm ơn bạn đã đặt hàng!")
                    .show();
        }
        dismissProgressDialog();
    }
}
