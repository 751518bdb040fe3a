/*
 * Backs the local album list. Each row shows the album's label with its count and a thumbnail that
 * Picasso loads from the album's cover path, resized to fixed dimensions and centre-cropped. The
 * list starts empty and setDataList replaces it wholesale, which triggers a redraw.
 */
package com.alvanor.designcase.app.browsephoto;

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

public class BrowseLocalPictureAdapter extends BaseAdapter {

    private Context context;
    private List<LocalAlbumModel> dataList;
    private LayoutInflater inflater;

    private int halfBlackColor;

    /**
     * Thumbnail size in pixels, read once from dimension resources; the float from getDimension is
     * truncated to an int.
     */
    int imageWidth, imageHeight;



    public List<LocalAlbumModel> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's list by reference without copying it; notifyDataSetChanged makes the view
     * re-read it.
     */
    public void setDataList(List<LocalAlbumModel> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    public BrowseLocalPictureAdapter(Context context, LayoutInflater inflater) {
        super();
        this.context = context;
        this.inflater = inflater;
        // Starts with an empty list, so getCount is zero until setDataList is called.
        dataList = new ArrayList<LocalAlbumModel>();

        halfBlackColor = context.getResources().getColor(R.color.BLACK_50);

        imageWidth = (int) context.getResources().getDimension(R.dimen.browse_photo_width);
        imageHeight = (int) context.getResources().getDimension(R.dimen.browse_photo_height);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is created only for newly inflated rows and stored as the tag for reuse.
            convertView = inflater.inflate(R.layout.row_photo, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.row_photo_image = (ImageView) convertView
                    .findViewById(R.id.row_photo_image);
            viewHolder.row_photo_text = (TextView) convertView
                    .findViewById(R.id.row_photo_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // With an empty list the row view is returned without being filled.
        if ( dataList.size() > 0 ){
            LocalAlbumModel model = dataList.get(position);
            viewHolder.row_photo_text.setText(model.getAlbumAndCount());
            // Picasso cancels any earlier request into the same ImageView, so a recycled row ends
            // up showing this album's cover.
            Picasso.get()
                    .load( model.getPath() )
                    .resize(imageWidth, imageHeight)
                    .centerCrop()
                    .into(viewHolder.row_photo_image);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView row_photo_image;
        TextView row_photo_text;
    }
}
