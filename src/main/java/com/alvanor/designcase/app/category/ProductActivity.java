/*
 * Shows the product list with entries whose name contains the device manufacturer moved to the
 * top, and opens PhoneCaseActivity for the tapped entry. onCreate reorders the list with
 * onSearchDeviceFirst and hands it to ProductActivityAdapter. On a tap, getPosition turns the row
 * position back into an index in the application's list by product name. Returning from the
 * started activity hides the progress dialog.
 */
package com.alvanor.designcase.app.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.product.ProductResponse;
import com.jaredrummler.android.device.DeviceName;

import java.util.List;

public class ProductActivity extends BaseActivity {
    ProductActivityAdapter adapter;
    ProductResponse productResponse;
    List<ProductResponse.DeviceTypeBean.ResultBean> onSearchData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        final String manufacturer = DeviceName.getDeviceInfo(this).manufacturer;
        productResponse  = getDesignCaseApplication().getProductV2();
        // The list passed in is reordered in place and returned, not copied.
        onSearchData = onSearchDeviceFirst(productResponse.getDevice_type().getResult(), manufacturer);
        ListView listView = (ListView) findViewById(R.id.product_activity_listview);
        adapter = new ProductActivityAdapter(this, width, onSearchData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductActivity.this, PhoneCaseActivity.class);
                // The extra is the entry's index in the application's product list, found by name,
                // rather than the raw row position.
                intent.putExtra("PRODUCT_ACTIVITY_POSITION", getPosition(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 101);
            }
        });
    }
    /**
     * Scans the application's list for the first product name equal to the tapped row's name.
     * Duplicate names resolve to the first one, and no match gives 0.
     */
    private int getPosition(int position){
        String name = onSearchData.get(position).getProduct_name();
        for (int i = 0; i < getDesignCaseApplication().getProductV2().getDevice_type().getResult().size(); i++){
            if (getDesignCaseApplication().getProductV2().getDevice_type().getResult().get(i).getProduct_name().equals(name))
                return i;
        }
        return 0;
    }
    /**
     * Moves each entry whose name contains deviceName, ignoring case, to index 0. After remove(i)
     * and add(0) the earlier items shift up by one, so i+1 is still the next unchecked entry.
     * Matches end up in reverse order: [A, Bx, Cx] with "x" gives [Cx, Bx, A]. A null list is
     * returned as is.
     */
    private List<ProductResponse.DeviceTypeBean.ResultBean> onSearchDeviceFirst(List<ProductResponse.DeviceTypeBean.ResultBean> models, String deviceName){
        if (models != null) {
            if (models.size() > 0) {
                for (int i = 0; i < models.size(); i ++) {
                    if (models.get(i).getProduct_name().toLowerCase().contains(deviceName.toLowerCase())) {
                        ProductResponse.DeviceTypeBean.ResultBean model = models.get(i);
                        models.remove(i);
                        models.add(0, model);
                    }
                }
            }
        }
        return models;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returning activity, not only request 101.
        dismissProgressDialog();
    }
}
