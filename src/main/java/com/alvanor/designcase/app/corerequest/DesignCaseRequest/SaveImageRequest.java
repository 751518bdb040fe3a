/*
 * Posts params to v1/image/save with an explicit token, marks the call as authenticated, and maps
 * the JSON array reply to PhotoModel objects, the same model the photo GETs use.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.PostRequest;
import com.alvanor.designcase.app.model.PhotoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class SaveImageRequest extends PostRequest {

    /**
     * The token goes to PostRequest's three-argument constructor, as in OrderRequest.
     */
    public SaveImageRequest(BaseRequest.RequestListener listener, RequestParams params, String token) {
        super(listener,params,token);
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // The reply must be a JSON array; the result is a Collection<PhotoModel>, one element per
        // array entry.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<PhotoModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    protected String requestPath() {
        return "v1/image/save";
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }

}
