/*
 * Shows at most two case offers for one device. onCreate reads PRODUCT_ID, PRODUCT_CODE and
 * PRODUCT_DEVICE from the intent and takes the application's full product list. It then calls
 * init, setType and setPhoneCaseIDC in that order. init must run first, because it loads both
 * typefaces and binds every view the other two methods write to. setPhoneCaseIDC scans the list
 * twice, once for a transparent/UV card and once for a 3D card, shows each card it fills and
 * records the chosen ids in mPhoneIDC and mPhone3D.
 */
package com.alvanor.designcase.app.category;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.ProductModel;

import java.util.List;

public class ChoosePhoneCaseActivity extends BaseActivity {

	TextView mTextViewTitle3D;
	TextView mTextViewBody3D;
	TextView mTextViewTitleTrong;
	TextView mTextViewBodyTrong;

	LinearLayout mLinearLayout3D;
	LinearLayout mLinearLayoutTrans;
	Typeface tf;
	Typeface tfB;
	String fontPath;
	String fontPathB;
	List<ProductModel> mProdcut;
	ImageView mImageWhite;
    LinearLayout mParrentChoosePhoneCase;
	/**
	 * Holds the id of the product shown in the 3D card, and stays 0 if that card is never filled.
	 */
	int mPhone3D;
	/**
	 * Starts as the PRODUCT_ID extra and is replaced by the transparent product's id only when
	 * that card is shown.
	 */
	int mPhoneIDC;

	private List<ProductModel> productModelList;

