/*
 * Supplies the rows of the side menu list. Two maps keyed by the position constants give each row
 * its text resource and its icon, and getCount reports the icon map's size, so the list shows rows
 * for INFOMATION through MANUAL. LOGOUT has no map entry and never gets a row. getView inflates a
 * row layout on first use, caches its text and image views in a ViewHolder stored in the view's
 * tag, and fills them from the maps for the row's position. The constructors only forward to
 * ArrayAdapter; the backing array is not read, since rows come from the maps.
 */
package com.alvanor.designcase.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public class SildeMenuAdapter extends ArrayAdapter {

    /**
     * Row positions used as map keys; the order of these numbers decides the order of the rows in
     * the list.
     */
    public static final int INFOMATION = 0;
    public static final int HOTLINE_PHONE = 1;
    public static final int BANKNAME = 2;
    public static final int ASSESSMENT = 3;
    public static final int CHATTING_FANPAGE = 4;
    public static final int EMAIL = 5;
    public static final int MANUAL = 6;
    public static final int LOGOUT = 7;

    String fontPath;
    Typeface tf;

    /**
     * Both maps must hold the same keys, because getView looks up one position in each and
     * setImageResource fails if the icon value is null.
     */
    HashMap<Integer, Integer> mMenuText = new  HashMap<Integer, Integer>() {{
        put(INFOMATION, R.string.introduce);
        put(HOTLINE_PHONE, R.string.supportcustomer);
        put(BANKNAME, R.string.acountant);
        put(ASSESSMENT, R.string.assessment);
        put(CHATTING_FANPAGE, R.string.face);
        put(EMAIL, R.string.sendmail);
        put(MANUAL, R.string.howtouse);
    }};

    HashMap<Integer, Integer> mMenuIcon = new HashMap<Integer, Integer>() {{
        put(INFOMATION, R.drawable.about_info);
        put(HOTLINE_PHONE, R.drawable.about_phone);
        put(BANKNAME, R.drawable.about_bank);
        put(ASSESSMENT, R.drawable.about_star);
        put(CHATTING_FANPAGE, R.drawable.about_mess);
        put(EMAIL, R.drawable.about_email);
        put(MANUAL, R.drawable.about_guild);
    }};


    @SuppressLint("NewApi")
	public SildeMenuAdapter(Context context, int resource, int textViewResourceId,
			List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @SuppressLint("NewApi")
	public SildeMenuAdapter(Context context, int resource, int textViewResourceId,
			Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SildeMenuAdapter(Context context, int resource) {
        super(context, resource);
    }

    @SuppressLint("NewApi")
	public SildeMenuAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public SildeMenuAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
    }

    public SildeMenuAdapter(Context context, int textViewResourceId, Object[] objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// skip a position that has no menu entry
    	if(mMenuIcon.get(position) == null) {
    		position = position + 1;
    	}
    	ViewHolder holder;
        // A recycled view already has its holder in its tag, so inflating and finding views only
        // happen for new rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_adapter_side_menu_item, parent, false);
            fontPath = "fonts/UTM-BryantLG.ttf";
            // The typeface is loaded only when a new row is inflated, so every row uses the same
            // field value.
            tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.side_menu_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.side_menu_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setTypeface(tf);
        holder.imageView.setImageResource(mMenuIcon.get(position));
        holder.textView.setText(mMenuText.get(position));

        return convertView;
    }

    @Override
    public int getCount() {
        // The icon map has seven entries, so the list has positions 0 through 6.
        return mMenuIcon.size();
    }

    /**
     * Caches the row's text and icon views so findViewById is not called again for recycled rows.
     */
    static class ViewHolder {
    	TextView textView;
    	ImageView imageView;
    }

}
