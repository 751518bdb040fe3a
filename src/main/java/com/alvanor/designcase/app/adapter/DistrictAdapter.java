/*
 * Feeds a list of district names into a list view. setDataList wraps the given list in a
 * DistrictListModel and asks the view to refresh, and getCount, getItem and getView then read rows
 * from that wrapper. Each row reuses the transfer-fee row layout: the delivery text is hidden and
 * the district name goes in the province text, both in a bold typeface loaded from assets. Until
 * setDataList is called the list reports zero rows.
 */
package com.alvanor.designcase.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.DistrictListModel;
import com.alvanor.designcase.app.model.DistrictModel;

import java.text.DecimalFormat;
import java.util.List;

public class DistrictAdapter extends BaseAdapter {
    private static final DecimalFormat formatter = new DecimalFormat("#,###,###");
    String FontPathBoild;
    /**
     * Loaded from assets each time a new row view is inflated; recycled rows apply whichever
     * typeface was loaded last.
     */
    Typeface tfBoild;
    private DistrictListModel dataList;
    Context context;
    public DistrictAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Covers both the state before the first setDataList call and a wrapper holding a null
        // list, so the list view asks for no rows.
        if (dataList == null || dataList.getModelList() == null) return 0;
        return dataList.getModelList().size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.getModelList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a slot, not a particular district.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row can be recycled; the holder is built once here and kept
        // as the view's tag so recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_order_transfer_fee, parent, false);
            FontPathBoild ="fonts/UTM-BryantLG_B.ttf";
            tfBoild = Typeface.createFromAsset(context.getAssets(), FontPathBoild);
            viewHolder = new ViewHolder();
            viewHolder.row_order_transfer_text_delivery = convertView.findViewById(R.id.row_order_transfer_text_delivery);
            viewHolder.row_order_transfer_text_province = convertView.findViewById(R.id.row_order_transfer_text_province);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DistrictModel model = dataList.getModelList().get(position);
        // INVISIBLE rather than GONE keeps the hidden delivery text's space in the row layout.
        viewHolder.row_order_transfer_text_delivery.setVisibility(View.INVISIBLE);
        viewHolder.row_order_transfer_text_province.setText( model.getName());
        viewHolder.row_order_transfer_text_delivery.setTypeface(tfBoild);
        viewHolder.row_order_transfer_text_province.setTypeface(tfBoild);
        return convertView;
    }

    private static class ViewHolder {
        TextView row_order_transfer_text_delivery;
        TextView row_order_transfer_text_province;

    }

    public void setDataList(List<DistrictModel> modelList){
        // Each call replaces the whole wrapper; notifyDataSetChanged makes the list re-read
        // getCount and redraw its rows.
        dataList = new DistrictListModel( modelList);
        this.notifyDataSetChanged();
    }
}
