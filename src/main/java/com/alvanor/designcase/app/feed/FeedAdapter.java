/*
 * Binds a list of feed entries to row_feed views for the feed screen's ListView. The list starts
 * empty and setFeedModelList replaces it and triggers a redraw. getFeedModelList returns the live
 * list, so the activity can change a row and then call notifyDataSetChanged. getView inflates and
 * sets up a row only when no view is recycled, caching its child views in a ViewHolder kept as the
 * view's tag. The product image's tag holds the row position as text, which its click handler
 * parses and passes to the listener.
 */
package com.alvanor.designcase.app.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomTextView;
import com.alvanor.designcase.app.model.CustomerFeedModel;
import com.alvanor.designcase.app.model.OrderDetailModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same list object is shared with the activity through the getter; the setter swaps in a
     * new reference.
     */
    private List<CustomerFeedModel> feedModelList;
    private FeedAdapterListener listener;
    String fontPath;
    Typeface tf;

    public FeedAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.feedModelList = new ArrayList<>();
    }

    public interface FeedAdapterListener {
        void onProductButtonClick(int index);
    }

    public FeedAdapterListener getListener() {
        return listener;
    }

    public void setListener(FeedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return feedModelList != null ? feedModelList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return feedModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation, font setup and the click listener run only for new views. A recycled view
        // reuses the holder from its tag, so each view is set up once.
        if (view == null) {
            view = inflater.inflate(R.layout.row_feed, viewGroup, false);

            //create custom font Bryant
            fontPath = "fonts/UTM-BryantLG.ttf";
            tf = Typeface.createFromAsset(context.getAssets(), fontPath);

            holder = new ViewHolder();

            holder.row_feed_image_icon = (ImageView) view.findViewById(R.id.row_feed_image_icon);
            holder.row_feed_image_product = (ImageView) view.findViewById(R.id.row_feed_image_product);

            holder.row_feed_text_title = (CustomTextView) view.findViewById(R.id.row_feed_text_title);
            holder.row_feed_text_code = (CustomTextView) view.findViewById(R.id.row_feed_text_code);
            //custom font
            holder.row_feed_text_code.setTypeface(tf);
            holder.row_feed_text_title.setTypeface(tf);

            // The position is read from the tag at click time, not captured here, because this
            // view is rebound to other rows. The listener field is also read at click time, so a
            // listener set after the rows exist still receives clicks.
            holder.row_feed_image_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onProductButtonClick(Integer.parseInt(view.getTag() + ""));
                    }
                }
            });

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // With an empty list the view is returned without any data bound.
        if (feedModelList.size() > 0) {
            CustomerFeedModel model = feedModelList.get(i);
            // The icon is chosen by exact match on the message text. Other messages show no icon,
            // so a recycled row drops the one it had.
            if (model.getMessage().equals("Đơn hàng mới")) {
                holder.row_feed_image_icon.setBackgroundResource(R.drawable.cart_new);
            } else if (model.getMessage().equals("Đơn hàng bị hủy")) {
                holder.row_feed_image_icon.setBackgroundResource(R.drawable.cart_cancel);
            } else if (model.getMessage().equals("Đã chuyễn bưu điện")) {
                holder.row_feed_image_icon.setBackgroundResource(R.drawable.cart_delivery);
            } else {
                holder.row_feed_image_icon.setBackgroundResource(0);
            }

            holder.row_feed_text_title.setText(model.getMessage());
            // Row 5, for example, gets the tag "5", which the click handler turns back into 5 with
            // Integer.parseInt.
            holder.row_feed_image_product.setTag("" + i);
            holder.row_feed_text_code.setText(model.getData().getCode());

            // Type 1 uses the order's own thumbnail, type 2 uses a photo from its order details,
            // and every other type shows the app logo.
            if (model.getType() == 1) {
                Picasso.get().load(model.getData().getUrl_thumb()).into(holder.row_feed_image_product);
            } else if (model.getType() == 2) {
                List<OrderDetailModel> orderDetails = model.getData().getOrder_details();
                if (orderDetails != null && orderDetails.size() > 0) {
                    // The thumbnail comes from the last order detail. A null or empty detail list
                    // clears the row's image and any load still pending for it.
                    OrderDetailModel orderDetailModel = orderDetails.get(orderDetails.size() - 1);
                    Picasso.get().load(orderDetailModel.getPhoto().getUrl_thumb()).into(holder.row_feed_image_product);
                } else {
                    Picasso.get().load((String) null).into(holder.row_feed_image_product);
                }
            } else {
                // Set directly, without Picasso, since the drawable is a local resource.
                holder.row_feed_image_product.setImageDrawable(context.getResources().getDrawable(R.drawable.logo));
            }
        }

        return view;
    }

    public List<CustomerFeedModel> getFeedModelList() {
        return feedModelList;
    }

    /**
     * Keeps the given reference rather than a copy, then notifies so the ListView redraws.
     */
    public void setFeedModelList(List<CustomerFeedModel> feedModelList) {
        this.feedModelList = feedModelList;
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views so recycled rows skip repeated findViewById lookups.
     */
    private static class ViewHolder {
        ImageView row_feed_image_icon;
        ImageView row_feed_image_product;
        CustomTextView row_feed_text_title;
        CustomTextView row_feed_text_code;
    }
}
