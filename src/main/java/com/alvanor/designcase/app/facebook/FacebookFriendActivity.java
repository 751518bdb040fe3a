/*
 * Lets the user pick friends to tag from a searchable list and returns their ids to the caller. On
 * resume with an empty list it fetches the friends, logging in first if needed. The loaded models
 * are marked from ids passed in the launching intent and then shown through FriendAdapter. The
 * search field filters the list and taps toggle selection. Done or the right button returns the
 * newly picked ids, or cancels when there are none; back always cancels.
 */
package com.alvanor.designcase.app.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvanor.designcase.app.BaseFacebookActivity;
import com.alvanor.designcase.app.R;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnFriendsListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookFriendActivity extends BaseFacebookActivity {
    private FriendAdapter friendAdapter;
	/**
	 * Full loaded list. The adapter may show a filtered subset of the same objects, so selection
	 * flags set there land here.
	 */
	private List<FacebookFriendModel> friendList;
	private EditText facebook_friend_edittext_search;
	private ListView facebook_friend_listview;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_friend);
        loadControl();
        controlDidLoad();
    }
    private void loadControl(){
    	facebook_friend_edittext_search = (EditText) this.findViewById(R.id.facebook_friend_edittext_search);
    	facebook_friend_listview = (ListView) this.findViewById(R.id.facebook_friend_listview);
    }
    private void controlDidLoad(){
    	friendList = new ArrayList<FacebookFriendModel>();
    	friendAdapter = new FriendAdapter(this);
    	facebook_friend_listview.setAdapter(friendAdapter);
    	
    	/* acction friend */
    	facebook_friend_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FacebookFriendModel clickFriend = (FacebookFriendModel)parent.getItemAtPosition(position);
				// Friends passed in by the caller stay selected and can't be toggled off.
				if(clickFriend.isAlwaysSelect()){
					showToast("Bạn đã tag " +clickFriend.getName() + " rồi!");
					return;
				}
				clickFriend.setSelect(!clickFriend.isSelect());
				friendAdapter.notifyDataSetChanged();
				
			}
    	});
    	/* handle event search */
    	facebook_friend_edittext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    	    @Override
    	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	        // Done on the keyboard finishes selection; false is returned on both paths.
    	        if (actionId == EditorInfo.IME_ACTION_DONE) {
    	           finishSelectFriend();
    	            return false;
    	        }
    	        return false;
    	    }
    	});
    	
    	facebook_friend_edittext_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String searchText = s.toString();
				// findFriendsByName returns an empty list for empty text, so a cleared search shows
				// the whole list again.
				List<FacebookFriendModel> searchFriends =FacebookHelper.findFriendsByName(searchText, friendList);
				// Selection survives filtering because flags live on the shared models.
				friendAdapter.setFriendList(searchText.length() == 0 ? friendList : searchFriends);
				
			}
		});
    	
    	facebook_friend_edittext_search.requestFocus();
    	
    	
    }
    
    public void rightButtonClick(View sender){
    	finishSelectFriend();
    }
    
    private void finishSelectFriend(){
    	// Only friends picked here are returned, not those passed in; for example, passed '1' with
    	// 2 and 3 picked gives '2, 3'.
    	String strId = FacebookHelper.convertFriendListIds(friendList, true);
    	showLog(strId);
    	if(strId.length()==0){
    		cancelSelectFriend();
    		showLog("cancel due to null");
    	}else{
    		
    		showLog("finish due to have data");
    		Intent i = new Intent();
    	    i.putExtra("INTENT_DATA_KEY_FACEBOOK_FRIEND_IDS", strId);
    	    
    		setResult(RESULT_OK, i);
    		finish();
    	}
    }
    private void cancelSelectFriend(){
    	setResult(RESULT_CANCELED);
		finish();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Fetches only while the list is empty, so coming back to the screen keeps the current
		// selection.
		if(friendList.size() == 0){
			loadFacebookFriend();
		}
	}
	
	private void loadFacebookFriend(){
		if(simpleFacebook.isLogin()){
			simpleFacebook.getFriends(onFriendsListener);
		}else{
			loginFacebook();
		}
	}
	
	/**
	 * Shows a progress dialog while the request runs and dismisses it on completion, failure or
	 * exception.
	 */
	private final OnFriendsListener onFriendsListener = new OnFriendsListener() {

		@Override
		public void onComplete(List<Profile> profiles) {
			dismissProgressDialog();
			List<FacebookFriendModel> models = new ArrayList<FacebookFriendModel>();
			showLog("friend list " + profiles.size());
			
			for(Profile profile : profiles){
				models.add(new FacebookFriendModel(profile));
			}
			
			// The previously tagged ids are marked before the adapter shows the list.
			friendList = models;
			updateLastSelectedFriends(friendList);
			friendAdapter.setFriendList(models);
			
		}

		@Override
		public void onException(Throwable throwable) {
			super.onException(throwable);
			dismissProgressDialog();
		}

		@Override
		public void onFail(String reason) {
			super.onFail(reason);
			dismissProgressDialog();
		}

		@Override
		public void onThinking() {
			super.onThinking();
			showProgressDialog();
		}

	};
	
	/**
	 * Marks each friend whose id is in the comma-separated intent extra, ignoring case and
	 * surrounding spaces, as both selected and always selected. Without extras or that key nothing
	 * changes.
	 */
	private void updateLastSelectedFriends(List<FacebookFriendModel> friends){
		
		if(getIntent().getExtras() == null){
			showLog("null extra");
			return ;
		}
		String uids = getIntent().getExtras().getString("INTENT_DATA_KEY_FACEBOOK_FRIEND_IDS");
		if(uids == null) {
			showLog("null friend");
			return;	
			}
		
		String[] listIds = uids.split(",");
		/* update select friend last select  */
		for(String uid: listIds){
			for(FacebookFriendModel friend :friends){
				if(friend.getId().equalsIgnoreCase(uid.trim())){
					friend.setSelect(true);
					friend.setAlwaysSelect(true);
				}
			}
		}
	}
	
	@Override
	protected void onLoginFacebookSuccess() {
		super.onLoginFacebookSuccess();
		 simpleFacebook.getFriends(onFriendsListener);
	}
	
	@Override
	protected void onLoginFacebookFailed() {
		super.onLoginFacebookFailed();
	}
	
	@Override
	public void onBackPressed() {
		showLog("on back press finish");
		cancelSelectFriend();
	}
}
