package com.sromku.simple.fb.entities;

import com.fenvaRix.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for Simple Facebook's Album (a sign-in service): one album read from facebook-data.json. */
public class Album {
    private final String id;
    private final String name;
    private final String description;
    private final String link;
    private final int count;
    private final String coverPhotoId;

    public Album(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        description = json.optString("description");
        link = Utils.serverAddress(json.optString("link"));
        JSONArray photos = json.optJSONArray("photos");
        // Count and cover come from the photos array (three entries: count 3, first id); Simple
        // Facebook reads album fields.
        count = photos == null ? 0 : photos.length();
        coverPhotoId = count == 0 ? null : photos.optJSONObject(0).optString("id");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public int getCount() {
        return count;
    }

    public String getCoverPhotoId() {
        return coverPhotoId;
    }
}
