/*
 * Binds PhotoGridModel items to grid cells. Each cell loads the item's thumbnail through Picasso,
 * resized and center-cropped to sizes taken from resources, and a selected item shows half
 * transparency and a check image. The adapter holds the caller's list rather than a copy, so
 * toggles made on items from getItem appear on the next redraw and in getSelected. Only the
 * three-argument constructor sets the inflater and sizes that getView needs.
 */
package com.alvanor.designcase.app.browsephoto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvanor.designcase.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PhotoGridModel> photoList;
    /**
     * Pixel sizes read once from dimension resources; every thumbnail is resized to them.
     */
    private int imageWidth, imageHeight;
    private LayoutInflater inflater;

    public PhotoGridAdapter(Context context) {
        photoList = new ArrayList<>();
        mContext = context;
    }

    public PhotoGridAdapter(Context c, ArrayList<PhotoGridModel> photoList, LayoutInflater inflater) {
        this.photoList = photoList;
        this.mContext = c;
        this.inflater = inflater;
        imageWidth = (int) mContext.getResources().getDimension(R.dimen.browse_photo_width);
        imageHeight = (int) mContext.getResources().getDimension(R.dimen.browse_photo_height);
    }

    public ArrayList<PhotoGridModel> getPhotoList() {
        return photoList;
    }

    public int getCount() {
        // A null list counts as an empty grid.
        if (photoList != null)
            return photoList.size();
        return 0;
    }

    public Object getItem(int position) {
        return photoList.get(position);
    }

    public long getItemId(int position) {
        // Every item has id 0, so callers identify items by position, as the grid's click handling
        // does.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // ViewHolder caches the three child views in the row's tag, so recycled rows skip
        // findViewById.
        if (row == null) {
            row = inflater.inflate(R.layout.row_browse_photo, parent, false);
            holder = new ViewHolder();
            holder.imageButtonPhoto = (ImageView) row.findViewById(R.id.browse_photo_imageview);
            holder.mainLayout = (RelativeLayout) row.findViewById(R.id.rl_browse_photo_row);
            holder.imageButtonCheck = (ImageView) row.findViewById(R.id.browse_photo_imageview_check);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        PhotoGridModel item = photoList.get(position);
        String url = item.getThumbImageUrl();
        // Picasso replaces any earlier load on the same ImageView, so a recycled cell shows only
        // this item's thumbnail.
        Picasso.get().load(url).resize(imageWidth, imageHeight).centerCrop().into(holder.imageButtonPhoto);

        // Both branches set the alpha and the check background, because a recycled row may carry
        // the other state. Any flag other than 0 draws as selected here, while getSelected counts
        // only 1.
        if (item.getIsSelected() == 0) {
            holder.imageButtonPhoto.setAlpha((float) 1.0);
            holder.imageButtonPhoto.setBackgroundColor(Color.parseColor("#0f5690"));
            holder.imageButtonCheck.setBackground(null);
        } else {
            holder.imageButtonPhoto.setAlpha((float) 0.5);
            Drawable d = mContext.getResources().getDrawable(R.drawable.check_image);
            holder.imageButtonCheck.setBackground(d);
        }


        return row;
    }

    private static class ViewHolder {
        ImageView imageButtonPhoto;
        ImageView imageButtonCheck;
        RelativeLayout mainLayout;
    }

    /**
     * Returns items whose flag is exactly 1, in grid order, from the same list the grid toggles in
     * place. A null list, like an empty grid, has none.
     */
    public ArrayList<PhotoGridModel> getSelected() {
        ArrayList<PhotoGridModel> result = new ArrayList<>();
        if (this.photoList == null) {
            return result;
        }

        for (PhotoGridModel p : this.photoList) {
            if (p.getIsSelected() == 1)
                result.add(p);
        }
        return result;
    }
}
