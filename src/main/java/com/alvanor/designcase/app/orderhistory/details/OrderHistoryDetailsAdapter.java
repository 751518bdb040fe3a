/*
 * Binds one order's lines to row_order_details_history views that show note, product name,
 * quantity and a rounded thumbnail. Unlike OrderHistoryAdapter it keeps its own copy of the lines.
 * The activity's reload therefore passes new data through onUpdateData, which swaps in a fresh
 * copy and notifies the ListView. Rows are recycled, and Picasso loads the images asynchronously.
 */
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

public class OrderHistoryDetailsAdapter extends BaseAdapter {
    private List<OrderHistoryResponse.OrderDetailsBean> productList = new ArrayList<>();
    private Context context;

    public OrderHistoryDetailsAdapter(Context context,List<OrderHistoryResponse.OrderDetailsBean> productList) {
        super();
        this.context = context;
        this.productList.clear();
        // Because this is a copy, later changes to the activity's list reach the adapter only
        // through onUpdateData.
        this.productList.addAll(productList);
    }
    /**
     * Like the constructor, the adapter keeps a copy, so the clear only empties its own list, even
     * when the caller passes the list it passed before.
     */
    public void onUpdateData(List<OrderHistoryResponse.OrderDetailsBean> productList) {

        productList = new ArrayList<>(productList);
        this.productList.clear();
        this.productList = productList ;
        // Makes the ListView call getCount and getView again, so it shows the new count and rows.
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row; each field below is rewritten, which
        // replaces stale values from a reused row.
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
        // Each line needs a photo object. When its thumbnail URL is empty, the row's image and any
        // load still pending for it are cleared.
        if(!Utils.isEmptyString(product.getPhoto().getUrl_thumb())){
            // Picasso applies this transformation to the decoded bitmap before it is shown.
            RoundedCornersTransformation  transformation = new RoundedCornersTransformation(5, 5);
            Picasso.get()
                    .load(product.getPhoto().getUrl_thumb())
                    .transform(transformation)
                    .into(mCoverImage);
        } else {
            Picasso.get().load((String) null).into(mCoverImage);
        }

        return convertView;
    }



}