	String mPhoneCode;
	String mPhoneDevice;
	private SharedPreferences sharedPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_phone_case);
		Bundle bundle = getIntent().getExtras();
		// getExtras() is used without a null check, so this screen must be started with extras.
		mPhoneIDC = bundle.getInt("PRODUCT_ID");
		mPhoneCode = bundle.getString("PRODUCT_CODE");
		mPhoneDevice = bundle.getString("PRODUCT_DEVICE");
		mProdcut = getDesignCaseApplication().getProductAll();
		init();
		setType();
		setPhoneCaseIDC();
	}

	// Shows the first matching transparent/UV case and the first matching 3D case for the selected device
	void setPhoneCaseIDC()
	{
		// The first loop ends at the first entry that decides the case, by setting i to the list
		// size. An entry whose status is not 1 also ends the loop, so no later entry for the same
		// device is tried.
		for (int i=0;i<mProdcut.size();i++)
		{
			if (mProdcut.get(i).getDevice().equals(mPhoneDevice)) {
				// For a device containing "f7" only the entry with id 640 counts, and for "nova2i"
				// only id 623. Other entries of those devices are passed over and never reach the
				// material test below; for example, an "f7" entry with id 641 and material "uv" is
				// skipped.
				if (mProdcut.get(i).getDevice().contains("f7")) {
					if (mProdcut.get(i).getId() == 640) {
						if (mProdcut.get(i).getStatus() == 1) {
							mLinearLayoutTrans.setVisibility(View.VISIBLE);
							mTextViewTitleTrong.setText(mProdcut.get(i).getName() + "\n" + mProdcut.get(i).getPrice());
							mTextViewBodyTrong.setText(mProdcut.get(i).getDescription());
							mPhoneIDC = mProdcut.get(i).getId();
							i = mProdcut.size();
						} else {
							i = mProdcut.size();
						}
					}
				} else if (mProdcut.get(i).getDevice().contains("nova2i")) {
					if (mProdcut.get(i).getId() == 623) {
						if (mProdcut.get(i).getStatus() == 1) {
							mLinearLayoutTrans.setVisibility(View.VISIBLE);
							mTextViewTitleTrong.setText(mProdcut.get(i).getName() + "\n" + mProdcut.get(i).getPrice());
							mTextViewBodyTrong.setText(mProdcut.get(i).getDescription());
							mPhoneIDC = mProdcut.get(i).getId();
							i = mProdcut.size();
						} else {
							i = mProdcut.size();
						}
					}
				} else if (mProdcut.get(i).getMaterial().equals("uva")||mProdcut.get(i).getMaterial().equals("uv")) {
					if (mProdcut.get(i).getStatus() == 1) {
						mLinearLayoutTrans.setVisibility(View.VISIBLE);
						mTextViewTitleTrong.setText(mProdcut.get(i).getName() + "\n" + mProdcut.get(i).getPrice());
						mTextViewBodyTrong.setText(mProdcut.get(i).getDescription());
						mPhoneIDC = mProdcut.get(i).getId();
						i = mProdcut.size();
					} else {
						i = mProdcut.size();
					}
				}

			}
		}

		// The second loop ends the same way, at the device's first "3d" or "3D" entry whose id is
		// not 696. Status 1 fills the 3D card, and any other status leaves the card as it was.
		for (int j=0;j<mProdcut.size();j++)
		{
			if (mProdcut.get(j).getDevice().equals(mPhoneDevice)&&(mProdcut.get(j).getMaterial().equals("3d")||mProdcut.get(j).getMaterial().equals("3D"))) {
				if (mProdcut.get(j).getId() != 696){
					if (mProdcut.get(j).getStatus() == 1) {
						mLinearLayout3D.setVisibility(View.VISIBLE);
						mTextViewTitle3D.setText(mProdcut.get(j).getName()+"\n"+mProdcut.get(j).getPrice());
						mTextViewBody3D.setText(mProdcut.get(j).getDescription());
						mPhone3D = mProdcut.get(j).getId();
						j = mProdcut.size();
					} else {
						j =mProdcut.size();
					}
				}

			}
		}
		// The mImageWhite image is shown only when both cards are visible, and is hidden
		// otherwise.
		if (mLinearLayoutTrans.getVisibility()==View.VISIBLE&&mLinearLayout3D.getVisibility()==View.VISIBLE)
		{
			mImageWhite.setVisibility(View.VISIBLE);
		}
		else
		{
			mImageWhite.setVisibility(View.GONE);

		}
	}

	String getPhoneKeyTrong(String phoneid)
	{
		// Returns an empty string for any input.
		return "";
	}

	String getPhoneKey3D(String phoneid)
	{
		// Maps a fixed set of phone ids to key strings by exact, case-sensitive match; any other
		// id, such as "iphone_7", yields an empty string.
		if (phoneid.equals("iphone_5"))
		{
			return "iPhone_5/5S_2D";
		}
		else if (phoneid.equals("iphone_6"))
		{
			return "iPhone 6/6S_2D";
		}
		else if (phoneid.equals("iphone_6P"))
		{
			return "iPhone_6plus/6Splus_2D";
		}
		else if (phoneid.equals("samsung_s5"))
		{
			return "ss_S5_2D";
		}
		else if (phoneid.equals("samsung_s6"))
		{
			return "ss_S6_2D";
		}
		else if (phoneid.equals("samsung_s6_edge"))
		{
			return "ss_S6_edge_2D";
		}
		else if (phoneid.equals("samsung_s7"))
		{
			return "ss_S7_2D";
		}
		else if (phoneid.equals("samsung_note4"))
		{
			return "ss_note4_2D";
		}
		else if (phoneid.equals("samsung_note5"))
		{
			return "ss_note5_2D";
		}

		return "";
	}

	void init()
	{
		// Font paths are relative to the assets folder, and Typeface.createFromAsset throws if a
		// file cannot be loaded.
		fontPath = "fonts/UTM-BryantLG.ttf";
		fontPathB = "fonts/UTM-BryantLG_B.ttf";
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		tfB = Typeface.createFromAsset(getAssets(), fontPathB);
		mTextViewTitle3D = (TextView) findViewById(R.id.text_phone_case_title_3d);
		mTextViewBody3D = (TextView) findViewById(R.id.text_phone_case_body_3d);
		mTextViewTitleTrong = (TextView) findViewById(R.id.text_phone_case_title_trong);
		mTextViewBodyTrong = (TextView) findViewById(R.id.text_phone_case_body_trong);

		mLinearLayoutTrans = (LinearLayout) findViewById(R.id.rl_phone_case_trans);
		mLinearLayout3D = (LinearLayout) findViewById(R.id.rl_phone_case_3d);
		mImageWhite = (ImageView)findViewById(R.id.image_white_chose);
        mParrentChoosePhoneCase= (LinearLayout) findViewById(R.id.ln_parrent_chosse_phone_case);
	}

	void setType()
	{
		mTextViewTitle3D.setTypeface(tfB);
		mTextViewBody3D.setTypeface(tf);
		mTextViewTitleTrong.setTypeface(tfB);
		mTextViewBodyTrong.setTypeface(tf);
	}



}
