/*
 * Describes one photo linked to a product by product_id, with three URL strings for raw, thumbnail
 * and watermarked thumbnail forms and one more file path string. It also defines four photo type
 * strings; no field in this class stores a type, so the constants act only as shared names.
 */
package com.alvanor.designcase.app.model;

public class PhotoModel extends BaseModel {
    //các loại photo
    public final static String PHOTO_SHARE_TYPE = "share";
    /**
     * These are plain lowercase strings, and String.equals is case-sensitive, so a value must
     * match exactly, including the underscore in save_collection.
     */
    public final static String PHOTO_SAVE_TYPE = "save";
    public final static String PHOTO_ORDER_TYPE = "order";
    public final static String PHOTO_SAVE_COLLECTION_TYPE = "save_collection";

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    private int product_id;

    public String getUrl_raw() {
        return url_raw;
    }

    public void setUrl_raw(String url_raw) {
        this.url_raw = url_raw;
    }

    public String getUrl_thumb() {
        return url_thumb;
    }

    public void setUrl_thumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }

    public String getUrl_watermark_thumb() {
        return url_watermark_thumb;
    }

    public void setUrl_watermark_thumb(String url_watermark_thumb) {
        this.url_watermark_thumb = url_watermark_thumb;
    }

    private String url_raw;
    private String url_thumb;
    private String url_watermark_thumb;

    public String getUrl_path_file_rar() {
        return url_path_file_rar;
    }

    public void setUrl_path_file_rar(String url_path_file_rar) {
        this.url_path_file_rar = url_path_file_rar;
    }

    private String url_path_file_rar;
}
