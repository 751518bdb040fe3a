/*
 * Shows one designer's profile and collection, starting from a feed model passed in the launching
 * intent as JSON. onCreate fills the header from that model and requests the designer's
 * collection; onRequestSuccess puts the returned list into the staggered grid adapter. Likes,
 * shares, detail edits and follow taps change the local models right away and mark them dirty.
 * selectedFeedIndex is shared by the click callbacks, openShareActivity and onActivityResult, so a
 * returning share or detail result updates the item that started it. onBackPressed sends the dirty
 * items, and the profile model if it changed, back to the caller.
 */
package com.alvanor.designcase.app.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.BaseFacebookActivity;
import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.CollectionRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.FollowRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.LikeRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.UnfollowRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.UnlikeRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.alvanor.designcase.app.helper.UIHelper;
import com.alvanor.designcase.app.model.FeedModel;
import com.alvanor.designcase.app.model.UserModel;
import com.alvanor.designcase.app.share.ShareActivity;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.Hashtable;
import java.util.List;

public class ProfileActivity extends BaseFacebookActivity {
    private StaggeredGridView profile_gridview;
    private CollectionAdapter adapter;
    private TextView profile_text_title;
    /**
     * Not read or written anywhere in this class.
     */
    private CollectionFilterModel selectedFilter;
    /**
     * Grid position of the item whose share or detail screen was opened last; it must be set
     * before that screen starts so its result lands on the same item.
     */
    private int selectedFeedIndex;
    /**
     * Profile owner's model from the intent; its dirty flag decides whether onBackPressed returns
     * it.
     */
    private FeedModel feedModel;

    private TextView profile_header_text_fullname;
    private TextView profile_header_text_like;
    private TextView profile_header_text_intro;
    private TextView profile_header_text_follow;
    private TextView profile_header_text_share;
    private ImageView profile_header_image_follow;
    private ImageView profile_header_image_avatar;
    private Button profile_button_follow;
    private RelativeLayout relative_right_button_wrapper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        profile_gridview = (StaggeredGridView) findViewById(R.id.profile_gridview);


        LayoutInflater layoutInflater = getLayoutInflater();
        // The header is inflated with no parent and added to the grid, so its views are found
        // through view, not through the activity.
        View view = layoutInflater.inflate(R.layout.view_profile_header, null);
        profile_gridview.addHeaderView(view);

        profile_text_title = (TextView)findViewById(R.id.profile_text_title);

        profile_header_text_fullname = (TextView)view.findViewById(R.id.profile_header_text_fullname);
        profile_header_text_intro = (TextView)view.findViewById(R.id.profile_header_text_intro);
        profile_header_text_like = (TextView)view.findViewById(R.id.profile_header_text_like);
        profile_header_text_share = (TextView)view.findViewById(R.id.profile_header_text_share);
        profile_header_text_follow = (TextView)view.findViewById(R.id.profile_header_text_follow);
        profile_button_follow = (Button)findViewById(R.id.profile_button_follow);

        profile_header_image_avatar = (ImageView)view.findViewById(R.id.profile_header_image_avatar);

        relative_right_button_wrapper = (RelativeLayout)findViewById(R.id.relative_right_button_wrapper);

        // The extras must hold the JSON under this key; a missing bundle or key fails here, before
        // any header field is set.
        Bundle data = getIntent().getExtras();
        String feedModelJson = data.getString("INTENT_DATA_KEY_FEED_MODEL");
        feedModel = new Gson().fromJson(feedModelJson, FeedModel.class);
        UserModel user = feedModel.getUser();
        //header
        profile_text_title.setText(user.getFull_name());
        profile_header_text_fullname.setText(user.getFull_name());
        // Concatenating with a string turns the count into text, so setText shows the number
        // instead of treating an int as a resource id.
        profile_header_text_like.setText(feedModel.getTotal_like() + "");
        profile_header_text_share.setText(feedModel.getTotal_share() + "");
        profile_header_text_follow.setText(user.getTotal_follower() + "");

        Picasso.get().load(user.getAvatar()).into(profile_header_image_avatar);

