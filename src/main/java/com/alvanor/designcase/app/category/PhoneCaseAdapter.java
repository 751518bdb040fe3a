/*
 * Backs a searchable product list. setProductList stores the shown list and appends the same
 * entries to a second list that keeps every entry. filter rebuilds the shown list from that second
 * list, keeping entries whose device name contains the search text, ignoring case. getView draws
 * each row as the device name over a banner image sized to the screen width passed at
 * construction.
 */
package com.alvanor.designcase.app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.product.ProductResponse;
import com.fenvaRix.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneCaseAdapter extends BaseAdapter {
    private Context context;

    private List<ProductResponse.DeviceTypeBean.ResultBean.ListProductBean> productList = new ArrayList<>();
    private List<ProductResponse.DeviceTypeBean.ResultBean.ListProductBean> productListSeach = new ArrayList<>();

    private int width;


    public PhoneCaseAdapter(Context context, int width) {
        this.context = context;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.row_product_activity_adapter, parent, false);
        }
        ImageView imgProductBackgroud = (ImageView) convertView.findViewById(R.id.image_background_product);
        TextView textChoose = (TextView) convertView.findViewById(R.id.text_choose);
        ProductResponse.DeviceTypeBean.ResultBean.ListProductBean product = productList.get(position);
        textChoose.setText(product.getDevice_name());
        // Banner height keeps a 1133:431 width-to-height ratio: for a width of 1080 px, 1080 /
        // 1133 * 431 is about 410.8, which the int cast below truncates to 410.
        float height = (float) (width * 1.0 / 1133 * 431);

        if(!Utils.isEmptyString(product.getDevice_image())) {

            Picasso.get().load(product.getDevice_image()).resize(width, (int)height).into(imgProductBackgroud);
        } else {
            // A recycled row drops the picture, or the pending load, of the device it showed.
            Picasso.get().load((String) null).into(imgProductBackgroud);
        }
        return convertView;

    }

    /**
     * The given list object itself becomes productList, so the clear and add calls in filter
     * change that same object. Each call appends to productListSeach without clearing it, so a
     * second call would keep the older entries as well.
     */
    public void setProductList(List<ProductResponse.DeviceTypeBean.ResultBean.ListProductBean> list)
    {
        this.productList = list;
        productListSeach.addAll(list);
        notifyDataSetChanged();
    }

    public void filter(String textSearch) {
        // An empty search restores all stored entries; otherwise only names containing the text
        // stay, so "s7" keeps "Samsung S7" and drops "iPhone 6".
        textSearch = textSearch.toLowerCase(Locale.getDefault());
        productList.clear();
        if (textSearch.length() == 0) {
            productList.addAll(productListSeach);
        } else {
            for (ProductResponse.DeviceTypeBean.ResultBean.ListProductBean wp : productListSeach) {
                if (wp.getDevice_name().toLowerCase(Locale.getDefault()).contains(textSearch)) {
                    productList.add(wp);
                }
            }

        }
        // notifyDataSetChanged makes the ListView redraw from the rebuilt list; without it, the
        // rows would keep showing the entries from before the search.
        notifyDataSetChanged();

    }
}
