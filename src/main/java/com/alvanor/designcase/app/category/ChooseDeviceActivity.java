/*
 * Routes the device-choice screen to its next step. The iPhone path checks that the application's
 * product list has loaded before opening ProductCategory for a result. The Samsung path opens
 * ProductCategory directly, the cup path opens the landscape designer with PRODUCT_ID 3, and the
 * calendar path only shows a toast. Only the iPhone path raises a progress dialog, and
 * onActivityResult dismisses it.
 */
package com.alvanor.designcase.app.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.design.DesignLandscapeActivity;

public class ChooseDeviceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_device_layout);

    }

    /**
     * The dialog stays up while ProductCategory runs, because it is dismissed only in
     * onActivityResult after that screen returns.
     */
    public void LoadDesignIphone(View v) {
        showProgressDialog();

        // A null product list takes the dialog down, raises a toast and ProductCategory is not started.
        if (getDesignCaseApplication().getProductModelList() == null) {
            dismissProgressDialog();
            showToast("Sản phẩm đang được tải về. Vui thử lại sau 5 giây tiếp theo!");
            return;
        }

        Intent i = new Intent(ChooseDeviceActivity.this, ProductCategory.class);
        i.putExtra("INTENT_DATA_KEY_PRODUCT_TYPE", 1);
        startActivityForResult(i, 101);

    }

    /**
     * Product type 2 starts without a progress dialog or request code, so no result comes back
     * here.
     */
    public void LoadDesignSamsung(View v) {
        Intent i = new Intent(ChooseDeviceActivity.this, ProductCategory.class);
        i.putExtra("INTENT_DATA_KEY_PRODUCT_TYPE", 2);
        startActivity(i);
    }

    public void LoadDesignCup(View v) {
        Intent i = new Intent(ChooseDeviceActivity.this, DesignLandscapeActivity.class);
        i.putExtra("PRODUCT_ID", 3);
        startActivity(i);
    }

    public void LoadCalendar(View v) {
        showToast("Comming Soon !");
    }

    /**
     * The dialog is dismissed for every request and result code, a cancelled return included.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissProgressDialog();
    }

}
