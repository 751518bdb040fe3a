/*
 * Shows a grid of products in a title-less dialog with a transparent window background, with a
 * header text chosen by popup type, and passes a tapped product to the listener. The constructors
 * that take a model list run init, which keeps only supported products and pads the result to an
 * even count with a placeholder whose id is 0. The grid adapter draws that placeholder as a blank
 * white cell and restores normal styling for real products, because rows are recycled between both
 * kinds.
 */
package com.alvanor.designcase.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class ProductDialog extends Dialog {
	/**
	 * onCreate tests only for BUY; any other value, including this one, gets the 3D view header.
	 */
	public static final int PRODUCT_POPUP_TYPE_VIEW3D = 1;
	public static final int PRODUCT_POPUP_TYPE_BUY = 2;
	
	private List<ProductModel> productModelList ;
	private OnProductPopupItemClick listener;
	private int popupType;
	
	public ProductDialog(Context context) {
		super(context);
		
	}

	public ProductDialog(Context context, int popupType, List<ProductModel> models) {
		super(context);
		init(popupType, models);
	}

	public ProductDialog(Context context, int theme, int popupType, List<ProductModel> models){
		super(context, theme);
		init(popupType, models);
		
	}
	
	/**
	 * models must be non-null because it is iterated. Example: seven models of which five are
	 * supported give five entries, and the placeholder then makes six.
	 */
	private void init(int popupType, List<ProductModel> models)
	{
		this.popupType = popupType;
		this.productModelList = new ArrayList<ProductModel>();
		
		for (ProductModel model : models)
		{
			if (model.isSupport())
			{
				this.productModelList.add(model);
			}
		}
		
		// pad to an even count with an empty placeholder item
		if (this.productModelList.size() % 2 == 1)
		{
			// The id 0 is what getView checks to draw the blank cell.
			ProductModel model = new ProductModel();
			model.setId(0);
			this.productModelList.add(model);
		}
	}
	
	public int getPopupType()
	{
		return popupType;
	}


	protected ProductDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_product);
		setCancelable(true);
		// Replaces the window's default background with the transparent color, so only the
		// layout's own drawing is visible around the grid.
		getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
		
		GridView gridView = (GridView)findViewById(R.id.popup_product_gridview);
		CustomButton headerButton = (CustomButton)findViewById(R.id.popup_product_image_header);
		
		if (this.getPopupType() == PRODUCT_POPUP_TYPE_BUY){
			headerButton.setText(this.getContext().getResources().getString(R.string.dialog_header_order));
		}else {
			headerButton.setText(this.getContext().getResources().getString(R.string.dialog_header_view3d));
		}
		
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout itemView = null;
				
				if (convertView == null) {
					itemView = (LinearLayout)getLayoutInflater().inflate(R.layout.row_popup_product, parent, false);
				} else {
					itemView = (LinearLayout)convertView;
				}
				
				ProductModel model = productModelList.get(position);
				
				TextView name = (TextView)itemView.findViewById(R.id.popup_product_text_name);
				TextView price = (TextView)itemView.findViewById(R.id.popup_product_text_price);
		        ImageView icon = (ImageView)itemView.findViewById(R.id.popup_product_image_icon);
		        
		        name.setText(model.getDescription());
				// The cast applies before the division, so integer division truncates: a price of
				// 149500 shows as 149k.
				price.setText(((int)model.getPrice() / 1000) + "k");
		        
				// This matches the placeholder added in init; its price text is still filled in
				// above but is hidden here.
				if (model.getId() == 0) {
					icon.setBackgroundColor(Color.WHITE);
					// A recycled product row would keep its icon.
					icon.setImageDrawable(null);
					
					name.setText("");
					price.setVisibility(View.GONE);
				}
				else {
					// Restores visibility and background because this row may be a recycled
					// placeholder that hid the price and painted the icon white.
					price.setVisibility(View.VISIBLE);
					icon.setBackgroundColor(Color.TRANSPARENT);
					
					icon.setImageDrawable(getContext().getResources().getDrawable(model.getIconResource()));
					
					name.setText(model.getDescription());
					price.setText(((int)model.getPrice() / 1000) + "k");
				}
				
				return itemView;
			}
			
			@Override
			public long getItemId(int id) {
				return id;
			}
			
			@Override
			public Object getItem(int position) {
				return productModelList.get(position);
			}
			
			@Override
			public int getCount() {
				return productModelList.size();
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				if(listener != null) {
					// The placeholder is not filtered out here, so a tap on the blank cell also
					// reaches the listener, with the id 0 model.
					listener.onProductClick(productModelList.get(position));
				}
			}
		});
	}

	
	
	public void setListener(OnProductPopupItemClick listener) 
	{
		this.listener = listener;
	}

	public interface OnProductPopupItemClick 
	{
		void onProductClick(ProductModel model);
	}
	
}
