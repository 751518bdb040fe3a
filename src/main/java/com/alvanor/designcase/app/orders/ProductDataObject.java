/*
 * Holds one product line: ids, a name, a photo URL, a quantity and a note kept as strings, and a
 * float price. Jackson builds it through the annotated constructor, and SharedPrefHelper saves and
 * restores up to three instances as JSON strings.
 */
package com.alvanor.designcase.app.orders;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProductDataObject  {
    String mProductID;
    String mPhotoID;
    String mPhotourl;
    String mName;
    /**
     * Kept as text, so any numeric use needs parsing by the caller.
     */
    String mQuantity;
    String mNote;
    float mPrice;

    public ProductDataObject(@JsonProperty("mProductID") String mProductID,
                             @JsonProperty("mPhotoID") String mPhotoID,
                             @JsonProperty("mName") String mName,
                             @JsonProperty("mQuantity") String mQuantity,
                             @JsonProperty("mNote") String mNote,
                             @JsonProperty("mPrice") float mPrice,
                             @JsonProperty("mPhotourl") String mPhotourl) {
        this.mProductID = mProductID;
        this.mPhotoID = mPhotoID;
        this.mName = mName;
        this.mQuantity = mQuantity;
        this.mNote = mNote;
        this.mPrice = mPrice;
        this.mPhotourl = mPhotourl;

    }

    public String getmPhotourl() {
        return mPhotourl;
    }

    public void setmPhotourl(String mPhotourl) {
        this.mPhotourl = mPhotourl;
    }

    public String getmProductID() {
        return mProductID;
    }

    public void setmProductID(String mProductID) {
        this.mProductID = mProductID;
    }

    public String getmPhotoID() {
        return mPhotoID;
    }

    public void setmPhotoID(String mPhotoID) {
        this.mPhotoID = mPhotoID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmQuantity() {
        return mQuantity;
    }

    public void setmQuantity(String mQuantity) {
        this.mQuantity = mQuantity;
    }

    public String getmNote() {
        return mNote;
    }

    public void setmNote(String mNote) {
        this.mNote = mNote;
    }

    public float getmPrice() {
        return mPrice;
    }

    public void setmPrice(float mPrice) {
        this.mPrice = mPrice;
    }
}
