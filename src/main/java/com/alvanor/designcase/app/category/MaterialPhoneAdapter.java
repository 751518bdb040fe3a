/*
 * Binds material entries to list rows. The constructor copies the given list into the adapter's
 * own list, so later changes to the caller's list do not reach the rows. getView fills each new or
 * recycled row with the entry's name, price, description and material image.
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

public class MaterialPhoneAdapter extends BaseAdapter {
    private Context context;
    private List<ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean> productList = new ArrayList<>();
    private int width;


    /**
     * list must not be null, because addAll on a null collection throws.
     */
    public MaterialPhoneAdapter(Context context, int width, List<ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean> list) {
        this.context = context;
        this.productList.clear();
        productList.addAll(list);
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
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated only when the ListView has none to reuse. A reused row keeps its
        // old contents until every field is set again below.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.row_material_phone_case, parent, false);
        }

        ImageView mImage = (ImageView) convertView.findViewById(R.id.image_material_phone_case);
        TextView mText1 = (TextView) convertView.findViewById(R.id.text_phone_case_title);
        TextView mText2 = (TextView) convertView.findViewById(R.id.text_phone_case_body);
        ProductResponse.DeviceTypeBean.ResultBean.ListProductBean.DeviceInfoBean product = productList.get(position);
        // Name and price share the title view on two lines, split by a line break.
        mText1.setText(product.getName()+"\n"+product.getPrice());
        mText2.setText(product.getDescription());
        // Picasso loads only a non-empty image URL; without one a recycled row is cleared.
        if(!Utils.isEmptyString(product.getImage_material())) {
            Picasso.get().load(product.getImage_material()).into(mImage);
        } else {
            Picasso.get().load((String) null).into(mImage);
        }
        return convertView;
    }
}
