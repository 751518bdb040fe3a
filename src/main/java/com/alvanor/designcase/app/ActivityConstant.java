/*
 * Shared constants for passing data between screens, as key strings, fixed image-type values,
 * loading-type codes and activity request codes. Most key strings equal their own constant's name,
 * but TEMP_FILE_3D_NAME, TEMP_FILE_NAME and TRANSFER.DATA_EXTRA do not, so code matching the
 * literal must use the value. BaseActivity reads the loading types to decide whether a request
 * shows the progress dialog.
 */
package com.alvanor.designcase.app;

public class ActivityConstant {
	public static final String INTENT_DATA_KEY_PHOTO_TYPE = "INTENT_DATA_KEY_PHOTO_TYPE";
	public static final String INTENT_DATA_KEY_FACEBOOK_FRIEND_IDS = "INTENT_DATA_KEY_FACEBOOK_FRIEND_IDS";
	public static final String INTENT_DATA_KEY_PRODUCT_MODEL = "INTENT_DATA_KEY_PRODUCT_MODEL";
	public static final String INTENT_DATA_KEY_ORDER_MODEL = "INTENT_DATA_KEY_ORDER_MODEL";
	public static final String INTENT_DATA_KEY_ORDER = "INTENT_DATA_KEY_ORDER";
	public static final String INTENT_DATA_KEY_REQUEST_CODE = "INTENT_DATA_KEY_REQUEST_CODE";
	public static final String INTENT_DATA_KEY_IMAGE_URI = "INTENT_DATA_KEY_IMAGE_URI";
	public static final String INTENT_DATA_KEY_PRODUCT_TYPE = "INTENT_DATA_KEY_PRODUCT_TYPE";
	public static final String INTENT_DATA_KEY_FEED_LIST = "INTENT_DATA_KEY_FEED_LIST";
	public static final String INTENT_DATA_KEY_FEED_MODEL = "INTENT_DATA_KEY_FEED_MODEL";
	public static final String INTENT_DATA_KEY_ORDER_ID = "INTENT_DATA_KEY_ORDER_ID";
	public static final String INTENT_DATA_KEY_BANK_ID = "INTENT_DATA_KEY_BANK_ID";
	public static final String INTENT_DATA_KEY_ALBUM_TYPE = "INTENT_DATA_KEY_ALBUM_TYPE";
	public static final String INTENT_DATA_KEY_SHARE_TYPE = "INTENT_DATA_KEY_SHARE_TYPE";
	public static final String INTENT_DATA_KEY_SCREEN_ORIENTATION = "INTENT_DATA_KEY_SCREEN_ORIENTATION";
	public static final String INTENT_DATA_KEY_MESSAGE = "INTENT_DATA_KEY_MESSAGE";
	public static final String INTENT_DATA_KEY_FILE_NAME = "INTENT_DATA_KEY_FILE_NAME";
	public static final String INTENT_DATA_KEY_SELECTED_FRAME_INDEX = "INTENT_DATA_KEY_SELECTED_FRAME_INDEX";
	public static final String INTENT_DATA_KEY_IS_UPDATE_ORDER = "INTENT_DATA_KEY_IS_UPDATE_ORDER";
	public static final String SHOW = "SHOW";
	public static final String PRODUCT_ACTIVITY_MARERIAL_POSITION = "PRODUCT_ACTIVITY_MARERIAL_POSITION";
	public static final String PRODUCT_ACTIVITY_MARERIAL_ID = "PRODUCT_ACTIVITY_MARERIAL_ID";
	public static final String PRODUCT_ACTIVITY_POSITION = "PRODUCT_ACTIVITY_POSITION";
	public static final String PRODUCT_ACTIVITY_NAME = "PRODUCT_ACTIVITY_NAME";
	public static final String PRODUCT_ACTIVITY_ID = "PRODUCT_ACTIVITY_ID";
	public static final String ORDER_DETAILS_JSON = "ORDER_DETAILS_JSON";
	public static final String TEMP_FILE_3D_NAME = "TEMP_FILE_3D_NAME.png";
	public static final String TEMP_FILE_NAME = "TEMP_FILE_NAME.png";
	public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
	public static final String PRODUCT_CODE = "PRODUCT_CODE";
	public static final String PRODUCT_ID = "PRODUCT_ID";
	public static final String PRODUCT_JSON = "PRODUCT_JSON";
	public static final String PRODUCT_DEVICE = "PRODUCT_DEVICE";
	public static final String PHOTO_THUMB_URL = "PHOTO_THUMB_URL";
	public static final String PHOTO_ID = "PHOTO_ID";

	/**
	 * These are lowercase values to be stored under a key, not keys themselves, so changing one
	 * changes what any comparison against it matches.
	 */
	public static final String VALUE_IMAGE_TYPE_ORDER = "order";
	public static final String VALUE_IMAGE_TYPE_SAVE = "save";
	public static final String VALUE_IMAGE_TYPE_SHARE = "share";
	public static final String BROWSE_PHOTO_DATA = "BROWSE_PHOTO_DATA";
	/**
	 * DATA_EXTRA holds "DATA_EXTRAS", with a trailing S its name lacks.
	 */
	public static class TRANSFER {
		public static final String BUNDLE_DATA = "BUNDLE_DATA";
		public static final String DATA_EXTRA = "DATA_EXTRAS";
		public static final String BUNDLE_DATA_2 = "BUNDLE_DATA_2";
	}
	
	/**
	 * Negative, so it cannot collide with the request codes from 10000 upward below.
	 */
	public static final int REQUEST_UNKNOW_CODE = -29373;
	/**
	 * In BaseActivity only LOADING_TYPE_LOADING (2) shows and dismisses the progress dialog; types
	 * 1 and 3 start and finish a request without it.
	 */
	public static final int LOADING_TYPE_NONE = 1;
	public static final int LOADING_TYPE_LOADING = 2;
	public static final int LOADING_TYPE_TITLE_LOADING = 3;

	/**
	 * These run from 10000 to 10012 with 10008 unused, and must stay distinct so a result can be
	 * matched to its request; FragmentActivity also accepts only request codes that fit in 16 bits
	 * (up to 65535).
	 */
	public static final int BROWSE_SERVER_PHOTO_CODE = 10000; 
	public static final int BROWSE_LOCAL_PHOTO_CODE = 10001; 
	public static final int BROWSE_FACEBOOK_PHOTO_CODE = 10002; 
	public static final int BROWSE_INSTAGRAM_PHOTO_CODE = 10003; 
	public static final int BROWSE_FRAME_PHOTO_CODE = 10004; 
	public static final int REQUEST_CODE_SHARE = 10005; 
	public static final int REQUEST_CODE_COLLECTION_DETAIL = 10006; 
	public static final int REQUEST_CODE_PROFILE = 10007; 
	public static final int REQUEST_CODE_CROP_IMAGE = 10009; 
	public static final int REQUEST_CODE_SELECT_FACEBOOK_FRIEND = 10010; 
	public static final int REQUEST_CODE_SELECT_CONFIRM_PAYMENT = 10011; 
	public static final int REQUEST_CODE_UPDATE_ORDER = 10012; 
}
