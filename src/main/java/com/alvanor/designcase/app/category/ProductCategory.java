/*
 * Lists products of one type with the ones matching this device's name moved to the top, narrows
 * them as the user types, and opens ChoosePhoneCaseActivity for the tapped product. The list is
 * reordered in place and then given to ProductAdapter, which makes that same list object its
 * displayed list. Because of that sharing, productModelList.get(position) in the click listener
 * reads the filtered rows, so the code and device sent match the tapped row.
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

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.ProductModel;
import com.fenvaRix.Utils;
import com.jaredrummler.android.device.DeviceName;

import java.util.List;
import java.util.Locale;

public class ProductCategory extends BaseActivity {
    ProductAdapter adapter;
    EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UTM-BryantLG_B.ttf");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        editText = (EditText)findViewById(R.id.edit_case_search);
        editText.setTypeface(tf);
        String name = DeviceName.getDeviceName();
        Log.d("devicename", name);
        // Falls back to type 1 when the starting intent carries no type.
        int productType = getIntent().getIntExtra("INTENT_DATA_KEY_PRODUCT_TYPE", 1);
        final List<ProductModel> productModelList = getDesignCaseApplication().getProductModelListByType(productType);
        onSearchDeviceFirst(productModelList, Utils.onGetDeviceName(name));
        Log.d("devicename", Utils.onGetDeviceName(name));
        ListView listView = (ListView)findViewById(R.id.product_listview);
        adapter = new ProductAdapter(this, width);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductCategory.this, ChoosePhoneCaseActivity.class);
                // The id comes from ProductAdapter.getItemId, which is the model's id.
                intent.putExtra("PRODUCT_ID", (int)id);
                intent.putExtra("PRODUCT_CODE", productModelList.get(position).getProduct_code());
                intent.putExtra("PRODUCT_DEVICE", productModelList.get(position).getDevice());
                startActivity(intent);
            }
        });
        adapter.setProductList(productModelList);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // filter lowercases the text again, so the result is the same either way.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });
    }
    /**
     * Moves each entry whose name contains deviceName, ignoring case, to index 0, so matches end
     * in reverse order: [A, Bx, Cx] with "x" becomes [Cx, Bx, A]. An empty name matches every
     * entry and so reverses the whole list. A null or empty list is left alone.
     */
    private void onSearchDeviceFirst(List<ProductModel> models, String deviceName){
        if (models != null) {
            if (models.size() > 0) {
                for (int i = 0; i < models.size(); i ++) {
                    if (models.get(i).getName().toLowerCase().contains(deviceName.toLowerCase())) {
                        ProductModel model = models.get(i);
                        models.remove(i);
                        models.add(0, model);
                    }
                }
            }
        }
    }
}
