/*
 * Shows a title-less, cancelable order confirmation with the order code and the paid amount. When
 * a bank list was supplied, it also shows a bank-count line, a transfer-days message and a list of
 * bank logos. setOrder must be called before the dialog is created, and setApplication too
 * whenever the bank list is non-null, because onCreate reads both without null checks. Tapping a
 * logo hands that account to the listener and then dismisses the dialog. With a null bank list the
 * bank views are hidden and a fixed confirmation string is shown instead.
 */
package com.alvanor.designcase.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.DesignCaseApplication;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.helper.GraphicHelper;
import com.alvanor.designcase.app.model.BankAccountModel;
import com.alvanor.designcase.app.model.OrderModel;

import java.text.DecimalFormat;
import java.util.List;

public class OrderSuccessDialog extends Dialog
{
    public interface OrderDialogListener
    {
        void onBankLogoClick(BankAccountModel bankAccount);
    }

    /**
     * Read only in onCreate, where its code and paid value are dereferenced, so it must be
     * non-null by then.
     */
    private OrderModel order;
    private TextView mTextViewTitle, mTextviewID, mTextViewBill;

    String fontPath, fontPathBoild;

    Typeface tf, tfBoild;
    
    public OrderSuccessDialog(Context context)
    {
        super(context);
    }

    public OrderSuccessDialog(Context context, int theme)
    {
        super(context, theme);
    }

    protected OrderSuccessDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    private OrderDialogListener listener;
	/**
	 * Used only for the transfer day number in the branch that shows the bank list.
	 */
	private DesignCaseApplication application;
	/**
	 * A null value selects the no-bank branch in onCreate; the adapter and the click handler read
	 * this field on each call rather than holding their own copy.
	 */
	private List<BankAccountModel> bankAccountModelList;

    public OrderSuccessDialog(Context context, List<BankAccountModel> models){
        super(context);
        this.bankAccountModelList = models;

    }
    
    public List<BankAccountModel> getBankAccountModelList()
	{
		return bankAccountModelList;
	}

	public void setBankAccountModelList(List<BankAccountModel> bankAccountModelList)
	{
		this.bankAccountModelList = bankAccountModelList;
	}

	public OrderDialogListener getListener()
    {
        return listener;
    }

    public void setListener(OrderDialogListener listener)
    {
        this.listener = listener;
    }

    public void setApplication(DesignCaseApplication application){
    	this.application = application;
    }
    
    public OrderModel getOrder() {
		return order;
	}
	public void setOrder(OrderModel order) {
		this.order = order;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_success);

        fontPath = "fonts/UTM-BryantLG.ttf";
        fontPathBoild = "fonts/UTM-BryantLG_B.ttf";

        tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        tfBoild = Typeface.createFromAsset(getContext().getAssets(), fontPathBoild);
        setCancelable(true);

        mTextViewTitle = (TextView) findViewById(R.id.txtview_title_dialog); 
        mTextViewTitle.setTypeface(tfBoild);
      
        mTextviewID = (TextView) findViewById(R.id.text_magiamgia); 
        mTextviewID.setTypeface(tf);
        mTextViewBill = (TextView) findViewById(R.id.popup_order_title_bill); 
        mTextViewBill.setTypeface(tf);
        
        TextView code = (TextView)findViewById(R.id.popup_order_text_code);
        TextView bill = (TextView)findViewById(R.id.popup_order_text_bill);
        TextView duration = (TextView)findViewById(R.id.popup_order_text_duration);
        TextView txtBank = (TextView)findViewById(R.id.popup_order_text_bank);
        ListView lsView = (ListView)findViewById(R.id.popup_order_listview);
		// Groups by thousands with no decimal digits: with comma grouping, a paid value of 1500000
		// shows as 1,500,000.
		DecimalFormat formatter = new DecimalFormat("#,###,###");

		code.setText(order.getCode());
		code.setTypeface(tf);
		
		bill.setText(formatter.format(order.getPaid_value()));
		bill.setTypeface(tf);
        
    	// An empty but non-null list still takes the bank branch, showing a count of zero and a
    	// logo list with no rows.
    	if (this.bankAccountModelList == null) {
    		txtBank.setVisibility(View.GONE);
    		lsView.setVisibility(View.GONE);
    		
    		duration.setText(this.getContext().getResources().getString(R.string.dialog_message_confirm));
    		duration.setTypeface(tf);
    		
    	} else {
    		txtBank.setVisibility(View.VISIBLE);
    		lsView.setVisibility(View.VISIBLE);

    		// highlighted part of the message: the number of transfer days
    		String transferDateString = " " + application.getTransferDayNumber() + " ng\u00e0y";
    		// The leading space is part of the phrase; the confirm_thank template receives it as
    		// its format argument, and GraphicHelper.setColor is given the finished text, that
    		// same phrase and the RED_HEADER color.
    		GraphicHelper.setColor(duration, String.format(this.getContext().getResources().getString(R.string.confirm_thank), transferDateString), transferDateString, this.getContext().getResources().getColor(R.color.RED_HEADER));
    		
    		// The bank-count template is formatted with the list size, so three accounts pass 3.
    		txtBank.setText(String.format(this.getContext().getResources().getString(R.string.dialog_message_bank_first), this.bankAccountModelList.size()));
    		
    		lsView.setAdapter(new BaseAdapter() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					RelativeLayout itemView = null;

					// A recycled row is reused when one is offered; each row shows only a logo, so
					// resetting the background resource on every call is enough to refresh it.
					if (convertView == null) {
						itemView = (RelativeLayout) getLayoutInflater().inflate(R.layout.row_dialog_order_bank_logo, parent, false);
					} else {
						itemView = (RelativeLayout)convertView;
					}
					
					BankAccountModel model = bankAccountModelList.get(position);
					
					ImageView icon = (ImageView)itemView.findViewById(R.id.row_dialog_order_image);
			        icon.setBackgroundResource(model.getBankLogoResource());
			        
					return itemView;
				}
				
				@Override
				public long getItemId(int position) {
					// The row id is the position, so the id given to the click handler equals its
					// position argument.
					return position;
				}
				
				@Override
				public Object getItem(int position) {
					return bankAccountModelList.get(position);
				}
				
				@Override
				public int getCount() {
					return bankAccountModelList.size();
				}
			});

    		lsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (listener != null)
					{
						listener.onBankLogoClick(bankAccountModelList.get(position));
					}
					
					// Runs even when no listener is set, so any logo tap closes the dialog.
					OrderSuccessDialog.this.dismiss();
				}
			});
    	}
    }
}
