/*
 * Holds one photo for the grids, whatever its source: a device file, a Facebook photo, Instagram
 * JSON or a server PhotoModel. Each constructor fills the URLs and a type constant and starts the
 * item unselected. The class is Parcelable so lists can travel in intent extras, and Gson
 * serializes it into the shared-preference string that the grid reads. Grid taps flip the
 * selection flag through toogleSelected.
 */
package com.alvanor.designcase.app.browsephoto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvanor.designcase.app.model.PhotoModel;
import com.sromku.simple.fb.entities.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGridModel implements Parcelable {
    /**
     * Type strings name the photo's source; the album browser later sets server items to the frame
     * or background type.
     */
    public static final String PHOTO_LOCAL_TYPE = "PHOTO_LOCAL_TYPE";
    public static final String PHOTO_FACEBOOK_TYPE = "PHOTO_FACEBOOK_TYPE";
    public static final String PHOTO_INSTAGRAM_TYPE = "PHOTO_INSTAGRAM_TYPE";
    public static final String PHOTO_SERVER_TYPE_BACKGROUND = "PHOTO_SERVER_TYPE_BACKGROUND";
    public static final String PHOTO_SERVER_TYPE_FRAME = "PHOTO_SERVER_TYPE_FRAME";


    private String id;
    private String type;
    private int width;
    private int height;
    private String thumbImageUrl;
    private String sourceImageUrl;

    /**
     * Selection flag: 0 means unselected and 1 means selected.
     */
    private int isSelected;


    /**
     * Set only by the local-file constructor. It is not written to the parcel, so it is null after
     * an item crosses an intent.
     */
    private String albumName;

    public PhotoGridModel() {

    }

    public PhotoGridModel(String album, String path) {
        type = PHOTO_LOCAL_TYPE;
        // Prefixing "file:" makes a path a URI string, so /storage/a.jpg becomes
        // file:/storage/a.jpg. The thumbnail and the source are the same file.
        sourceImageUrl = "file:" + path;
        thumbImageUrl = "file:" + path;
        albumName = album;
        setIsSelected(0);
    }

    public PhotoGridModel(Photo photo) {
        // Facebook photos keep their id and pixel size; picture serves as the thumbnail and source
        // as the full image.
        id = photo.getId();
        type = PHOTO_FACEBOOK_TYPE;
        thumbImageUrl = photo.getPicture();
        sourceImageUrl = photo.getSource();
        width = photo.getWidth();
        height = photo.getHeight();
        setIsSelected(0);
    }

    public PhotoGridModel(PhotoModel photoModel) {
        // The server id becomes a string by concatenation, so 42 gives "42"; width and height stay
        // 0.
        id = photoModel.getId() + "";
        type = PHOTO_SERVER_TYPE_BACKGROUND;
        thumbImageUrl = photoModel.getUrl_thumb();
        sourceImageUrl = photoModel.getUrl_raw();
        setIsSelected(0);
    }

    /**
     * Pass a JSONObject to parameter and This class will create an Instagram photo
     * data using json parameter input
     *
     * @param photoData Instagram media object; its "images" object must hold
     *                  "low_resolution" and "standard_resolution" entries,
     *                  each with a "url" field
     */
    public PhotoGridModel(JSONObject photoData) {
        type = PHOTO_INSTAGRAM_TYPE;
        try {
            JSONObject obj = (JSONObject) photoData.get("images");
            JSONObject objLowResolution = (JSONObject) obj.get("low_resolution");
            JSONObject objStandardResolution = (JSONObject) obj.get("standard_resolution");
            thumbImageUrl = objLowResolution.get("url").toString();
            sourceImageUrl = objStandardResolution.get("url").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setIsSelected(0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and read back in the same order by the Parcel
        // constructor; changing one side alone shifts every field after it. albumName is not
        // written.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(thumbImageUrl);
        dest.writeString(sourceImageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(getIsSelected());
    }

    /**
     * Android uses this to rebuild items from the BROWSE_PHOTO_DATA parcelable lists.
     */
    public static final Creator<PhotoGridModel> CREATOR = new Creator<PhotoGridModel>() {
        public PhotoGridModel createFromParcel(Parcel in) {
            return new PhotoGridModel(in);
        }

        public PhotoGridModel[] newArray(int size) {
            return new PhotoGridModel[size];
        }
    };

    private PhotoGridModel(Parcel in) {
        id = in.readString();
        type = in.readString();
        thumbImageUrl = in.readString();
        sourceImageUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        setIsSelected(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getSourceImageUrl() {
        return sourceImageUrl;
    }

    public void setSourceImageUrl(String sourceImageUrl) {
        this.sourceImageUrl = sourceImageUrl;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 0 becomes 1, and 1 or any other value becomes 0.
     */
    public void toogleSelected() {
        if (this.isSelected == 0)
            this.isSelected = 1;
        else
            this.isSelected = 0;
    }
}
