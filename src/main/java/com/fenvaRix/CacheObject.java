/*
 * Pairs a cached value with the time its expiry counts from.
 */
package com.fenvaRix;

import java.util.Date;

public class CacheObject {
    public Date time;
    public Object data;

    public CacheObject(Date time, Object data) {
        this.time = time;
        this.data = data;
    }
}
