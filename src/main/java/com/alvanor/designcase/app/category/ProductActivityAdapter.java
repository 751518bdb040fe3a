/*
 * Adapter that renders product rows, each with a name and a background picture loaded by Picasso
 * at screen width. It copies the list it is given into its own ArrayList, so later changes to the
 * caller's list do not reach it.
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

public class ProductActivityAdapter extends BaseAdapter {

    private Context context;
    private List<ProductResponse.DeviceTypeBean.ResultBean> productList = new ArrayList<>();
    private int width;

    /**
     * Width is in pixels and becomes the target width of every picture. A null deviceList fails in
     * addAll.
     */
    public ProductActivityAdapter(Context context, int width, List<ProductResponse.DeviceTypeBean.ResultBean> deviceList) {
        this.context = context;
        this.productList.clear();
        this.productList.addAll(deviceList);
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
        // Every row reports id 0, so callers have to work from the row position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.row_product_activity_adapter, parent, false);
        } else {
            row = convertView;
        }

        ImageView image_background_product = (ImageView) row.findViewById(R.id.image_background_product);
        TextView text_choose = (TextView) row.findViewById(R.id.text_choose);
        ProductResponse.DeviceTypeBean.ResultBean productModel = productList.get(position);
        text_choose.setText(productModel.getProduct_name());
        // 431/1133 is about 0.38. The float cast keeps that, and the int cast in resize turns it
        // into 0. Picasso treats a 0 height as keeping the aspect ratio for the given width.
        double pc = (double) 431 / (double) 1133;
        float totalHeightRl = (float) pc;
        // Entries without an image skip loading, and a recycled row drops the picture it showed
        // before.
        if (!Utils.isEmptyString(productModel.getProduct_image())){
            Picasso.get()
                    .load(productModel.getProduct_image())
                    .resize(width, (int) totalHeightRl)
                    .into(image_background_product);
        } else {
            Picasso.get().load((String) null).into(image_background_product);
        }
        return row;
    }
}
