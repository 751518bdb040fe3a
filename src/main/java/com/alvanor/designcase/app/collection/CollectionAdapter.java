/*
 * Shows a list of feed items as recycled rows and passes taps on each row's design image, like,
 * share and avatar controls to a listener, tagged with the row position. getView inflates a row
 * once, keeps its child views in a ViewHolder stored as the row's tag, and binds the current
 * FeedModel on every call, including counts, like and share state, avatar and thumbnail images.
 * The list is replaced as a whole through updateData. getFeedData and getDirtyFeedData read that
 * same list back.
 */
package com.alvanor.designcase.app.collection;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomButton;
import com.alvanor.designcase.app.controls.CustomImageButton;
import com.alvanor.designcase.app.controls.CustomTextView;
import com.alvanor.designcase.app.model.FeedModel;
import com.alvanor.designcase.app.model.SharedPhotoModel;
import com.alvanor.designcase.app.model.UserModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	
	/**
	 * Each callback gets the tapped view and the row position parsed from that view's tag. No
	 * callback fires while no listener has been set.
	 */
	public interface CollectionAdapterListener {
		public void onDesignButtonClick(View view, int position);
		public void onLikeButtonClick(View view, int position);
		public void onShareButtonClick(View view, int position);
		public void onAvatarButtonClick(View view, int position);
	}
	
	private int expandSize;
	private final Context context;
	private final LayoutInflater mLayoutInflater;
	private CollectionAdapterListener listener;
	private List<FeedModel> feedModels;
	/**
	 * Resolved once in the constructor, so every bind reuses the same int for the liked and shared
	 * text color.
	 */
	private int redColor;
	public CollectionAdapter(Context context, LayoutInflater mLayoutInflater) {
		super();
		this.context = context;
		this.mLayoutInflater = mLayoutInflater;
		this.feedModels = new ArrayList<FeedModel>();
		redColor = context.getResources().getColor(R.color.RED_HEADER);
	}

	@Override
	public int getCount() {
		return feedModels.size();
	}

	@Override
	public Object getItem(int position) {
		return feedModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns id 0; taps are reported by position instead.
		return 0l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row that already carries its ViewHolder, so
		// inflation and findViewById run only for new rows.
		View rowView = convertView;
		ViewHolder mViewHolder;
		if(rowView == null) {
			rowView = mLayoutInflater.inflate(R.layout.row_collection, parent, false);
			mViewHolder = new ViewHolder();
			
			mViewHolder.button_design = (CustomImageButton) rowView.findViewById(R.id.imageview_feed_design);
			mViewHolder.button_avatar = (CustomImageButton) rowView.findViewById(R.id.button_feed_avatar);
			mViewHolder.button_like = (CustomButton) rowView.findViewById(R.id.button_feed_like);
			mViewHolder.button_share = (CustomButton) rowView.findViewById(R.id.button_feed_share);
			
			mViewHolder.layout_share = (LinearLayout) rowView.findViewById(R.id.imageview_feed_share);
			mViewHolder.row_collection_linear_likeshare = (LinearLayout) rowView.findViewById(R.id.row_collection_linear_likeshare);
			mViewHolder.text_name = (CustomTextView) rowView.findViewById(R.id.text_feed_name);
			mViewHolder.text_title = (CustomTextView) rowView.findViewById(R.id.text_feed_title);
			mViewHolder.text_status = (CustomTextView) rowView.findViewById(R.id.text_feed_status);

			mViewHolder.text_share_status = (CustomTextView) rowView.findViewById(R.id.text_feed_share_status);
			
			// Listeners are attached once per inflated row, not per bind. They read the position
			// from the view's tag, which the bind step below rewrites, so a recycled row reports
			// the position it currently shows.
			mViewHolder.button_design.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onDesignButtonClick(v, Integer.parseInt(v.getTag().toString()));
					}
				}
			});
			
			mViewHolder.button_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onLikeButtonClick(v, Integer.parseInt(v.getTag().toString()));
					}
				}
			});
			
			mViewHolder.button_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onShareButtonClick(v, Integer.parseInt(v.getTag().toString()));
					}
				}
			});
			
			mViewHolder.button_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onAvatarButtonClick(v, Integer.parseInt(v.getTag().toString()));
					}
				}
			});
			rowView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// With data present, the photo-share check below sets layout_share again in each of its
		// branches, so this alternating value applies only when the list is empty.
		if (position % 2 == 0) {
			mViewHolder.layout_share.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.layout_share.setVisibility(View.GONE);
		}

		if(feedModels.size() > 0 ) {
			FeedModel feedModel = feedModels.get(position);
			UserModel userModel = feedModel.getUser();
			String userIntro = userModel.getUserIntro();
			mViewHolder.text_name.setText(userModel.getFull_name());
			mViewHolder.text_title.setText(feedModel.getTitle());
			// The empty-string prefix makes the argument a CharSequence. A bare int would be taken
			// by setText as a string resource id.
			mViewHolder.button_like.setText(""+feedModel.getTotal_like());
			mViewHolder.button_share.setText(""+feedModel.getTotal_share());
			
			// A null or empty intro hides the status line, so a recycled row does not keep an
			// earlier user's text.
			if(userIntro != null && !userIntro.isEmpty()) {
				mViewHolder.text_status.setVisibility(View.VISIBLE);
				mViewHolder.text_status.setText(userIntro);
			} else {
				mViewHolder.text_status.setVisibility(View.GONE);
			}
			
			// Positions are stored as strings, for example 7 becomes "7", and the click listeners
			// turn them back into ints with Integer.parseInt.
			mViewHolder.button_design.setTag(""+position);
			mViewHolder.button_like.setTag(""+position);
			mViewHolder.button_share.setTag(""+position);
			mViewHolder.button_avatar.setTag(""+position);
			
			Picasso.get().load(userModel.getAvatar()).into(mViewHolder.button_avatar);
			Picasso.get().load(feedModel.getUrl_watermark_thumb()).into(mViewHolder.button_design);
			
			// Only the value 1 counts as liked. Any other value gets the plain icon and black
			// text, which also resets a recycled row.
			if(feedModel.getIs_like() == 1) {
				mViewHolder.button_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_liked, 0, 0, 0);
				mViewHolder.button_like.setTextColor(redColor);
			} else {
				mViewHolder.button_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
				mViewHolder.button_like.setTextColor(Color.BLACK);
			}
			
			if(feedModel.getIs_share() == 1) {
				mViewHolder.button_share.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shared, 0, 0, 0);
				mViewHolder.button_share.setTextColor(redColor);
			} else {
				mViewHolder.button_share.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_share, 0, 0, 0);
				mViewHolder.button_share.setTextColor(Color.BLACK);
			}

			// The share block is shown only when photo_share is non-null and non-empty, and only
			// the first shared entry's message is displayed.
			if(feedModel.getPhoto_share() == null) {
				mViewHolder.layout_share.setVisibility(View.GONE);
			} else {
				if(feedModel.getPhoto_share().size() > 0) {
					mViewHolder.layout_share.setVisibility(View.VISIBLE);
					SharedPhotoModel shared = feedModel.getPhoto_share().get(0);
					// A null message hides the text, while an empty message keeps it visible with
					// no text.
					if(shared.getMessage() == null) {
						mViewHolder.text_share_status.setVisibility(View.GONE);
					} else {
						mViewHolder.text_share_status.setVisibility(View.VISIBLE);
						mViewHolder.text_share_status.setText(shared.getMessage());
					}
				} else {

					mViewHolder.layout_share.setVisibility(View.GONE);
				}
			}
		}
		
		return rowView;
	}
	
	public void updateData(List<FeedModel> updateFeedModels) {
		// The given list itself is kept, not copied, so getFeedData later returns this same object
		// and changes made by the caller show after the next notify.
		this.feedModels = updateFeedModels;
		this.notifyDataSetChanged();
	}
	
	public void setFeedAdapterListener(CollectionAdapterListener listener) {
		this.listener = listener;
	}

	private static class ViewHolder {
		CustomImageButton button_design;
		CustomImageButton button_avatar;
		CustomButton button_like;
		CustomButton button_share;
		LinearLayout layout_share;
		LinearLayout row_collection_linear_likeshare;
		CustomTextView text_name;
		CustomTextView text_title;
		CustomTextView text_status;
		CustomTextView text_share_status;
	}
	
	public List<FeedModel> getFeedData(){
		return feedModels;
	}

	public List<FeedModel> getDirtyFeedData(){
		// A new list is built on each call, in feed order. It holds only items whose is_dirty
		// equals 1 and is empty when none match.
		List<FeedModel> dirty = new ArrayList<>();
		for (FeedModel feedModel : feedModels) {
			if(feedModel.getIs_dirty() == 1) {
				dirty.add(feedModel);

			}
		}
		return dirty;
	}
}
