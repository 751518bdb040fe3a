/*
 * Adapter that shows product icons and narrows them by name. setProductList has to run before
 * filter: it makes the given list the displayed one and adds all its entries to a second list that
 * filter rebuilds from.
 */
package com.alvanor.designcase.app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.ProductModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * After setProductList this is the caller's own list object, so filter clearing and refilling
     * it changes the caller's list too.
     */
    private List<ProductModel> productList;
    /**
     * Full set used as the filter source. setProductList appends without clearing, so calling it
     * twice holds each entry twice.
     */
    private List<ProductModel> productListSeach;
    private int width;
    public ProductAdapter(Context context, int width) {
        this.context = context;
        productList = new ArrayList<>();
        productListSeach = new ArrayList<>();
        this.width = width;
    }
    @Override
    public int getCount() {
        return productList.size();
    }
    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Returns the model's own id, which ProductCategory passes on as PRODUCT_ID.
        return productList.get(position).getId();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.row_product, parent, false);
        } else {
            row = convertView;
        }

        ImageView rl_choose_iphone = (ImageView) row.findViewById(R.id.rl_choose_iphone);
        ImageView image_choose_device = (ImageView) row.findViewById(R.id.image_choose_device);
        ProductModel productModel = productList.get(position);
        image_choose_device.setImageResource(productModel.getIconResource());
        return row;
    }
    public void setProductList(List<ProductModel> models) {
        productList = models;
        productListSeach.addAll(models);
        notifyDataSetChanged();
    }
    /**
     * Empty text restores every stored entry. Otherwise the entries whose name contains the text,
     * both lowercased in the default locale, are kept in their stored order; e.g. "s4" keeps
     * "Galaxy S4".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        productList.clear();
        if (charText.length() == 0) {
            productList.addAll(productListSeach);
        } else {
            for (ProductModel wp : productListSeach) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    productList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
