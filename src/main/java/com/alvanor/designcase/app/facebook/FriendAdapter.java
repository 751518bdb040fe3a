/*
 * Feeds friend rows to a ListView. Each row shows the name, a check image visible only for
 * selected friends, and an avatar loaded by Picasso at 70 by 70, with the app logo as placeholder.
 * Rows are recycled through a ViewHolder kept in the view's tag, and setFriendList swaps the
 * backing list and refreshes.
 */
package com.alvanor.designcase.app.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {
	/**
	 * Rows come from this list, used as given; callers pass either the full list or a search
	 * result.
	 */
	private List<FacebookFriendModel> friendList;
	private Context context;
	public FriendAdapter(Context context){
		this.context = context;
		friendList = new ArrayList<FacebookFriendModel>();
	}
	@Override
	public int getCount() {
		return friendList.size();
	}

	@Override
	public FacebookFriendModel getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is filtered.
		return position;
	}

	@Override
	public View getView(int pos, View view, final ViewGroup parent) {
		
		  final ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled view hands back its
        // holder from the tag.
        if (view == null) {
        	
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_facebook_friend, parent, false);
            
            holder = new ViewHolder();
            holder.row_facebook_friend_image_avatar = (ImageView) view.findViewById(R.id.row_facebook_friend_image_avatar);
            holder.row_facebook_friend_image_checkbox = (ImageView) view.findViewById(R.id.row_facebook_friend_image_checkbox);
            holder.row_facebook_friend_text_name = (TextView) view.findViewById(R.id.row_facebook_friend_text_name);
            
           
            
            view.setTag(holder);
           
        } else {
            holder = (ViewHolder) view.getTag();
           
        }
        FacebookFriendModel friend = friendList.get(pos);
        
     
        
        holder.row_facebook_friend_text_name.setText(friend.getName());
        
        // Both branches set visibility because a recycled row may still show another friend's
        // state.
        if(friend.isSelect()){
        	holder.row_facebook_friend_image_checkbox.setVisibility(View.VISIBLE);
        }else{
        	holder.row_facebook_friend_image_checkbox.setVisibility(View.GONE);
        }
        

       
       // centerCrop after resize fills the square without stretching the picture.
       Picasso.get()
       .load(friend.getAvatarUrl())
       .resize(70, 70)
       .centerCrop()
       .placeholder(R.drawable.logo).into(holder.row_facebook_friend_image_avatar);

        
        return view;
	}
	
	private static class ViewHolder {
        TextView row_facebook_friend_text_name;
        ImageView row_facebook_friend_image_checkbox;
        ImageView row_facebook_friend_image_avatar;
       
    }

	public List<FacebookFriendModel> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<FacebookFriendModel> friendList) {
		this.friendList = friendList;
		this.notifyDataSetChanged();
	}
}
