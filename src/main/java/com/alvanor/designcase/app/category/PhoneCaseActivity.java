/*
 * Lists the products of one device type with a search box. onCreate takes the type's product list
 * from the application's ProductResponse, moves entries matching the phone's own device name to
 * the front, and hands the list to PhoneCaseAdapter. It also wires a TextWatcher that filters the
 * list on every edit. Tapping a row opens MaterialPhoneActivity for a result with the type
 * position, the row position and that row's device string, and shows a progress dialog that
 * onActivityResult dismisses.
 */
package com.alvanor.designcase.app.category;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.product.ProductResponse;
import com.fenvaRix.Utils;
import com.jaredrummler.android.device.DeviceName;

import java.util.List;
import java.util.Locale;

public class PhoneCaseActivity extends BaseActivity {
    int mPhonePosition = 0;
    EditText editText;
    ProductResponse productResponse;
    PhoneCaseAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_case);
        Bundle bundle = getIntent().getExtras();
        mPhonePosition = bundle.getInt("PRODUCT_ACTIVITY_POSITION");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/UTM-BryantLG_B.ttf");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        editText= (EditText) findViewById(R.id.edit_case_search);
        editText.setTypeface(typeface);
        // The raw name comes from the DeviceName library and is turned into a search term by
        // Utils.onGetDeviceName; both values are written to the log.
        String devicename = DeviceName.getDeviceName();
        Log.e("devicename",devicename);
        Log.d("devicename",Utils.onGetDeviceName(devicename));


        productResponse= getDesignCaseApplication().getProductV2();
        // The reorder works in place on the list it receives and runs before the adapter is
        // filled.
        onSearchDeviceFirst(productResponse.getDevice_type().getResult().get(mPhonePosition).getList_product(),Utils.onGetDeviceName(devicename));
        ListView listView = (ListView) findViewById(R.id.phone_case_listview);
        adapter = new PhoneCaseAdapter(this, width);
        listView.setAdapter(adapter);
        adapter.setProductList(productResponse.getDevice_type().getResult().get(mPhonePosition).getList_product());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(PhoneCaseActivity.this, MaterialPhoneActivity.class);
                intent.putExtra("PRODUCT_ACTIVITY_POSITION", mPhonePosition);
                intent.putExtra("PRODUCT_ACTIVITY_MARERIAL_POSITION",position);
                // MaterialPhoneActivity collects materials by this device string together with the
                // type position.
                intent.putExtra("PRODUCT_ACTIVITY_MARERIAL_ID", productResponse.getDevice_type().getResult().get(mPhonePosition).getList_product().get(position).getDevice());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 101);
                showProgressDialog();

            }

        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the EditText rather than the Editable argument and
                // lowercased here. filter lowercases it again, which leaves it unchanged.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the saved note to an empty string each time this screen comes to the front.
        getDesignCaseApplication().saveNote("");
    }

    // Moves the entries whose name contains the current device's name to the front of the list
    private void onSearchDeviceFirst(List<ProductResponse.DeviceTypeBean.ResultBean.ListProductBean> list,String name)
    {
        if(list!=null&&list.size()>0){
            // Removing entry i and inserting it at index 0 shifts only the earlier entries right
            // by one, so every entry is still visited once. Later matches end up ahead of earlier
            // ones: with [a, b, c] where b and c match, i=1 gives [b, a, c] and i=2 gives [c, b,
            // a].
            for (int i=0;i<list.size();i++){
                // The match is a case-insensitive substring test of the device name against the
                // given name.
                if(list.get(i).getDevice_name().toLowerCase().contains(name.toLowerCase())){
                    ProductResponse.DeviceTypeBean.ResultBean.ListProductBean temp =list.get(i);
                    list.remove(i);
                    list.add(0,temp);
                }

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissProgressDialog();
    }
}
