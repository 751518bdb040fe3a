/*
 * Holds the state shared by every request type here: the listener, the RequestParams to send, an
 * auth token and an isFetching flag. Subclasses override start() to send the call and first call
 * this start(), which through prepareRequest() marks the request as fetching and adds the output
 * and device_token parameters. When a JSON reply arrives, responseForJSONData() clears the flag
 * and wraps the body in a Response, handing its "obj" part to getDataFromRawData() for subclasses
 * to turn into typed data.
 */
package com.alvanor.designcase.app.corerequest;

import android.util.Log;

import com.alvanor.designcase.app.ActivityConstant;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
    protected RequestParams params;
    protected boolean isFetching;
    protected Response response;
    protected Hashtable linkParams;
    protected String token;
    protected String id_district;
    protected String id_ward;

    private RequestListener requestListener;
    protected boolean isJsonRequest = true;
    private int loadingType;

    /**
     * A null params argument is replaced by an empty RequestParams, so later put calls and logging
     * of params never meet null.
     */
    public BaseRequest (RequestListener listener, RequestParams params) {
        this.requestListener = listener;
        if (params == null) {
            this.params = new RequestParams();
        } else {
            this.params = params;
        }
    }

    public BaseRequest (RequestListener listener, RequestParams params, String token) {
        this.requestListener = listener;
        if (params == null) {
            this.params = new RequestParams();
        } else {
            this.params = params;
        }
        this.token = token;
    }

    public BaseRequest (RequestListener listener, String token) {
        this.requestListener = listener;
        this.params = new RequestParams();
        this.token = token;
    }

    protected Class dataClass() {
        return this.getClass();
    }

    /**
     * Listener form that GetFileRequest casts its listener to when a download succeeds.
     */
    public static interface RequestFileListener extends RequestListener {
        public void onRequestSuccess(BaseRequest request, File data);
    }

    public static interface RequestListener {
        public void onRequestSuccess(BaseRequest request, Response response);
        public void onRequestFailure(BaseRequest request, JSONObject jsonObject);
        public void onRequestStringSuccess(BaseRequest request, String message);
        public void onRequestFailureString(BaseRequest request, String errorMessage);
    }

    /**
     * Zero is the int default and means no type was set, so callers get LOADING_TYPE_LOADING then;
     * any other stored value is returned as is.
     */
    public int getLoadingType() {
        if (loadingType == 0) {
            return ActivityConstant.LOADING_TYPE_LOADING;
        }
        return loadingType;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public boolean shouldAuthenticate() {
        return false;
    }

    protected boolean shouldCacheResponse() {
        return false;
    }

    /**
     * Returns null here, so unless a subclass overrides it, a non-empty "obj" still yields null
     * data.
     */
    protected Object getDataFromRawData(Object obj) {
        return null;
    }

	public void start() {
		if(isFetching) return;

		prepareRequest();
	}

    public void startver2() {
        if(isFetching) return;

        prepareRequestver2();
    }

    /**
     * Clearing the listener silences replies still pending, because every reply handler here
     * checks getRequestListener() for null when the reply arrives.
     */
    public void stop() {
        isFetching = false;
        requestListener = null;
    }

    protected String requestPath() {
        return "";
    }

    public void refresh() {}
	public void loadNextPage() {}

    public boolean hasMorePage() {return response.hasMorePage();}

	protected void prepareRequest() {
        isFetching = true;
        // The "output" parameter is added only for JSON requests; isJsonRequest defaults to true.
        if(isJsonRequest && params != null) {
            params.put("output", "json");
        }

        // False in this class, so device_token is sent only by subclasses that override
        // shouldAuthenticate().
        if (shouldAuthenticate()) {
            params.put("device_token", token);
        }
    }

    /**
     * Marks the request as fetching but, unlike prepareRequest(), adds no parameters.
     */
    protected void prepareRequestver2() {
        isFetching = true;
    }

    protected Response responseForJSONData(JSONObject data) {
        isFetching = false;

        Response responseObj = new Response(data);
        try {
            if (data.has("obj")) {
                Object obj = data.get("obj");
                String response = obj.toString();
                Log.d("DEBUG_HAI", "response is " + response);
                // JSONObject.NULL prints as "null" and an empty array as "[]"; both give null
                // data, so {"obj":[]} reaches the listener as a Response with no data. Without an
                // "obj" key setData is never called.
                if (response.equalsIgnoreCase("null") || response.equalsIgnoreCase("[]")) {
                    responseObj.setData(null);
                } else {
                    responseObj.setData(getDataFromRawData(obj));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return responseObj;
    }

    /**
     * Only clears the fetching flag and returns the body unchanged.
     */
    protected JSONObject responseForError(JSONObject data, int statusCode, Throwable throwable) {
        isFetching = false;
        return data;
    }
}
