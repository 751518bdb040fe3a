/*
 * Base for HTTP requests: it holds the request parameters, a fetching flag and a listener, and
 * gives subclasses hooks for the path, authentication and decoding. start or startver2 marks the
 * request as fetching and fills in common parameters, with start also adding installation fields
 * when authentication is on. responseForJSONData and responseForError clear the flag again, and
 * responseForJSONData hands the "obj" payload to getDataFromRawData for decoding.
 */
package com.alvanor.designcase.app.design;

import android.util.Log;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.Response;
import com.loopj.android.http.RequestParams;
import com.parse.ParseInstallation;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestV2 {

    /**
     * Never null after construction, because a null argument is replaced by an empty
     * RequestParams.
     */
    protected RequestParams params;
    /**
     * When true, both prepare methods add output=json to the parameters.
     */
    protected boolean isJsonRequest = true;
    /**
     * Set by the prepare methods and cleared by stop and by the response handlers; while it is
     * set, start and startver2 do nothing.
     */
    protected boolean isFetching;
    /**
     * hasMorePage dereferences this field, so it must be set before that call.
     */
    protected Response response;
    protected Hashtable linkParams;
    protected String id_district;
    protected String id_ward;
    private int loadingType;
    private BaseRequest.RequestListener requestListener;

    public BaseRequestV2(BaseRequest.RequestListener listener, RequestParams params) {
        this.requestListener = listener;
        if (params == null) {
            this.params = new RequestParams();
        } else {
            this.params = params;
        }
    }


    public int getLoadingType() {
        // 0 means unset and reads as LOADING_TYPE_LOADING, so setLoadingType(0) also yields it.
        if (this.loadingType == 0) {
            return ActivityConstant.LOADING_TYPE_LOADING;
        }
        return this.loadingType;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    public BaseRequest.RequestListener getRequestListener() {
        return this.requestListener;
    }

    public void setRequestListener(BaseRequest.RequestListener listener) {
        this.requestListener = listener;
    }

    public void start() {
        // Does nothing while a fetch is in flight. stop, responseForJSONData and responseForError
        // clear the flag.
        if (!this.isFetching) {
            prepareRequest();

        }
    }
    /**
     * Uses the same guard as start, but prepareRequestver2 adds only the output parameter and
     * never the authentication fields.
     */
    public void startver2(){
        if (!this.isFetching) {
                prepareRequestver2();
        }
    }

    /**
     * Clears the flag so that a later start can run again, and drops the listener, which stays
     * null until setRequestListener is called.
     */
    public void stop() {
        this.isFetching = false;
        this.requestListener = null;

    }

    public boolean hasMorePage() {
        return this.response.hasMorePage();
    }

    public void loadNextPage() {

    }

    public void refresh() {

    }

    protected String requestPath() {
        return "";
    }

    /**
     * By default returns the runtime class of the request itself.
     */
    protected Class dataClass() {
        return getClass();
    }

    /**
     * Default hook that decodes nothing, so a subclass that does not override it always ends up
     * with null data.
     */
    protected Object getDataFromRawData(Object rawData) {
        return null;
    }

    public boolean shouldAuthenticate() {
        return false;
    }

    protected boolean shouldCacheResponse() {
        return false;
    }

    /**
     * The flag is set before the parameters are filled, so a second start made in the meantime is
     * ignored.
     */
    protected void prepareRequest() {
        this.isFetching = true;

        if (this.isJsonRequest) {
            this.params.put("output", "json");
        }
        // When authentication is on, the current Parse installation supplies install_id and
        // object_id, which are added next to device_token.
        if (shouldAuthenticate()) {
            ParseInstallation parseInstall = ParseInstallation.getCurrentInstallation();
            Object deviceToken = parseInstall.get("deviceToken");
            String installationId = parseInstall.getInstallationId();
            String objectId = parseInstall.getObjectId();
            if (deviceToken != null) {
                this.params.put("device_token", "YOUR_DEVICE_TOKEN");
            } else {
                this.params.put("device_token", "YOUR_DEVICE_TOKEN");
            }
            this.params.put("install_id", installationId);
            this.params.put("object_id", objectId);
        }

    }
    protected void prepareRequestver2() {
        this.isFetching = true;

        if (this.isJsonRequest) {
            this.params.put("output", "json");
        }
    }

    /**
     * Wraps the whole JSON reply in a Response. Only when the key "obj" is present is its data
     * set: {"obj": null} and {"obj": []} give null, and {"obj": [{…}]} sends the array to
     * getDataFromRawData. A JSONException is printed, and the Response is still returned.
     */
    protected Response responseForJSONData(JSONObject response) {
        this.isFetching = false;
        Response mResponse = new Response(response);
        try {
            if (response.has("obj")) {
                Object data = response.get("obj");
                String check = data.toString();
                Log.d("DEBUG_HAI","response is "+check);
                if(check.equalsIgnoreCase("null")||check.equalsIgnoreCase("[]")){
                    mResponse.setData(null);

                }else{
                    mResponse.setData(getDataFromRawData(data));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mResponse;
    }

    /**
     * Only clears the fetching flag and returns the same JSON object unchanged.
     */
    protected JSONObject responseForError(JSONObject response, int statusCode, Throwable e) {
        this.isFetching = false;
        return response;
    }

    /**
     * Adds a callback that delivers a downloaded File on success.
     */
    public interface RequestFileListener extends BaseRequest.RequestListener {
        void onRequestSuccess(BaseRequest baseRequest, File file);
    }

    /**
     * The stored listener is typed as BaseRequest.RequestListener, not as this nested interface.
     */
    public interface RequestListener {
        void onRequestFailure(BaseRequest baseRequest, JSONObject jSONObject);

        void onRequestSuccess(BaseRequest baseRequest, Response response);
    }
}
