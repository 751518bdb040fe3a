/*
 * List adapter that shows the message of each shared photo in a row_shared_photo row. It reuses
 * recycled rows through a holder kept in the view's tag. Its content is replaced as a whole by
 * updateData.
 */
package com.alvanor.designcase.app.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.controls.CustomTextView;
import com.alvanor.designcase.app.model.SharedPhotoModel;

import java.util.ArrayList;
import java.util.List;

public class SharedPhotoAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater mLayoutInflater;
    /**
     * Starts empty, so getCount is 0 until updateData is called.
     */
    private List<SharedPhotoModel> list;

    public SharedPhotoAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        mLayoutInflater = inflater;
        list = new ArrayList<SharedPhotoModel>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is recycled; its text view is cached in the tag so
        // later binds skip the lookup.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_shared_photo, parent, false);
            holder = new ViewHolder();
            holder.collection_detail_text_fullname = (CustomTextView) convertView.findViewById(R.id.collection_detail_text_fullname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SharedPhotoModel model = list.get(position);

        holder.collection_detail_text_fullname.setText(model.getMessage());

        return convertView;
    }

    public void updateData(List<SharedPhotoModel> list) {
        // Keeps the given list reference rather than a copy, then redraws; later changes to that
        // list show up only after another notify.
        this.list = list;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        CustomTextView collection_detail_text_fullname;
    }
}
