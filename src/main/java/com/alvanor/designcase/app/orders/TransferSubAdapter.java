/*
 * Builds a fixed-length list of payment rows for one transfer option: a heading row, a
 * bank-transfer row with a zero fee and, when cash on delivery applies, a cash row with its
 * surcharge. The row count comes from the isCod flag and each row's content from its position
 * alone. setTransferModel sets the model and the flag together and refreshes the view, and it must
 * have been called with a model before the cash row is drawn.
 */
package com.alvanor.designcase.app.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.TransferModel;

import java.text.DecimalFormat;

public class TransferSubAdapter extends BaseAdapter {
    Context context;

    private TransferModel transferModel;

    private static final DecimalFormat formatter = new DecimalFormat("#,###,###");

    /**
     * False until setTransferModel runs, so a fresh adapter shows only the heading and bank rows.
     */
    private boolean isCod;

    public TransferSubAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // With cash on delivery there are three rows (heading, bank, cash); without it, the cash
        // row at position 2 is never requested.
        return isCod ? 3 : 2;
    }

    @Override
    public Object getItem(int position) {
        // No item object backs a row; content is chosen by position in getView.
        return null;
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
            convertView = inflater.inflate(R.layout.row_order_subtransfer, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.row_order_transfer_text_method = (TextView) convertView.findViewById(R.id.row_order_transfer_text_method);
            viewHolder.row_order_transfer_text_message = (TextView) convertView.findViewById(R.id.row_order_transfer_text_message);
            viewHolder.row_order_transfer_text_fee = (TextView) convertView.findViewById(R.id.row_order_transfer_text_fee);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets the visibility of all three views, because a recycled row may still
        // carry the state of a different position.
        if (position == 0) {
            viewHolder.row_order_transfer_text_method.setVisibility(View.VISIBLE);
            viewHolder.row_order_transfer_text_message.setVisibility(View.GONE);
            viewHolder.row_order_transfer_text_fee.setVisibility(View.GONE);
        } else if (position == 1) {
            viewHolder.row_order_transfer_text_method.setVisibility(View.GONE);
            viewHolder.row_order_transfer_text_message.setVisibility(View.VISIBLE);
            viewHolder.row_order_transfer_text_fee.setVisibility(View.VISIBLE);
            viewHolder.row_order_transfer_text_message.setText(context.getResources().getString(R.string.order_transfer_bank));
            // A zero fee formats as "0", so the bank row reads "0đ".
            String bankText = formatter.format(0.0f);
            viewHolder.row_order_transfer_text_fee.setText(bankText + "đ");
        } else {
            viewHolder.row_order_transfer_text_method.setVisibility(View.GONE);
            viewHolder.row_order_transfer_text_message.setVisibility(View.VISIBLE);
            viewHolder.row_order_transfer_text_fee.setVisibility(View.VISIBLE);
            viewHolder.row_order_transfer_text_message.setText(context.getResources().getString(R.string.order_transfer_cash));
            // cash on delivery surcharge on top of the delivery fee
            float codFee = transferModel.getCod_fee() - transferModel.getDelivery_fee();
            String codFeeText = formatter.format(codFee);
            viewHolder.row_order_transfer_text_fee.setText("+" + codFeeText + "đ");
        }
        return convertView;
    }

    /**
     * Takes the model and the flag in one call so the count and the cash row never disagree before
     * the redraw.
     */
    public void setTransferModel(TransferModel transferModel, boolean isCOD) {
        this.transferModel = transferModel;
        this.isCod = isCOD;
        notifyDataSetChanged();
    }


    private static class ViewHolder {
        TextView row_order_transfer_text_method;
        TextView row_order_transfer_text_message;
        TextView row_order_transfer_text_fee;
    }

}
