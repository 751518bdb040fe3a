/*
 * Binds each OrderHistoryResponse to a row_order_hisotry view that shows status text, order code,
 * creation date, total quantity and a cover thumbnail. It keeps the list it is given rather than a
 * copy, so changes the activity makes to that list appear here once the ListView redraws. getView
 * reuses recycled rows, and Picasso loads the images asynchronously.
 */
package com.alvanor.designcase.app.orderhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.fenvaRix.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {
    private List<OrderHistoryResponse> orderList = new ArrayList<>();
    private Context context;

    public OrderHistoryAdapter(Context context,List<OrderHistoryResponse> orderList) {
        super();
        this.context = context;
        this.orderList.clear();
        // Drops the initial empty list for the caller's list; the clear before it only empties
        // that unused list.
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled view is offered; otherwise the old row's views are reused
        // and overwritten.
        if (convertView == null) {
            LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = lInflater.inflate(R.layout.row_order_hisotry, parent, false);
        }



        ImageView mCoverImage=(ImageView)convertView.findViewById(R.id.image_background_orderhistory);
        TextView mTitle=(TextView)convertView.findViewById(R.id.text_sanpham);
        TextView mCode=(TextView)convertView.findViewById(R.id.text_id);

        TextView mQuantity=(TextView)convertView.findViewById(R.id.text_quantity);
        TextView mDate=(TextView)convertView.findViewById(R.id.text_date);

        OrderHistoryResponse order = orderList.get(position);
        mTitle.setText(Utils.returnStatusText(order.getStatus()));
        mCode.setText(order.getCode());


        mDate.setText("Ngày: "+order.getCreated_at());
        mQuantity.setText("Tổng số: "+Utils.formatQuanlity(order.getTotal_quantity())+" ốp");
        // The cover is the first order line's thumbnail, so each order needs at least one line
        // with a photo object; an empty URL skips the load.
        if(!Utils.isEmptyString(order.getOrder_details().get(0).getPhoto().getUrl_thumb())){
            Picasso.get()
                    .load(order.getOrder_details().get(0).getPhoto().getUrl_thumb())
                    .into(mCoverImage);
        }

        return convertView;
    }




}
