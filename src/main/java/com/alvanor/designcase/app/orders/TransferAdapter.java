/*
 * Binds a list of TransferModel entries to rows that show a fee label and a location name, both in
 * a bold font loaded from the app assets. getView reuses recycled rows through a ViewHolder kept
 * in the view tag, and only a new row looks up its TextViews again. setDataList replaces the whole
 * list and asks the attached list view to redraw.
 */
package com.alvanor.designcase.app.orders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.TransferModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TransferAdapter extends BaseAdapter {
    Context context;
    private List<TransferModel> dataList;
    /**
     * Groups digits by thousands and prints no fraction digits, so a fee of 15000f comes out as
     * "15,000" in an English locale; the separator follows the default locale.
     */
    private static final DecimalFormat formatter = new DecimalFormat("#,###,###");
    String fontPathBoild;
    Typeface tfBoild;


    public TransferAdapter(Context context) {
        super();
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // setDataList can store null, and the count then drops to zero so no row is requested.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions come from the list view and stay within getCount; an index outside the list
        // throws.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_order_transfer_fee, parent, false);
            // The typeface is loaded only when a row is first inflated and is kept in a shared
            // field, so recycled rows still find the font loaded earlier.
            fontPathBoild = "fonts/UTM-BryantLG_B.ttf";
            tfBoild = Typeface.createFromAsset(context.getAssets(), fontPathBoild);
            viewHolder = new ViewHolder();
            viewHolder.row_order_transfer_text_delivery = (TextView) convertView.findViewById(R.id.row_order_transfer_text_delivery);
            viewHolder.row_order_transfer_text_province  = (TextView) convertView.findViewById(R.id.row_order_transfer_text_province);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Get data for the current transfer option and update UI
        TransferModel transfer = dataList.get(position);
        String transfer_order = context.getResources().getString(R.string.order_fast_transfer);
        float deliveryFee = transfer.getDelivery_fee();

        String transferDescription = formatter.format(deliveryFee);
        // The label is the resource string followed directly by the formatted fee, with no
        // separator added between them.
        viewHolder.row_order_transfer_text_delivery.setText(transfer_order + transferDescription);
        viewHolder.row_order_transfer_text_province.setText(transfer.getLocation_name());

        viewHolder.row_order_transfer_text_delivery.setTypeface(tfBoild);
        viewHolder.row_order_transfer_text_province.setTypeface(tfBoild);

        return convertView;
    }

    public List<TransferModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<TransferModel> dataList) {
        // The list is kept by reference, so later changes the caller makes to it show up after the
        // next notify.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView row_order_transfer_text_delivery;
        TextView row_order_transfer_text_province;
    }
}
