package com.alvanor.designcase.app.orderhistory.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.orderhistory.OrderHistoryResponse;
import com.fenvaRix.RoundedCornersTransformation;
import com.fenvaRix.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for the lines of one order: name, quantity, note and a rounded thumbnail.
 */
public class OrderHistoryDetailsAdapter extends BaseAdapter {
    private List<OrderHistoryResponse.OrderDetailsBean> productList = new ArrayList<>();
    private Context context;

    public OrderHistoryDetailsAdapter(Context context,List<OrderHistoryResponse.OrderDetailsBean> productList) {
        super();
        this.context = context;
        this.productList.clear();
        // Copies at construction, so the caller's list stays unchanged when the adapter is
        // cleared.
        this.productList.addAll(productList);
    }
    /**
     * After this call the adapter holds the given list itself, not a copy. The clear only empties
     * the list it held before.
     */
    public void onUpdateData(List<OrderHistoryResponse.OrderDetailsBean> productList) {

        this.productList.clear();
        this.productList = productList ;
        notifyDataSetChanged();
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
        // Every row reports id 0. Click handling uses only the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = lInflater.inflate(R.layout.row_order_details_history, parent, false);
        }
        OrderHistoryResponse.OrderDetailsBean product = productList.get(position);

        ImageView mCoverImage=(ImageView)convertView.findViewById(R.id.image_background_orderhistory);
        TextView mNote=(TextView)convertView.findViewById(R.id.textnote);

        TextView mQuantity=(TextView)convertView.findViewById(R.id.text_sl);
        TextView mTitle=(TextView)convertView.findViewById(R.id.text_product);
        mNote.setText("Ghi chú: "+product.getNote());
        mTitle.setText(product.getName());
        mQuantity.setText("Số lượng: "+product.getQuantity()+ " ốp");
        // Each line needs a photo object. No image is loaded when its thumbnail URL is empty.
        if(!Utils.isEmptyString(product.getPhoto().getUrl_thumb())){
            RoundedCornersTransformation  transformation = new RoundedCornersTransformation(5, 5);
            Picasso.get()
                    .load(product.getPhoto().getUrl_thumb())
                    .transform(transformation)
                    .into(mCoverImage);
        }

        return convertView;
    }



}
