/*
 * Acts as the store stage of the request pipeline. It returns the parsed data unchanged and, when
 * it was built with a request whose cache key is non-empty, first saves that data with the current
 * time in the LRU cache that ServiceTask.checkCache reads.
 */
package com.services;

import com.fenvaRix.CacheHelper;
import com.fenvaRix.CacheObject;
import com.fenvaRix.Checker;

import java.util.Calendar;

public class DefaultCacheStore implements IStore {

    WebserviceRequest mRequest;
    Integer mCacheInterval;

    public DefaultCacheStore() {
    }

    public DefaultCacheStore(WebserviceRequest mRequest) {
        this.mRequest = mRequest;
    }

    public DefaultCacheStore(WebserviceRequest mRequest, int cacheInterval) {
        this.mRequest = mRequest;
        this.mCacheInterval = cacheInterval;
    }

    @Override
    public Object store(Object data) throws StoreException {
        try {
            if (mRequest != null) {

                String key = mRequest.getCacheKey();
                if (!Checker.isEmptyString(key))
                    CacheHelper.putToLRUCache(key, new CacheObject(Calendar.getInstance().getTime(), data));
            }
        } catch (Exception e) {
        }
        return data;
    }
}
