/*
 * Holds app-wide static caches: a plain map whose values stay until removed, and a size-bounded
 * LRU cache whose CacheObject entries expire five minutes after their stored time. Callers share
 * both through the key constants below. Expiry is checked only when an entry is read through
 * getFromLRUCache, which removes a stale entry at that moment; nothing sweeps old entries on a
 * timer.
 */
package com.fenvaRix;

import android.util.LruCache;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CacheHelper {

    /**
     * Keys are compared as whole strings, except in clearLRUCacheContain, which matches any key
     * containing a given substring; "cache.order" there matches CACHE_ORD_UPDATE,
     * CACHE_ORDER_DETAIL_TEMP, CACHE_ORDER_DETAIL_EMP and the other "cache.order." keys.
     */
    public static final String CACHE_SERVICE = "cache.service.services";
    public static final String CACHE_CATEGORIES = "cache.service.categories";
    public static final String CACHE_EXPENDITURES_CATEGORIES = "cache.expenditures.categories";
    public static final String CACHE_PAYMENTS = "cache.checkout.payments";
    public static final String CACHE_DATE_ADD_EDIT_RESERVATION = "cache.date.add.edit.reservation";
    public static final String CACHE_ORD_ARR_PAYMENT_VIEW = "cache.checkout.arrpayments";
    public static final String CACHE_ORD_DETAILS_VIEW = "cache.checkout.ordDetailsView";
    public static final String CACHE_NEW_CUSTOMER = "cache.customer.new";
    public static final String CACHE_SEARCH_CUSTOMER = "cache.customer.search";
    public static final String CACHE_ORD_UPDATE = "cache.order.update";
    public static final String CACHE_ORDER_DETAIL_TEMP = "cache.order.detail";
    public static final String CACHE_ORDER_DETAIL_CHECK_CUSTOMER = "cache.order.customer";
    public static final String CACHE_ORDER_DETAIL_CHECK_ANOMYOUS = "cache.order.customer.anomyous";
    public static final String CACHE_REPORT_PAYMENT_TEMP = "cache.report.payment";
    public static final String CACHE_REPORT_SERVICE_TEMP = "cache.report.service";
    public static final String CACHE_REPORT_EMPLOYEE_SALARY_DETAIL_TEMP = "cache.report.employee.salary.detail";
    public static final String CACHE_STORE_INFORMATION_PERMANENT = "cache.store.info.per";
    public static final String CACHE_STORE_USER_INFORMATION_PERMANENT = "cache.store.user.info.per";
    public static final String CACHE_SEARCH = "cache.search";

    public static final String CACHE_ORDER_DETAIL_EMP = "cache.order.emp";
    public static final String CACHE_ORDER_DETAIL_SER= "cache.order.ser";
    public static final String CACHE_ORDER_DETAIL_SER_EMP = "cache.order.ser.emp";

    /**
     * Has no size cap or expiry; an entry stays until clearCacheAt removes it or the process ends.
     */
    static HashMap<String, Object> mCache = new HashMap<>();
    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds up to 1000 entries and drops
     * the least recently used beyond that.
     */
    static LruCache<String, CacheObject> sLruCache = new LruCache<>(1000);

    // 5 minutes
    public static final long CLEAR_CACHE_INTERVAL = 5*1000*60;

    public static Object getFromCache(String key) {
        return mCache.get(key);
    }

    public static void putToCache(String key, Object value) {
        mCache.put(key, value);
    }

    public static void clearCacheAt(String key) {
        mCache.remove(key);
    }

    /**
     * The entry's age is measured from the time the caller put into the CacheObject, not from this
     * call.
     */
    public static void putToLRUCache(String key, CacheObject value) {
        sLruCache.put(key, value);
    }

    public static CacheObject getFromLRUCache(String key) {
        CacheObject result = sLruCache.get(key);
        if (result != null) {
            if(isValidTime(result.time)) {
                return result;
            }else {
                // A stale entry is removed on first read, so later reads miss it without checking
                // its time again.
                sLruCache.remove(key);
            }
        }
        return null;
    }

    public static void clearLRUCacheAt(String key) {
        sLruCache.remove(key);
    }

    public static void clearAllLRUCache() {
        // Empties only the LRU cache; mCache keeps its entries.
        sLruCache.evictAll();
    }

    /**
     * A null time counts as valid, so such an entry never expires. With an interval of 300,000 ms,
     * an entry 299,999 ms old is valid and one exactly 300,000 ms old is not, because the test is
     * >=.
     */
    public static Boolean isValidTime(Date cachedTime) {

        if (cachedTime != null
                && Calendar.getInstance().getTimeInMillis() - cachedTime.getTime() >= CLEAR_CACHE_INTERVAL) {
            Utils.log("Cache time is invalid:", cachedTime.toString());
            return false;
        }

        return true;
    }

    public static void clearLRUCacheContain(String strContain){
        // The loop walks a snapshot copy, so removing entries from sLruCache inside it does not
        // change the map being iterated.
        Map<String, CacheObject> map = sLruCache.snapshot();

        for (String key : map.keySet()) {
            if (key.contains(strContain)) {
                sLruCache.remove(key);
            }
        }
    }
}
