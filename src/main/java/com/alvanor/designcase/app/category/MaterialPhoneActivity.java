/*
 * Lists the material variants of one device. onCreate uses the type position and the device string
 * from the intent to collect the device_info entries of every matching product in the
 * application's ProductResponse, then hands them to MaterialPhoneAdapter. Tapping a row saves that
 * entry as JSON through saveJsonDesign and opens DesignActivity for a result. A progress dialog
 * shown at that point stays up until onActivityResult dismisses it.
 */
package com.alvanor.designcase.app.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.design.DesignActivity;
import com.alvanor.designcase.app.product.ProductResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MaterialPhoneActivity extends BaseActivity {
    int mPhonePosition = 0;
    int mPhoneMaterialPosition = 0;
    String productID = "";
    ProductResponse productResponse;
    List<ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean> materialList;
    MaterialPhoneAdapter adapter;
    LinearLayout mlinear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_case);
        Bundle bundle = getIntent().getExtras();
        materialList=new ArrayList<>();
        mlinear= (LinearLayout) findViewById(R.id.layout_filter);
        // This screen hides the filter bar of the shared layout.
        mlinear.setVisibility(View.GONE);
        mPhonePosition = bundle.getInt("PRODUCT_ACTIVITY_POSITION");
        mPhoneMaterialPosition = bundle.getInt("PRODUCT_ACTIVITY_MARERIAL_POSITION");
        productID = bundle.getString("PRODUCT_ACTIVITY_MARERIAL_ID");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        productResponse= getDesignCaseApplication().getProductV2();
        // Every product whose device equals productID adds all of its device_info entries, so two
        // matching products give one combined list in list order.
        for (int i = 0;i<productResponse.getDevice_type().getResult().get(mPhonePosition).getList_product().size();i++)
        {
            if (productResponse.getDevice_type().getResult().get(mPhonePosition).getList_product().get(i).getDevice().equals(productID))
            {
                materialList.addAll(productResponse.getDevice_type().getResult().get(mPhonePosition).getList_product().get(i).getDevice_info());
            }
        }
        ListView listView = (ListView) findViewById(R.id.phone_case_listview);
        // With no matching entries no adapter is set and the list stays empty, but the click
        // listener is still attached.
        if (materialList.size()>0) {
            adapter = new MaterialPhoneAdapter(this, width,materialList);
            listView.setAdapter(adapter);

        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // materialList holds the same entries in the same order as the adapter's copy, so
                // the row position indexes it directly.
                ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean product =materialList.get(position);

                // No extras go on the intent, so the chosen entry is passed on as the JSON saved
                // here, before the activity starts.
                getDesignCaseApplication().saveJsonDesign(new Gson().toJson(product));
                Intent intent = new Intent(MaterialPhoneActivity.this, DesignActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 101);
                showProgressDialog();

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissProgressDialog();
    }
}
