/*
 * Backs a list or grid of filter previews. The adapter holds the drawable resource ids eff1 to
 * eff37 in order, and each row shows one of them as an 80-by-80 thumbnail loaded through Picasso.
 * Rows are recycled with a ViewHolder stored as the view's tag, so each inflated row layout looks
 * up its ImageView only once.
 */
package com.alvanor.designcase.app.design;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvanor.designcase.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Holds 37 entries: position p maps to eff(p + 1), so position 4 is eff5.
	 */
	private List<Integer> filterList;

	public FilterAdapter(Context context) {
		this.mContext = context;
		this.filterList = new ArrayList<Integer>();
		this.filterList.add(R.drawable.eff1);
		this.filterList.add(R.drawable.eff2);
		this.filterList.add(R.drawable.eff3);
		this.filterList.add(R.drawable.eff4);
		this.filterList.add(R.drawable.eff5);
		this.filterList.add(R.drawable.eff6);
		this.filterList.add(R.drawable.eff7);
		this.filterList.add(R.drawable.eff8);
		this.filterList.add(R.drawable.eff9);
		this.filterList.add(R.drawable.eff10);
		this.filterList.add(R.drawable.eff11);
		this.filterList.add(R.drawable.eff12);
		this.filterList.add(R.drawable.eff13);
		this.filterList.add(R.drawable.eff14);
		this.filterList.add(R.drawable.eff15);
		this.filterList.add(R.drawable.eff16);
		this.filterList.add(R.drawable.eff17);
		this.filterList.add(R.drawable.eff18);
		this.filterList.add(R.drawable.eff19);
		this.filterList.add(R.drawable.eff20);
		this.filterList.add(R.drawable.eff21);
		this.filterList.add(R.drawable.eff22);
		this.filterList.add(R.drawable.eff23);
		this.filterList.add(R.drawable.eff24);
		this.filterList.add(R.drawable.eff25);
		this.filterList.add(R.drawable.eff26);
		this.filterList.add(R.drawable.eff27);
		this.filterList.add(R.drawable.eff28);
		this.filterList.add(R.drawable.eff29);
		this.filterList.add(R.drawable.eff30);
		this.filterList.add(R.drawable.eff31);
		this.filterList.add(R.drawable.eff32);
		this.filterList.add(R.drawable.eff33);
		this.filterList.add(R.drawable.eff34);
		this.filterList.add(R.drawable.eff35);
		this.filterList.add(R.drawable.eff36);
		this.filterList.add(R.drawable.eff37);

	}

	@Override
	public int getCount() {
		return filterList.size();
	}

	@Override
	public Integer getItem(int position) {
		// Returns the resource id, not a drawable; a position outside 0 to 36 throws
		// IndexOutOfBoundsException.
		return filterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the list never changes after construction.
		return position;
	}

	class ViewHolder {
		public ImageView row_design_image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_design_filter, parent, false);
			holder = new ViewHolder();
			holder.row_design_image = (ImageView) convertView.findViewById(R.id.row_design_image);

			convertView.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}

		Integer item = filterList.get(position);
		// Picasso cancels any earlier request tied to the same ImageView, so a recycled row does
		// not end up showing the previous position's image. centerCrop fills the 80-pixel square
		// and trims the overflow.
		Picasso.get().load(item).resize(80, 80).centerCrop().into(holder.row_design_image);

		return convertView;
	}

}
