package com.facebook;

/** Stand-in for the Facebook SDK's Session (a sign-in service): holds the signed-in account's token, null when signed out. */
public class Session {
    private final String accessToken;

    public Session(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