        // Only the value 1 counts as following; any other value shows the follow icon.
        if(user.getIs_following() == 1){
            profile_button_follow.setBackgroundResource(R.drawable.icon_followed_big);
        }else{
            profile_button_follow.setBackgroundResource(R.drawable.icon_follow_big);
        }

        String userIntro = user.getUserIntro();
        // Only null hides the intro; an empty string keeps the view visible with no text.
        if(userIntro == null){
            profile_header_text_intro.setVisibility(View.GONE);
        }else{
            profile_header_text_intro.setVisibility(View.VISIBLE);
            profile_header_text_intro.setText(userIntro);
        }

        adapter = new CollectionAdapter(this, getLayoutInflater());
        profile_gridview.setAdapter(adapter);

        adapter.setFeedAdapterListener(new CollectionAdapter.CollectionAdapterListener() {
            @Override
            public void onDesignButtonClick(View anchor, int position) {
                FeedModel model = adapter.getFeedData().get(position);
                selectedFeedIndex = position;
                Intent intent = new Intent(ProfileActivity.this, CollectionDetailActivity.class);
                intent.putExtra("INTENT_DATA_KEY_FEED_MODEL", new Gson().toJson(model));
                startActivityForResult(intent, ActivityConstant.REQUEST_CODE_COLLECTION_DETAIL);
            }

            @Override
            public void onLikeButtonClick(View anchor, int position) {
                selectedFeedIndex = position;
                FeedModel model = adapter.getFeedData().get(position);
                // The toggle is applied locally before the request is sent. For example, a liked
                // item with 5 likes becomes unliked with 4, and an unlike request goes out for its
                // id.
                model.setIs_dirty(1);
                if(model.getIs_like() == 1){
                    model.setIs_like(0);
                    model.setTotal_like(model.getTotal_like() - 1);
                    request(buildUnlikeRequest(model.getId()));
                }else{
                    model.setIs_like(1);
                    model.setTotal_like(model.getTotal_like() + 1);
                    request(buildLikeRequest(model.getId()));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onShareButtonClick(View anchor, int position) {
                // Recording the position first lets openShareActivity and the later share result
                // read the same item.
                selectedFeedIndex = position;
                openShareActivity();

            }

            @Override
            public void onAvatarButtonClick(View anchor, int position) {

            }
        });


        // Widens the follow button's touch area inside its wrapper by the
        // layout_right_button_expand dimension.
        UIHelper.expandTouchArea(relative_right_button_wrapper, profile_button_follow, (int)getResources().getDimension(R.dimen.layout_right_button_expand));
        // The collection arrives later in onRequestSuccess; until then the grid shows only the
        // header.
        request(buildFeedRequest());
    }

    protected BaseRequest buildFeedRequest() {
        RequestParams params = new RequestParams();
        // Uses the id of the user nested in the profile model, sent as a string parameter.
        params.put("designer_id", "" + feedModel.getUser().getId());
        return new CollectionRequest(this, params);
    }

    protected BaseRequest buildLikeRequest(int photoId){
        // The photo id goes into the additional-data table, and the request params stay empty; the
        // unlike, follow and unfollow builders below follow the same pattern.
        Hashtable additionData = new Hashtable();
        additionData.put("photo_id", "" + photoId);
        return new LikeRequest(this, new RequestParams(), additionData);
    }
    protected BaseRequest buildUnlikeRequest(int photoId){
        Hashtable additionData = new Hashtable();
        additionData.put("photo_id", "" + photoId);
        return new UnlikeRequest(this, new RequestParams(), additionData);
    }

    protected BaseRequest buildFollowRequest(int userId){
        Hashtable additionData = new Hashtable();
        additionData.put("user_id", "" + userId);
        return new FollowRequest(this, new RequestParams(), additionData);
    }
    protected BaseRequest buildUnfollowRequest(int userId){
        Hashtable additionData = new Hashtable();
        additionData.put("user_id", "" + userId);
        return new UnfollowRequest(this, new RequestParams(), additionData);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, Response response) {
        super.onRequestSuccess(request, response);
        // Requests are matched by class name. A collection response replaces the adapter's list,
        // and a like response is only logged; every other request gets only the base class
        // handling.
        if(request.getClass().getName().equalsIgnoreCase(CollectionRequest.class.getName())){
            List<FeedModel> list = (List<FeedModel>)response.getData();
            adapter.updateData(list);
            return;
        }
        if(request.getClass().getName().equalsIgnoreCase(LikeRequest.class.getName())){
            showLog("like request");
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // The share request is started in openShareActivity, and the detail request by a design tap.
        if(requestCode == ActivityConstant.REQUEST_CODE_SHARE){
            if(resultCode == RESULT_OK){
                // A confirmed share adds one to the item's count (3 becomes 4), marks it shared
                // and dirty, and redraws.
                FeedModel model = adapter.getFeedData().get(selectedFeedIndex);
                model.setTotal_share(model.getTotal_share() + 1);
                model.setIs_share(1);
                model.setIs_dirty(1);
                adapter.notifyDataSetChanged();
            }
        }else if(requestCode == ActivityConstant.REQUEST_CODE_COLLECTION_DETAIL){
            if(resultCode == RESULT_OK){
                // The local feedModel shadows the field, so only the grid item is replaced and the
                // profile's own model is untouched.
                Bundle extra = data.getExtras();
                String feedModelJson = extra.getString("INTENT_DATA_KEY_FEED_MODEL");
                FeedModel feedModel = new Gson().fromJson(feedModelJson, FeedModel.class);
                feedModel.setIs_dirty(1);

                // Removing and then inserting at the same index swaps in the returned model and
                // keeps the list order.
                adapter.getFeedData().remove(selectedFeedIndex);
                adapter.getFeedData().add(selectedFeedIndex, feedModel);

                adapter.notifyDataSetChanged();
            }
        }else{
            // Request codes not handled here go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openShareActivity(){
        FeedModel model = adapter.getFeedData().get(selectedFeedIndex);
        Intent shareIntent = new Intent(this, ShareActivity.class);
        // The extras give the share screen the photo id, its thumbnail URL and the share type; the
        // result comes back under REQUEST_CODE_SHARE.
        shareIntent.putExtra("PRODUCT_ID", 1);
        shareIntent.putExtra("PHOTO_ID", model.getId());
        shareIntent.putExtra("PHOTO_THUMB_URL", model.getUrl_thumb());
        shareIntent.putExtra("INTENT_DATA_KEY_SHARE_TYPE", ShareActivity.ShareActivity_TYPE_SHARE_COLLECTION);
        startActivityForResult(shareIntent, ActivityConstant.REQUEST_CODE_SHARE);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        // The result is always RESULT_OK, and each extra is added only when something changed, so
        // the caller must check that each key is present.
        List<FeedModel> dirtyFeedData = adapter.getDirtyFeedData();

        if(dirtyFeedData.size() > 0){
            String feedListJson = gson.toJson(dirtyFeedData);
            intent.putExtra("INTENT_DATA_KEY_FEED_LIST", feedListJson);
        }

        if(feedModel.getIs_dirty() == 1){
            String feedModelJson = gson.toJson(feedModel);
            intent.putExtra("INTENT_DATA_KEY_FEED_MODEL", feedModelJson);
        }

        setResult(RESULT_OK, intent); //pass data and finish

        finish();
    }

    /**
     * Toggles following for the profile's user on the spot: icon, follower count and flag first,
     * then the request. For example, 10 followers while following becomes 9 and an unfollow
     * request is sent. The model is marked dirty so onBackPressed returns it.
     */
    public void rightButtonClick(View view){
        feedModel.setIs_dirty(1);
        UserModel user = feedModel.getUser();



        if(user.getIs_following() == 1){

            //unfollow user
            profile_button_follow.setBackgroundResource(R.drawable.icon_follow_big);
            user.setTotal_follower(user.getTotal_follower() - 1);
            user.setIs_following(0);
            request(buildUnfollowRequest(feedModel.getUser_id()));
        }else{
            //follow user
            profile_button_follow.setBackgroundResource(R.drawable.icon_followed_big);
            user.setTotal_follower(user.getTotal_follower() + 1);
            user.setIs_following(1);
            request(buildFollowRequest(feedModel.getUser_id()));
        }

        // Refreshes the header count after either branch.
        profile_header_text_follow.setText("" + user.getTotal_follower());
    }
}
