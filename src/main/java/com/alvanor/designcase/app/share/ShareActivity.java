/*
 * Shows a photo thumbnail and lets the user either share it to Facebook with a message that can
 * tag friends, or, in the collection variant, save it to their collection. The share type extra
 * picks the layout and decides which controls exist: a switch in one case, save and Facebook tabs
 * in the other. Turning Facebook on enables the message field, creates a friend list parked above
 * the screen, and loads friends, logging in first if needed. The message field's listener then
 * slides that list in and out and feeds it candidates. A confirm or share click sends one request;
 * success finishes the activity, and failure keeps it open.
 */
package com.alvanor.designcase.app.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseFacebookActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.SaveImageRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.ShareImageRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.dialog.MessageDialog;
import com.alvanor.designcase.app.facebook.FacebookEditText;
import com.alvanor.designcase.app.facebook.FacebookFriendActivity;
import com.alvanor.designcase.app.facebook.FacebookFriendModel;
import com.alvanor.designcase.app.facebook.FacebookHelper;
import com.alvanor.designcase.app.facebook.FriendAdapter;
import com.alvanor.designcase.app.helper.LayoutHelper;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnFriendsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareActivity extends BaseFacebookActivity {

    /**
     * Share type values read from the "INTENT_DATA_KEY_SHARE_TYPE" extra; any value other than 1
     * gets the collection layout.
     */
    public static final int ShareActivity_TYPE_SHARE = 1;
    public static final int ShareActivity_TYPE_SHARE_COLLECTION = 2;

    private FacebookEditText share_edittext_message;

    private FriendAdapter friendAdapter;
    private ListView friendListView;

    private ImageView imageview;
    private SimpleFacebook simpleFacebook;
    private int productId = 0;
    private int photoId;
    private String thumbUrl;

    private Switch share_switch;
    private Button share_collection_button_share;
    private Button share_collection_button_save;

    // true is save facebook
    // false is save collection
    private boolean isSaveFacebook = false;

    private int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must be non-null here and below; without a share type extra the plain share
        // layout is used.
        shareType = getIntent().getExtras().getInt("INTENT_DATA_KEY_SHARE_TYPE", ShareActivity_TYPE_SHARE);

        if (shareType == ShareActivity_TYPE_SHARE) {
            setContentView(R.layout.activity_share);
        } else {
            setContentView(R.layout.activity_share_collection);
        }

        imageview = (ImageView) findViewById(R.id.share_imageview_photo);
        share_edittext_message = (FacebookEditText) findViewById(R.id.share_edittext_message);

        // Missing extras default to product 1 and photo 0, and both are later sent as strings.
        productId = getIntent().getExtras().getInt("PRODUCT_ID", 1);
        photoId = getIntent().getExtras().getInt("PHOTO_ID", 0);
        thumbUrl = getIntent().getExtras().getString("PHOTO_THUMB_URL");
        Picasso.get().load(thumbUrl).into(imageview);

        // share_switch is assigned only in the share layout and the two tab buttons only in the
        // collection layout, so each click handler works only with the layout that owns its views.
        if (shareType == ShareActivity_TYPE_SHARE) {
            share_switch = (Switch) findViewById(R.id.share_switch);
            share_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    enableFacebook(isChecked);
                }
            });
        } else {
            share_collection_button_save = findViewById(R.id.share_collection_button_save);
            share_collection_button_share = findViewById(R.id.share_collection_button_share);
        }

        share_edittext_message.setListener(new FacebookEditText.FacebookEditTextListener() {
            @Override
            public void showListView(boolean isShow) {
                showFriendView(isShow);
            }

            @Override
            public void updateFriendList(List<FacebookFriendModel> friendList) {
                // friendAdapter exists only after createFriendListView, which enableFacebook(true)
                // runs before it enables this field.
                friendAdapter.setFriendList(friendList);
            }
        });

        // The field stays disabled until the switch or the Facebook tab turns Facebook on.
        share_edittext_message.setEnabled(false);
    }

    /**
     * Enabling repeats cheaply, because the list view is built once and friends are fetched only
     * while none are cached. Disabling only locks the field and leaves any list view in place.
     */
    private void enableFacebook(boolean isEnable) {
        if (isEnable) {
            share_edittext_message.setEnabled(true);
            createFriendListView();
            loadFacebookFriend();
        } else {
            share_edittext_message.setEnabled(false);
        }
    }

    /**
     * Does nothing unless Facebook is on, meaning the switch in the share layout or isSaveFacebook
     * in the collection layout.
     */
    public void tagFriendClick(View view) {
        if (shareType == ShareActivity_TYPE_SHARE) {
            if (!share_switch.isChecked()) {
                return;
            }
        } else {
            if (!isSaveFacebook) {
                return;
            }
        }

        Intent facebookFriendActivity = new Intent(this, FacebookFriendActivity.class);

        // Pass selected friend
        String selectedFriends = FacebookHelper.convertFriendListIds(share_edittext_message.getFriendList(),
                false);

        // If we have selected friends, pass them to the friend screen
        if (selectedFriends.length() > 0) {
            // Already tagged IDs go to the picker so it can start from them; the picker's answer
            // comes back through onActivityResult.
            facebookFriendActivity.putExtra("INTENT_DATA_KEY_FACEBOOK_FRIEND_IDS",
                    selectedFriends);
        }
        startActivityForResult(facebookFriendActivity, ActivityConstant.REQUEST_CODE_SELECT_FACEBOOK_FRIEND);
    }

    /**
     * Switches to save mode: Facebook is disabled, so confirmButtonClick will send a save request.
     */
    public void saveButtonClick(View view) {
        share_collection_button_share.setBackgroundResource(R.drawable.fb_tab_normal);
        share_collection_button_save.setBackgroundResource(R.drawable.cart_tab_active);
        isSaveFacebook = false;
        view.setBackgroundResource(R.drawable.cart_tab_active);
        enableFacebook(isSaveFacebook);
    }

    /**
     * Switches to Facebook mode, so confirmButtonClick sends a share request and the friend list
     * is prepared.
     */
    public void facebookButtonClick(View view) {
        share_collection_button_share.setBackgroundResource(R.drawable.fb_tab_active);
        share_collection_button_save.setBackgroundResource(R.drawable.cart_tab_normal);
        isSaveFacebook = true;
        enableFacebook(isSaveFacebook);
    }

    public void confirmButtonClick(View view) {
        if (isSaveFacebook) {
            request(buildShareImageRequest());
        } else {
            request(buildSaveImageRequest());
        }
    }

    /**
     * Used in the share layout, where share_switch exists; with the switch off, it shows a message
     * instead of sending anything.
     */
    public void shareButtonClick(View view) {
        showLog("shareButtonClick");
        if (share_switch.isChecked()) {
            request(buildShareImageRequest());
        } else {
            MessageDialog message = new MessageDialog(this);
            message.setMessage(getResources().getString(R.string.share_validate));
            message.show();
        }
    }

    private BaseRequest buildSaveImageRequest() {
        RequestParams params = new RequestParams();
        // Appending "" turns the ints into strings, so photo 7 is sent as "7".
        params.put("product_id", productId + "");
        params.put("photo_id", photoId + "");
        params.put("user_id", getDesignCaseApplication().getUserID());
        params.put("image_type", "save_collection");
        // The save request is given the app token, while the share request gets the Facebook
        // access token in its params.
        return new SaveImageRequest(this, params, getDesignCaseApplication().getToken());
    }

    private BaseRequest buildShareImageRequest() {
        RequestParams params = new RequestParams();

        // Get message from edittext
        String message = share_edittext_message.getShareMessage();

        showLog("share message is " + message + " product id is " + productId + " photoid " + photoId);
        params.put("message", message);
        params.put("user_id", getDesignCaseApplication().getUserID());
        params.put("photo_id", photoId + "");
        // simpleFacebook is set in onResume, so it exists by the time any click reaches here.
        params.put("access_token", simpleFacebook.getSession().getAccessToken());
        // In the collection variant no product_id is sent, only the photo and message.
        if (shareType == ShareActivity_TYPE_SHARE) {
            params.put("product_id", productId + "");
        }

        return new ShareImageRequest(this, params);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Init facebook manager
        simpleFacebook = SimpleFacebook.getInstance(this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);

        // Request types are told apart by class name, so only a ShareImageRequest returns
        // RESULT_OK and every other request, such as a save, returns RESULT_CANCELED; the activity
        // finishes either way.
        if (request.getClass().getName().equalsIgnoreCase(ShareImageRequest.class.getName())) {
            showLog("share image request");
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
            showLog("save image request");
        }

        this.finish();
    }

    @Override
    public void onRequestFailure(BaseRequest request, JSONObject response) {
        super.onRequestFailure(request, response);
        // The activity stays open, so the user can tap again to retry.
        showToast("Vui lòng thử lại!");
    }

    // -- Facebook friend -------
    private void createFriendListView() {
        // The list view is created once; later calls keep the existing view and adapter.
        if (friendListView != null) {
            return;
        }

        // The height covers the space from below the status bar to the top of the message field.
        // With the field at screen y 600 and a 50 px status bar, the list is 550 px tall and
        // parked at y -550, fully above the visible area.
        int viewHeight = this.getFriendViewHeight();
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);

        friendListView = new ListView(this);
        friendListView.setBackgroundColor(Color.WHITE);
        friendListView.setLayoutParams(params);
        friendListView.setDivider(getResources().getDrawable(R.drawable.hori_line));

        friendListView.setY(-viewHeight);

        getRootViewGroup().addView(friendListView);

        friendAdapter = new FriendAdapter(this);
        friendListView.setAdapter(friendAdapter);

        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FacebookFriendModel friendModel =
                        (FacebookFriendModel) parent.getItemAtPosition(position);

                // Friends already marked as selected are ignored, so tapping one twice does not
                // tag it twice.
                if (friendModel.isSelect()) {
                    return;
                }

                share_edittext_message.addTagFriend(friendModel);
            }
        });

    }

    private void loadFacebookFriend() {
        // The friend list held by the message field acts as the cache. If Facebook returned no
        // friends, it stays empty and the next call fetches again.
        if (share_edittext_message.getFriendList().size() > 0) {
            // Default: we already got friend list, return
            return;
        }

        // When not logged in, login runs first, and onLoginFacebookSuccess calls back into this
        // method to continue the fetch.
        if (!simpleFacebook.isLogin()) {
            this.loginFacebook();
        } else {
            simpleFacebook.getFriends(onFriendsListener);
        }
    }

    @Override
    protected void onLoginFacebookSuccess() {
        loadFacebookFriend();
    }

    // Listener this method to get friend information
    private final OnFriendsListener onFriendsListener = new OnFriendsListener() {
        // onThinking shows the progress dialog, and each of onComplete, onException and onFail
        // dismisses it.
        @Override
        public void onComplete(List<Profile> friends) {
            ShareActivity.this.dismissProgressDialog();

            List<FacebookFriendModel> friendList =
                    new ArrayList<FacebookFriendModel>();
            ShareActivity.this.showLog("friend list " + friends.size());

            for (Profile profile : friends) {
                friendList.add(new FacebookFriendModel(profile));
            }

            // Storing the list in the message field fills the cache that loadFacebookFriend
            // checks.
            ShareActivity.this.share_edittext_message.setFriendList(friendList);
        }

        @Override
        public void onException(Throwable throwable) {
            super.onException(throwable);

            if (throwable != null) {
                ShareActivity.this
                        .showLog("Override fail " + throwable.getMessage());
            }

            ShareActivity.this.dismissProgressDialog();
        }

        @Override
        public void onFail(String reason) {
            super.onFail(reason);

            ShareActivity.this.showLog("Override fail " + reason);

            ShareActivity.this.dismissProgressDialog();
        }

        @Override
        public void onThinking() {
            super.onThinking();
            ShareActivity.this.showProgressDialog();
        }
    };

    /**
     * getLocationOnScreen measures from the top of the screen, including the status bar, so the
     * bar height is subtracted to get a height within the content area.
     */
    private int getFriendViewHeight() {
        int[] locationXY = new int[2];
        share_edittext_message.getLocationOnScreen(locationXY);

        int statusBarHeight = LayoutHelper.getStatusBarHeight(this);
        return locationXY[1] - statusBarHeight;
    }

    /**
     * Does nothing until createFriendListView has built the list.
     */
    private void showFriendView(boolean isShow) {
        View topView = friendListView;

        if (topView == null) {
            return;
        }

        if (isShow) {
            // Return if is show
            if (topView.getY() == 0) {
                return;
            }

            // Show animation
            friendListView.animate().y(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pinning y at the end leaves the list at exactly 0, which the shown check
                    // above compares against.
                    friendListView.setY(0);
                }
            }).start();

        } else {
            // The hidden position is recomputed from the field's current location rather than from
            // the height used at creation.
            final int viewHeight = this.getFriendViewHeight();

            // Return if not show
            if (topView.getY() == -viewHeight) {
                return;
            }

            friendListView.animate().y(-viewHeight).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pinning y at the end leaves it at exactly -viewHeight, which the hidden
                    // check compares against.
                    friendListView.setY(-viewHeight);
                }
            }).start();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the friend picker are handled, and only when it returns RESULT_OK; the
        // returned ID string is passed to the message field.
        if (requestCode == ActivityConstant.REQUEST_CODE_SELECT_FACEBOOK_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                // get selected friend
                String selectedFriends = data.getStringExtra(
                        "INTENT_DATA_KEY_FACEBOOK_FRIEND_IDS");

                share_edittext_message.updateTagFriendListString(selectedFriends);
            }
        }
    }
}
