/*
 * Backs a font picker: the constructor loads 36 typefaces from the app's assets, and each row
 * renders its text in one of them. setSelectedPosition marks one row, which getView colors red
 * while every other row stays black, and then redraws the list. Rows are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.alvanor.designcase.app.design;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvanor.designcase.app.R;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends BaseAdapter {

	/**
	 * A value of -1 means no row is selected; any other value is compared with the row position in
	 * getView.
	 */
	private int selectedPosition = -1;

	private final Context mContext;
	private List<Typeface> fontList;

	/**
	 * All typefaces are created here, so building the adapter reads every font file;
	 * createFromAsset throws a RuntimeException if a named asset is missing.
	 */
	public FontAdapter(Context context) {
		mContext = context;
		this.fontList = new ArrayList<>();
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Ariston Italic.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Arrus-Black.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "BankGothic-Medium.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Bauhaus-Medium.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Bedrock.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Boulevard Italic.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "BrushScript BoldItalic.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Chaucer.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Clarendon Bold.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Corsiva.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Countdown.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Dauphin.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Digital.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Exotic Bold.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "FetteFraktur Bold.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Freeform Italic.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Freehand Italic.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "FreeStyle.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Isadora.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "LinoScript.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Linotext.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "LucidaHandwriting.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Lydian Italic.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Memorandum.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Murray.ttf"));

		fontList.add(Typeface.createFromAsset(context.getAssets(), "Nueva.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Pepita.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "President.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "RussellSquare.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "SerpentineSans-Light.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Snell.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Staccato.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Tekton.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "Tubes.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "University.ttf"));
		fontList.add(Typeface.createFromAsset(context.getAssets(), "WoodType-Demi.ttf"));
	}

	@Override
	public int getCount() {
		return fontList.size();
	}

	@Override
	public Typeface getItem(int position) {
		// Returns the Typeface at that position, letting a caller apply the chosen font; positions
		// run from 0 to 35.
		return fontList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since the font list is fixed after construction.
		return position;
	}

	class ViewHolder {
		public TextView row_design_font_text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_design_font, parent, false);
			holder = new ViewHolder();
			holder.row_design_font_text = (TextView) convertView.findViewById(R.id.row_design_font_text);

			convertView.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}

		Typeface item = fontList.get(position);
		// The row's text comes from its layout; only the typeface changes per position.
		holder.row_design_font_text.setTypeface(item);

		// Each branch sets a color because a recycled row keeps the color it had. With
		// selectedPosition 3, row 3 turns red, and a reused row that was red turns back to black.
		if (selectedPosition != -1) {
			if (position == selectedPosition) {
				holder.row_design_font_text.setTextColor(Color.RED);
			} else {
				holder.row_design_font_text.setTextColor(Color.BLACK);
			}
		} else {
			holder.row_design_font_text.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// notifyDataSetChanged makes the list call getView again for the visible rows, so the red
		// marker moves without the caller refreshing anything; passing -1 clears it.
		this.notifyDataSetChanged();
	}

}
