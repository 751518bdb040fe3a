package com.sromku.simple.fb.entities;

import org.json.JSONObject;

/** Stand-in for Simple Facebook's Profile (a sign-in service): one friend read from facebook-data.json. */
public class Profile {
    private final String id;
    private final String name;

    public Profile(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
