/*
 * Base request that POSTs mParams as a form to the address Utils.serverAddress builds from
 * BASE_URL plus API_STR, and returns the response bytes. It also supplies the cache key, caching
 * store and parser used by ServiceTask's pipeline.
 */
package com.services;

import android.util.Log;

import com.fenvaRix.Checker;
import com.fenvaRix.Utils;
import com.github.kevinsawicki.http.HttpRequest;

import java.util.HashMap;

public abstract class WebserviceRequest implements IRequest<byte[]> {
    public String API_STR = "";

    public byte[] execute(HttpRequest request, HashMap data) throws RequestException {

        Checker.checkNotNull(request);
        byte[] result = request.form(data).bytes();
        Log.d(request.toString(), data + "," + new String(result));
        return result;
    }

    protected HashMap<String, String> mParams = new HashMap<String, String>();

    @Override
    public byte[] execute() throws RequestException {
        HttpRequest httpRequest = HttpRequest.post(Utils.serverAddress(WebService.BASE_URL + API_STR));
        Checker.checkNotNull(httpRequest);
        byte[] result = httpRequest.form(mParams).bytes();
        // The logged body is decoded with the platform default charset.
        Log.d(httpRequest.toString(), mParams + "," + new String(result));
        return result;
    }

    private boolean isCache = false;

    public WebserviceRequest enableCache(boolean aEnableCache) {
        isCache = aEnableCache;
        return this;
    }

    public IStore getStoreMethod() {
        return new DefaultCacheStore(this);
    }

    public String getCacheKey() {
        if (isCache) {
            // With caching on, the key is API_STR followed by the params map's text, so "login"
            // with {id=5} gives "login{id=5}"; otherwise it is empty and caching is skipped.
            if (!Utils.isEmptyString(API_STR) || !mParams.isEmpty())
                return API_STR + mParams;
        }
        return "";
    }

    public IParser getParser() {
        // A null parser here fails setPipline's non-null check in the overloads that take their
        // parser from the request.
        return null;
    }

    public void load() {

    }
}
