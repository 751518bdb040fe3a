/*
 * Header layout that inflates the action bar form into itself, sets a bundled font on the title
 * TextView and fills the title from its XML attributes. setTitle replaces the title text at
 * runtime. The one-argument constructor does none of this setup, so mTitle stays unset on that
 * path.
 */
package com.alvanor.designcase.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Header bar whose title text is read from the Header styleable attributes.
 */
public class CustomActionBar extends RelativeLayout {
	BaseActivity mMainActivity;
	TextView mTitle;
	private OnHeaderEventListener mOnHeaderEventListener;

	public void setmOnHeaderEventListener(
			OnHeaderEventListener mOnHeaderEventListener) {
		this.mOnHeaderEventListener = mOnHeaderEventListener;
	}

	public interface OnHeaderEventListener {

		void onHomeBtnClicked();

	}

	public CustomActionBar(Context context) {
		super(context);
	}

	public CustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyProperties(context, attrs);
	}

	public CustomActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyProperties(context, attrs);
	}

	private void applyProperties(Context context, AttributeSet attrs) {
		// The cast requires the inflating context to be a BaseActivity; any other context throws
		// ClassCastException here.
		mMainActivity = (BaseActivity) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become part of this layout and
		// findViewById below can reach the title.
		inflater.inflate(R.layout.actionbar_form, this, true);
		Typeface regular = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/UTM-BryantLG_B.ttf");
		mTitle = (TextView) findViewById(R.id.actionbar_form_title_txt);
		mTitle.setTypeface(regular);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Header);
		a.getResourceId(R.styleable.Header_headerIcon, 0);
		// If headerTitle is missing, getString returns null, and TextView shows that as empty
		// text.
		mTitle.setText(a.getString(R.styleable.Header_headerTitle));
		// Recycled after the last read, because a TypedArray must not be used once it is returned
		// to its pool.
		a.recycle();
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}
}
