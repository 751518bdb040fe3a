package com.sromku.simple.fb;

/** Stand-in for Simple Facebook's Permission (a sign-in service, not served by any registry here). */
public enum Permission {
    BASIC_INFO, USER_PHOTOS, PUBLISH_ACTION, PUBLISH_STREAM;

    public enum Type {
        READ, PUBLISH
    }
}
