package com.facebook;

/** Stand-in for the Facebook SDK's SessionDefaultAudience (a sign-in service, not served by any registry here). */
public enum SessionDefaultAudience {
    FRIENDS
}
