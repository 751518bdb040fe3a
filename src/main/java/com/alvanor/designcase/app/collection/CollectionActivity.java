/*
 * Shows a staggered grid of collection feeds from the server, with search, a filter dialog, and
 * like, share, detail and profile actions on each feed. Adapter callbacks store the tapped index
 * in selectedFeedIndex before starting a child screen, and onActivityResult later uses that index
 * to patch the same feed in the adapter's list. If the list is reloaded in between, the index
 * points into the new data. Feed requests are built from the chosen filter and the search text,
 * and their results replace the adapter data in onRequestSuccess.
 */
package com.alvanor.designcase.app.collection;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseFacebookActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.CollectionRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.LikeRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.UnlikeRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.helper.UIHelper;
import com.alvanor.designcase.app.model.FeedModel;
import com.alvanor.designcase.app.share.ShareActivity;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class CollectionActivity extends BaseFacebookActivity {

	// --------------- VIEW ---------------
	private EditText searchTextField;
	private StaggeredGridView mGridView;
	private CustomButton button_feed_filter;
	private RelativeLayout rl_feed_header_right_button;
	// --------------- DATA ---------------
	private CollectionAdapter adapter;
	/**
	 * Null until the user picks a filter, and while null buildFeedRequest sends no filter flag.
	 */
	private CollectionFilterModel selectedFilter;
	/**
	 * Built on the first filter tap and reused afterwards, so the check marks persist between
	 * openings.
	 */
	private Dialog filterDialog = null;
	/**
	 * Index of the last feed acted on. onActivityResult and openShareActivity read it to find that
	 * feed again.
	 */
	private int selectedFeedIndex;
	// --------------- ACTIVITY  METHOD ---------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		// init view
		searchTextField =(EditText) findViewById(R.id.textfield_feed_search);
		mGridView = (StaggeredGridView) findViewById(R.id.feed_gridview);
		button_feed_filter = (CustomButton) findViewById(R.id.button_feed_filter);
		rl_feed_header_right_button = (RelativeLayout) findViewById(R.id.rl_feed_header_right_button);
		// init data
		adapter = new CollectionAdapter(this, getLayoutInflater());
		mGridView.setAdapter(adapter);
		// Each callback receives the row index in the adapter's current feed list.
		adapter.setFeedAdapterListener(new CollectionAdapter.CollectionAdapterListener(){

			@Override
			public void onDesignButtonClick(View view, int index) {
				FeedModel feedModel = adapter.getFeedData().get(index);
				selectedFeedIndex = index;
				showLog("onDesignButtonClick "+feedModel.getId());
				Intent intent = new Intent(CollectionActivity.this, CollectionDetailActivity.class);
				intent.putExtra("INTENT_DATA_KEY_FEED_MODEL", new Gson().toJson(feedModel));
				startActivityForResult(intent, ActivityConstant.REQUEST_CODE_COLLECTION_DETAIL);
			}

			@Override
			public void onLikeButtonClick(View view, int index) {
				showLog("onLikeButtonClick "+index);
				selectedFeedIndex = index;
				FeedModel feedModel = adapter.getFeedData().get(index);
				// The flag and count change before the request is sent, and nothing in this class
				// reverts them. For example, a liked feed with 10 likes shows 9 and sends an
				// unlike.
				if(feedModel.getIs_like()==1){
					// unlike
					feedModel.setIs_like(0);
					feedModel.setTotal_like(feedModel.getTotal_like() - 1);
					request(buildUnLikeRequest(feedModel.getId()));
				}else{
					// like
					feedModel.setIs_like(1);
					feedModel.setTotal_like(feedModel.getTotal_like() + 1);
					request(buildLikeRequest(feedModel.getId()));
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onShareButtonClick(View view, int index) {
				showLog("onShareButtonClick "+index);
				selectedFeedIndex = index;
				openShareActivity();
			}

			@Override
			public void onAvatarButtonClick(View view, int index) {
				FeedModel feedModel = adapter.getFeedData().get(index);
				selectedFeedIndex = index;
				Intent intent = new Intent(CollectionActivity.this, ProfileActivity.class);
				intent.putExtra("INTENT_DATA_KEY_FEED_MODEL", new Gson().toJson(feedModel));
				startActivityForResult(intent, ActivityConstant.REQUEST_CODE_PROFILE);
			}
		});
		searchTextField.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key triggers a reload. Returning false leaves the action
				// unconsumed, so the default editor handling still runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					showLog("search  "+v.getText().toString());
					request(buildFeedRequest());
				}
				return false;
			}
		});
		// get feed
		request(buildFeedRequest());
		// expand touch area right button
		UIHelper.expandTouchArea(rl_feed_header_right_button, button_feed_filter,(int) getResources().getDimension(R.dimen.layout_right_button_expand));
	}
	// --------------- PRIVATE METHOD ---------------
	protected BaseRequest buildFeedRequest() {
		// Maps the selected filter's icon id to a query flag. The like icon asks for liked feeds
		// and the star for most liked. The clock adds nothing, so it behaves like having no
		// filter. Non-empty search text is sent as q.
		RequestParams params = new RequestParams();
		if(selectedFilter!=null){
			switch (selectedFilter.getResourceId()) {
			case R.drawable.icon_like:
				showLog("icon liked selected");
				params.put("get_liked", "1");
				break;
			case R.drawable.icon_clock:
				showLog("icon clock selected");
				break;
			case R.drawable.icon_star:
				showLog("icon start selected");
				params.put("get_most_like", "1");
				break;
			default:
				break;
			}
		}
		String searchQ = searchTextField.getText().toString();
		if(searchQ!=null&&searchQ.length()>0){
			params.put("q", searchQ);
		}
		showLog("params is "+params.toString());
		return new CollectionRequest(this, params);
	}
	protected BaseRequest buildLikeRequest(int id) {
		RequestParams params = new RequestParams();
		// The feed id goes into the path parameters under photo_id, and no query parameters are
		// sent.
		Hashtable<String ,String> pathparam = new Hashtable<String,String>();
		pathparam.put("photo_id", ""+id);
		return new LikeRequest(this, params, pathparam);
	}
	protected BaseRequest buildUnLikeRequest(int id) {
		RequestParams params = new RequestParams();
		Hashtable<String ,String> pathparam = new Hashtable<String,String>();
		// Same shape as the like request; only the request class differs.
		pathparam.put("photo_id", ""+id);
		return new UnlikeRequest(this, params, pathparam);
	}

	/**
	 * Requests are told apart by class name, compared ignoring case. A feed response with no data
	 * clears the grid with an empty list. Like responses are only logged, and other requests
	 * change nothing here.
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, Response response) {
		super.onRequestSuccess(request, response);
		if(request.getClass().getName().equalsIgnoreCase(CollectionRequest.class.getName())){
			if(response.getData()==null){
				adapter.updateData(new ArrayList<FeedModel>());
			}else{
				adapter.updateData((List<FeedModel>) response.getData());
			}
		}else if (request.getClass().getName().equalsIgnoreCase(LikeRequest.class.getName())){
			showLog("like request");
		}
	}

	// --------------- INTERACTIVE METHOD ---------------
	/*
	 * user click filter button
	 */
	public void filterButtonClick(View v){
		// The dialog and its three filters are created once. The newest row starts checked even
		// though selectedFilter stays null until a row is tapped.
		if(filterDialog==null){
			filterDialog = new Dialog(this);
			filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			filterDialog.setContentView(R.layout.dialog_collection_filter);
			filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
			ListView lv = (ListView) filterDialog.findViewById(R.id.listview_feed_filter);
			final List<CollectionFilterModel> filters = new ArrayList<CollectionFilterModel>();
			filters.add(new CollectionFilterModel(R.drawable.icon_clock, getResources().getString(R.string.newest), true));
			filters.add(new CollectionFilterModel(R.drawable.icon_star, getResources().getString(R.string.popular), false));
			filters.add(new CollectionFilterModel(R.drawable.icon_like, getResources().getString(R.string.liked), false));
			lv.setAdapter(new BaseAdapter(){

				@Override
				public int getCount() {
					return filters.size();
				}

				@Override
				public Object getItem(int position) {
					return filters.get(position);
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					RelativeLayout row;
					if(convertView==null){
						row = (RelativeLayout) getLayoutInflater().inflate(R.layout.row_collection_filter, parent, false);
					}else{
						row = (RelativeLayout) convertView;
					}
					CollectionFilterModel filter = filters.get(position);
					TextView textview_feed_filter_name = (TextView) row.findViewById(R.id.textview_feed_filter_name);
					ImageView imageview_feed_filter_checked = (ImageView) row.findViewById(R.id.imageview_feed_filter_checked);
					ImageView imageview_feed_filter_icon = (ImageView) row.findViewById(R.id.imageview_feed_filter_icon);
					imageview_feed_filter_checked.setVisibility((filter.isChecked())?View.VISIBLE:View.GONE);
					textview_feed_filter_name.setText(filter.getName());
					imageview_feed_filter_icon.setImageDrawable(getResources().getDrawable(filter.getResourceId()));
					return row;
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CollectionFilterModel filter = filters.get(position);
					selectedFilter = filter;
					// Clears every check mark before setting the tapped one, so exactly one row is
					// checked.
					for(CollectionFilterModel model: filters){
						model.setChecked(false);
					}
					filter.setChecked(true);
					((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
					filterDialog.dismiss();
					// Reloads with the new filter, then shows that filter's icon on the filter
					// button.
					request(buildFeedRequest());
					button_feed_filter.setBackgroundResource(selectedFilter.getResourceId());
				}
			});
			// dialog settings
			filterDialog.setCancelable(true);
			// No dimming behind the dialog. The window is pinned to the top right, takes its width
			// from feed_filter_width, and is pushed down by the design_header height.
			filterDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams wlmp = filterDialog.getWindow().getAttributes();
			wlmp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			wlmp.width = (int) getResources().getDimension(R.dimen.feed_filter_width);
			wlmp.gravity = Gravity.RIGHT|Gravity.TOP;
			wlmp.y = (int) getResources().getDimension(R.dimen.design_header);
		}
		filterDialog.show();
	}
	/**
	 * Each handled request code skips super.onActivityResult; only other codes reach it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==ActivityConstant.REQUEST_CODE_SHARE){
			if(resultCode==RESULT_OK){
				// Counts one more share and marks as shared the feed at the index saved when share
				// was tapped.
				FeedModel feed = adapter.getFeedData().get(selectedFeedIndex);
				feed.setTotal_share(feed.getTotal_share()+1);
				feed.setIs_share(1); // shared
				adapter.notifyDataSetChanged();
			}
		}else if(requestCode==ActivityConstant.REQUEST_CODE_COLLECTION_DETAIL){
			if(resultCode==RESULT_OK){
				// The detail screen returns the whole feed as JSON, and that object replaces the
				// old one at the saved index.
				String data_feed = data.getExtras().getString("INTENT_DATA_KEY_FEED_MODEL");
				FeedModel feed = new Gson().fromJson(data_feed, FeedModel.class);
				adapter.getFeedData().remove(selectedFeedIndex);
				adapter.getFeedData().add(selectedFeedIndex, feed);
				adapter.notifyDataSetChanged();
			}
		}else if (requestCode==ActivityConstant.REQUEST_CODE_PROFILE){
			if(resultCode==RESULT_OK){
				List<FeedModel> listData = adapter.getFeedData();
				String data_feed = null;
				String data_follow_feed = null;
				// Either extra may be absent, and each update below runs only when its extra is
				// present.
				Bundle extras = data.getExtras();
				if (extras != null) {
					data_feed = data.getExtras().getString("INTENT_DATA_KEY_FEED_MODEL");
					data_follow_feed = data.getExtras().getString("INTENT_DATA_KEY_FEED_LIST");
				}
				Gson gson = new Gson();
				List<FeedModel> followListData;
				// Updating follow status
				if (data_follow_feed != null) {
					// Each returned feed replaces the entry that indexOf finds equal to it, so
					// matching depends on FeedModel.equals. Returned feeds not in the list are
					// skipped.
					followListData = gson.fromJson(data_follow_feed, new TypeToken<Collection<FeedModel>>(){}.getType());
					int index = -1;
					for (FeedModel feed : followListData) {
						index = listData.indexOf(feed);
						if (index != -1) {
							listData.remove(index);
							listData.add(index, feed);
						}
					}
				}
				// Updating single user follow status
				if (data_feed != null) {
					FeedModel feed = gson.fromJson(data_feed, FeedModel.class);
					// Every feed with the same user id takes the returned follower count and
					// following flag, so all of that user's posts show the change.
					for (FeedModel model : listData) {
						if (model.getUser_id() == feed.getUser_id()){
							model.getUser().setTotal_follower(feed.getUser().getTotal_follower());
							model.getUser().setIs_following(feed.getUser().getIs_following());
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	// --------------- COMMON METHOD ---------------
	private void openShareActivity(){
		// PRODUCT_ID is fixed at 1 here. The share screen gets the feed's id and thumbnail URL and
		// reports back under REQUEST_CODE_SHARE.
		FeedModel feed = adapter.getFeedData().get(selectedFeedIndex);
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("PRODUCT_ID", 1);
		intent.putExtra("PHOTO_ID", feed.getId());
		intent.putExtra("PHOTO_THUMB_URL",feed.getUrl_thumb());
		intent.putExtra("INTENT_DATA_KEY_SHARE_TYPE", ShareActivity.ShareActivity_TYPE_SHARE_COLLECTION);
		startActivityForResult(intent, ActivityConstant.REQUEST_CODE_SHARE);
	}
}
