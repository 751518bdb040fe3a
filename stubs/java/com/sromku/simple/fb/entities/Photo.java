package com.sromku.simple.fb.entities;

import com.fenvaRix.Utils;

import org.json.JSONObject;

/** Stand-in for Simple Facebook's Photo (a sign-in service): one photo read from facebook-data.json, served by the backend. */
public class Photo {
    private final String id;
    private final String picture;
    private final String source;
    private final int width;
    private final int height;

    public Photo(JSONObject json) {
        id = json.optString("id");
        // The data file holds one image per photo, so the thumbnail and the full picture are the same.
        source = Utils.serverAddress(json.optString("url"));
        picture = source;
        width = json.optInt("width");
        height = json.optInt("height");
    }

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
