/*
 * Holds one shared design with its designer and like and share state, parsed from the server. The
 * like and share flags and counts have setters, so they can be changed on the object in place.
 * getPhoto_share returns the field as parsed, which is null when the reply has no photo_share.
 * Unlike ArtworkalbumModel.getChildren, it does not substitute an empty list.
 */
package com.alvanor.designcase.app.model;

import java.util.List;

/**
 * A design shared to the collection, with its designer and like/share state. Equal by id, so a
 * copy passed through an intent finds its place in a list.
 */
public class FeedModel extends BaseModel {
    /**
     * The designer's id, read beside the nested user object that carries the name and avatar.
     */
    private int user_id;
    private UserModel user;
    private String title;
    private String url_raw;
    private String url_thumb;
    private String url_watermark_thumb;
    /**
     * A flag stored as an int rather than a boolean; its setter stands beside the count's so both
     * can be updated together.
     */
    private int is_like;
    private int total_like;
    private int is_share;
    private int total_share;
    private List<SharedPhotoModel> photo_share;

    public int getUser_id() {
        return user_id;
    }

    public UserModel getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl_raw() {
        return url_raw;
    }

    public String getUrl_thumb() {
        return url_thumb;
    }

    public String getUrl_watermark_thumb() {
        return url_watermark_thumb;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getTotal_like() {
        return total_like;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getTotal_share() {
        return total_share;
    }

    public void setTotal_share(int total_share) {
        this.total_share = total_share;
    }

    public List<SharedPhotoModel> getPhoto_share() {
        return photo_share;
    }
}
