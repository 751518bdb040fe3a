/*
 * Adapts a list of ArtworkalbumModel to an expandable list: each top-level model is a group, and
 * the entries of its getChildren() are that group's child rows. The list starts empty and is
 * replaced as a whole by setArtworkalbumModelList, which also refreshes the view. Group and child
 * rows share one row layout, and their ids are plain positions.
 */
package com.alvanor.designcase.app.browsephoto;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvanor.designcase.app.R;
import com.alvanor.designcase.app.model.ArtworkalbumModel;

import java.util.ArrayList;
import java.util.List;

public class BrowseServerPictureAdapter extends BaseExpandableListAdapter {
    private Context _context;
    /**
     * Holds the caller's list itself, not a copy, from the setter onward.
     */
    private List<ArtworkalbumModel> artworkalbumModelList;
    Typeface tf;
    String fontPath;


    public BrowseServerPictureAdapter(Context context) {
        this._context = context;
        artworkalbumModelList = new ArrayList<>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns a child ArtworkalbumModel, which the activity casts back to read its category
        // id. Out-of-range positions throw from List.get.
        return this.artworkalbumModelList.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ArtworkalbumModel model = this.artworkalbumModelList.get(groupPosition).getChildren().get(childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.row_nonphoto, null);
        }

        // The child font is loaded from assets each time a child row is bound. Group rows keep the
        // layout's own font.
        fontPath = "fonts/UTM-BryantLG.ttf";
        tf = Typeface.createFromAsset(_context.getAssets(), fontPath);

        TextView row_text = (TextView)convertView.findViewById(R.id.row_nonphoto_text);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) row_text.getLayoutParams();

        // Indents child text 100 units from the left so children sit under their group. setMargins
        // takes pixels, so the visible indent changes with screen density.
        layoutParams.setMargins(100, 0, 0, 0);
        row_text.setText(model.getName());
        row_text.setTypeface(tf);
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is empty shows no rows; the activity then treats a tap on
        // that group as a tap on an album.
        return this.artworkalbumModelList.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.artworkalbumModelList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.artworkalbumModelList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ArtworkalbumModel model = this.artworkalbumModelList.get(groupPosition);
        if(convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.row_nonphoto, null);
        }
        TextView row_text = (TextView)convertView.findViewById(R.id.row_nonphoto_text);

        // A group shows its category's name when a category is set, and its own name otherwise.
        if(model.getCategory() != null){
            row_text.setText(model.getCategory().getName());
        }
        else{
            row_text.setText(model.getName());
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<ArtworkalbumModel> getArtworkalbumModelList() {
        return artworkalbumModelList;
    }

    /**
     * Swapping the list and notifying redraws the groups; the activity expands them after this
     * call.
     */
    public void setArtworkalbumModelList(List<ArtworkalbumModel> artworkalbumModelList) {
        this.artworkalbumModelList = artworkalbumModelList;
        this.notifyDataSetChanged();
    }

}
