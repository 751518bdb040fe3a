/*
 * Shows one collection item with a header holding the design image, author, title and like, share
 * and follow buttons, and a list of shared photos below it. onCreate builds the header from feed
 * JSON passed in the intent, then sends a detail request. onRequestSuccess replaces feedModel with
 * the server copy, restyles the buttons and fills the shared-photo adapter. Like, follow and share
 * update feedModel and the buttons at once and send requests without waiting for a reply. Back
 * returns feedModel to the caller as JSON. The 3D flow stores the chosen product, loads the design
 * bitmap through a Picasso target, writes it to a private file, and then starts Model3DActivity.
 */
package com.alvanor.designcase.app.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseFacebookActivity;
import com.alvanor.designcase.app.Model3DActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.CollectionDetailRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.FollowRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.LikeRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.UnfollowRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.UnlikeRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.dialog.ProductDialog;
import com.alvanor.designcase.app.model.FeedModel;
import com.alvanor.designcase.app.model.ProductModel;
import com.alvanor.designcase.app.model.UserModel;
import com.alvanor.designcase.app.orders.OrderActivity;
import com.alvanor.designcase.app.share.ShareActivity;
import com.fenvaRix.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class CollectionDetailActivity extends BaseFacebookActivity {

	/**
	 * Both dialogs are created on the first tap and reused afterwards, so their listeners are
	 * attached only once.
	 */
	private ProductDialog productPopup;
	private ProductDialog product3DPopup;
	private ListView listView;
	private SharedPhotoAdapter adapter;

	private ImageView collection_detail_imageview_design;
	private ImageButton collection_detail_button_avatar;
	private Button collection_detail_button_follow;
	private CustomButton collection_detail_button_share;
	private CustomButton collection_detail_button_like;
	private TextView collection_detail_text_fullname;
	private TextView collection_detail_text_status;
	private TextView collection_detail_text_title;

	/**
	 * Starts as the intent's JSON copy and is replaced by the first item of the detail response.
	 * Like, follow and share results change it, and onBackPressed hands it back to the caller.
	 */
	private FeedModel feedModel;
	private int redColorCode;

	/**
	 * Set in the 3D dialog callback before the image load starts, and read by downloadBitmapTarget
	 * when the bitmap arrives, so it must be assigned first.
	 */
	private ProductModel selectedProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_collection_detail);
		listView = (ListView) findViewById(R.id.collection_detail_listview);

		// add header
		View header = getLayoutInflater().inflate(R.layout.view_collection_detail_header, null);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header);

		collection_detail_imageview_design = (ImageView) header.findViewById(R.id.collection_detail_imageview_design);
		collection_detail_button_avatar = (ImageButton) header.findViewById(R.id.collection_detail_button_avatar);
		collection_detail_button_follow = (Button) header.findViewById(R.id.collection_detail_button_follow);
		collection_detail_button_share = (CustomButton) header.findViewById(R.id.collection_detail_button_share);
		collection_detail_button_like = (CustomButton) header.findViewById(R.id.collection_detail_button_like);
		collection_detail_text_fullname = (TextView) header.findViewById(R.id.collection_detail_text_fullname);
		collection_detail_text_status = (TextView) header.findViewById(R.id.collection_detail_text_status);
		collection_detail_text_title = (TextView) header.findViewById(R.id.collection_detail_text_title);

		redColorCode = getResources().getColor(R.color.RED_HEADER);

		adapter = new SharedPhotoAdapter(this, getLayoutInflater());
		listView.setAdapter(adapter);

		Bundle extra = getIntent().getExtras();
		// The caller must supply the feed as JSON under this key. The header fields below are read
		// from this parsed copy until the detail response arrives.
		String feedJson = extra.getString("INTENT_DATA_KEY_FEED_MODEL");
		feedModel = new Gson().fromJson(feedJson, FeedModel.class);
		
		Picasso.get().load(feedModel.getUser().getAvatar()).into(collection_detail_button_avatar);
		Picasso.get().load(feedModel.getUrl_raw()).into(collection_detail_imageview_design);

		UserModel userModel = feedModel.getUser();
		collection_detail_text_fullname.setText(feedModel.getUser().getFull_name());
		collection_detail_text_title.setText(feedModel.getTitle());
		String userIntro = userModel.getUserIntro();
		// Only null hides the status line. An empty intro leaves it visible with no text.
		if (userIntro != null) {
			collection_detail_text_status.setVisibility(View.VISIBLE);
			collection_detail_text_status.setText(userIntro);
		} else {
			collection_detail_text_status.setVisibility(View.GONE);
		}

		// download shared photo listview
		request(buildCollectionDetailRequest(feedModel.getId()));
	}

	public void rightButtonClick(View view) {
		showLog("rightButtonClick");
		if (productPopup == null) {
			// The product list comes from the application object when the dialog is first built.
			// Later changes to that list do not reach this dialog.
			productPopup = new ProductDialog(this, ProductDialog.PRODUCT_POPUP_TYPE_BUY, getDesignCaseApplication().getProductModelList());
			productPopup.setListener(new ProductDialog.OnProductPopupItemClick() {

				@Override
				public void onProductClick(ProductModel product) {
					// The blank cell (id 0) that pads an odd product list is not a product.
					if (product.getId() == 0) {
						return;
					}
					showLog("seletect product is " + product.getDescription());

					// Starts the order screen for the tapped product and this feed item's photo
					// id.
					Intent intent = new Intent(CollectionDetailActivity.this, OrderActivity.class);
					intent.putExtra("PRODUCT_ID", product.getId());
					intent.putExtra("PHOTO_ID", feedModel.getId());
					startActivity(intent);
				}
			});
		}
		productPopup.show();
	}

	private void startOrderActivity() {
		Intent orderActivity = new Intent(this, OrderActivity.class);
		startActivity(orderActivity);
	}

	public void view3DClick(View view) {
		if (product3DPopup == null) {
			product3DPopup = new ProductDialog(this, ProductDialog.PRODUCT_POPUP_TYPE_VIEW3D, getDesignCaseApplication().getProductModelList());
			product3DPopup.setListener(new ProductDialog.OnProductPopupItemClick() {

				@Override
				public void onProductClick(ProductModel product) {
					// The blank cell (id 0) that pads an odd product list is not a product.
					if (product.getId() == 0) {
						return;
					}
					showLog("seletect product is " + product.getDescription());
					selectedProduct = product;

					// The image is requested at twice the product's view size. For example, a view
					// size of {200, 300} asks for a bitmap that fits inside 400x600 with its
					// aspect ratio kept by centerInside.
					int[] viewSize = product.getViewSize();
					// Product id 3 is also rotated 270 degrees. All other products use the image
					// unrotated.
					if (selectedProduct.getId() == 3) {
						Picasso.get().load(feedModel.getUrl_raw()).resize(viewSize[0] * 2, viewSize[1] * 2)
								.centerInside().rotate(270f).into(downloadBitmapTarget);

					} else {
						showLog("width of 2d " + (viewSize[0] * 2) + " height of 2d " + (viewSize[1] * 2));

						Picasso.get().load(feedModel.getUrl_raw()).resize(viewSize[0] * 2, viewSize[1] * 2)
								.centerInside().into(downloadBitmapTarget);
					}
				}
			});
		}
		product3DPopup.show();
	}

	public void likeHeaderClick(View view) {
		showLog("likeHeaderClick");
	}

	public void shareHeaderClick(View view) {
		showLog("shareHeaderClick");
	}

	public void likeClick(View view) {
		showLog("like click");
		// The count and icon change before any reply. For example, is_like 1 with 5 likes becomes
		// is_like 0 with 4 likes and sends an unlike request, and the next tap restores 5 likes
		// and sends a like request.
		if (feedModel.getIs_like() == 1) {
			feedModel.setTotal_like(feedModel.getTotal_like() - 1);
			feedModel.setIs_like(0);

			collection_detail_button_like.setTextColor(Color.BLACK);
			collection_detail_button_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
			request(buildUnlikeRequest(feedModel.getId()));
		} else {
			feedModel.setIs_like(1);
			feedModel.setTotal_like(feedModel.getTotal_like() + 1);

			collection_detail_button_like.setTextColor(redColorCode);
			collection_detail_button_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_liked, 0, 0, 0);
			request(buildLikeRequest(feedModel.getId()));
		}

		collection_detail_button_like.setText("" + feedModel.getTotal_like());
	}

	public void shareClick(View view) {
		openShareActivity();
	}

	public void avatarClick(View view) {
		showLog("avatarClick");
	}

	public void followClick(View view) {
		UserModel userModel = feedModel.getUser();
		// Both branches set the same drawable, so only the text color marks the follow state. A
		// follower count of 10 becomes 9 on unfollow or 11 on follow, followed by the matching
		// request for the author's user id.
		if (feedModel.getUser().getIs_following() == 1) {
			collection_detail_button_follow.setTextColor(Color.BLACK);
			collection_detail_button_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow_big, 0, 0,
					0);

			userModel.setTotal_follower(userModel.getTotal_follower() - 1);
			userModel.setIs_following(0);
			request(buildUnfollowRequest(feedModel.getUser_id()));
		} else {
			collection_detail_button_follow.setTextColor(redColorCode);
			collection_detail_button_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow_big, 0, 0,
					0);

			userModel.setTotal_follower(userModel.getTotal_follower() + 1);
			userModel.setIs_following(1);
			request(buildFollowRequest(feedModel.getUser_id()));
		}
		// The label joins the follower count and the base_follow string, for example "11 " plus
		// that string.
		collection_detail_button_follow.setText(userModel.getTotal_follower() + " "
				+ getResources().getString(R.string.base_follow));
	}

	private BaseRequest buildCollectionDetailRequest(int photoId) {
		// Sends the photo id as the only parameter. The response fills the header counts and the
		// shared-photo list.
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("photo_id", "" + photoId);
		return new CollectionDetailRequest(this, null, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(BaseRequest request, Response response) {
		super.onRequestSuccess(request, response);
		// Requests are told apart by comparing class names, ignoring case. Only the detail request
		// changes the screen here.
		if(request.getClass().getName().equalsIgnoreCase(CollectionDetailRequest.class.getName())) {
			// The detail response's data is cast to a list of FeedModel, and its first element
			// replaces the model parsed from the intent, so later taps and the back result use the
			// server copy.
			List<FeedModel> feedModels = (List<FeedModel>) response.getData();
			feedModel = feedModels.get(0);
			UserModel userModel = feedModel.getUser();
			
			collection_detail_button_follow.setText(userModel.getTotal_follower() + " " + getResources().getString(R.string.base_follow));
			collection_detail_button_share.setText("" + feedModel.getTotal_share());
			collection_detail_button_like.setText("" + feedModel.getTotal_like());
			
			if (feedModel.getIs_like() == 1) {
				collection_detail_button_like.setTextColor(redColorCode);
				collection_detail_button_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_liked, 0, 0, 0);
			} else {
				collection_detail_button_like.setTextColor(Color.BLACK);
				collection_detail_button_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
			}

			if (feedModel.getIs_share() == 1) {
				collection_detail_button_share.setTextColor(redColorCode);
				collection_detail_button_share.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shared, 0, 0, 0);
			} else {
				collection_detail_button_share.setTextColor(Color.BLACK);
				collection_detail_button_share.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_share, 0, 0, 0);
			}
			
			if (userModel.getIs_following() == 1) {
				collection_detail_button_follow.setTextColor(redColorCode);
				collection_detail_button_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow_big, 0, 0,
						0);

			} else {
				collection_detail_button_follow.setTextColor(Color.BLACK);
				collection_detail_button_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow_big, 0, 0,
						0);

			}
			
			// The adapter keeps this photo_share list itself, not a copy.
			adapter.updateData(feedModel.getPhoto_share());
		} else if (request.getClass().getName().equalsIgnoreCase(FollowRequest.class.getName())) {
			
		} else if (request.getClass().getName().equalsIgnoreCase(UnfollowRequest.class.getName())) {
			
		} else if (request.getClass().getName().equalsIgnoreCase(LikeRequest.class.getName())) {
			
		} else if (request.getClass().getName().equalsIgnoreCase(UnlikeRequest.class.getName())) {
			
		}
	}

	protected BaseRequest buildLikeRequest(int photoId) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("photo_id", "" + photoId);
		// Like and unlike send only the photo id. Follow and unfollow below send only the author's
		// user id.
		return new LikeRequest(this, new RequestParams(), params);
	}

	protected BaseRequest buildUnlikeRequest(int photoId) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("photo_id", "" + photoId);
		return new UnlikeRequest(this, new RequestParams(), params);
	}

	protected BaseRequest buildFollowRequest(int userId) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("user_id", "" + userId);
		return new FollowRequest(this, new RequestParams(), params);
	}

	protected BaseRequest buildUnfollowRequest(int userId) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("user_id", "" + userId);
		return new UnfollowRequest(this, new RequestParams(), params);
	}

	private void openShareActivity() {
		Intent shareIntent = new Intent(this, ShareActivity.class);
		// The share screen gets a fixed product id of 1, this photo's id and thumbnail URL, and
		// the collection share type. Its result arrives in onActivityResult under
		// REQUEST_CODE_SHARE.
		shareIntent.putExtra("PRODUCT_ID", 1);
		shareIntent.putExtra("PHOTO_ID", feedModel.getId());
		shareIntent.putExtra("PHOTO_THUMB_URL", feedModel.getUrl_thumb());
		shareIntent.putExtra("INTENT_DATA_KEY_SHARE_TYPE", ShareActivity.ShareActivity_TYPE_SHARE_COLLECTION);
		startActivityForResult(shareIntent, ActivityConstant.REQUEST_CODE_SHARE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each RESULT_OK adds one to the share count, for example 3 becomes 4, but the shared icon
		// and color are set only on the first change from 0 to 1. Other request codes go to the
		// base class.
		if (requestCode == ActivityConstant.REQUEST_CODE_SHARE) {
			if (resultCode == RESULT_OK) {
				feedModel.setTotal_share(feedModel.getTotal_share() + 1);
				collection_detail_button_share.setText("" + feedModel.getTotal_share());
				if (feedModel.getIs_share() == 0) {
					feedModel.setIs_share(1);
					collection_detail_button_share.setTextColor(redColorCode);
					collection_detail_button_share.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shared, 0,
							0, 0);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_OK with the current feedModel as JSON under the same key the
		// screen was opened with, so the caller can refresh its row.
		Intent intent = new Intent();
		intent.putExtra("INTENT_DATA_KEY_FEED_MODEL", new Gson().toJson(feedModel));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Kept in a field so a strong reference exists while the load runs, since Picasso holds
	 * targets weakly. The same target serves every 3D request.
	 */
	private final Target downloadBitmapTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			showProgressDialog();
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// The file is written before the 3D screen starts. If saving fails, the screen does not
			// start.
			if (!saveFileFor3D(selectedProduct, bitmap)) {
				dismissProgressDialog();
				return;
			}
			Gson gson = new Gson();
			// selectedProduct is passed on as JSON, together with the photo id, to the 3D screen.
			String productJson = gson.toJson(selectedProduct);
			Intent view3DIntent = new Intent(CollectionDetailActivity.this, Model3DActivity.class);
			view3DIntent.putExtra("INTENT_DATA_KEY_PRODUCT_MODEL", productJson);
			view3DIntent.putExtra("PHOTO_ID", feedModel.getId());
			// The progress dialog opened in onPrepareLoad is closed on every path: after a failed
			// save, before the 3D screen starts, and on load failure.
			dismissProgressDialog();
			startActivity(view3DIntent);
		}

		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) {
			dismissProgressDialog();
			showLog("Fail to load image");
		}
	};

	private boolean saveFileFor3D(ProductModel product, Bitmap bitmap) {
		try {
			// The rect is read as x, y, width and height. For example, {10, 20, 300, 400} scales
			// the image to exactly 300x400, ignoring its aspect ratio, and draws it with its
			// top-left corner at (10, 20).
			int[] rect = product.get3DRect();

			Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, rect[2], rect[3], true);

			// Canvas size comes from Utils, and the white fill shows wherever the scaled image
			// does not cover it.
			Bitmap largeBitmap = Bitmap.createBitmap(Utils.MODEL_PARENT_WIDTH, Utils.MODEL_PARENT_HEIGHT, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(largeBitmap);

			canvas.drawColor(Color.WHITE);

			Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			canvas.drawBitmap(scaleBitmap, rect[0], rect[1], bitmapPaint);
			canvas.save();

			System.out.println("scale width " + scaleBitmap.getWidth() + " scale hgith " + scaleBitmap.getHeight());
			System.out.println("large bitmap width " + largeBitmap.getWidth() + " large bitmap height "
					+ largeBitmap.getHeight());
			// store to app
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The finished canvas is encoded as a JPEG at quality 100 and held in memory before
			// writing.
			largeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();

			// MODE_PRIVATE writes to app-private storage and replaces any earlier file of this
			// name, so each 3D view overwrites the previous image.
			FileOutputStream fos = openFileOutput("TEMP_FILE_3D_NAME.png", MODE_PRIVATE);
			try {
				fos.write(byteArray);
			} finally {
				// The stream is closed even if the write throws. The IOException then reaches the
				// catch below, which makes the method return false.
				fos.close();
			}

		} catch (IOException e) {
			// A write error is logged, and the 3D screen does not start.
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
