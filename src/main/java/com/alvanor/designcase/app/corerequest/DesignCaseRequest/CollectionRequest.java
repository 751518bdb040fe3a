/*
 * Fetches collection/list as an authenticated GET and maps the JSON array reply to FeedModel
 * objects, the same model CollectionDetailRequest uses.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.FeedModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Hashtable;

import org.json.JSONArray;

public class CollectionRequest extends GetRequest {

    public CollectionRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    /**
     * linkParams goes to the base class, but the path is fixed, so its contents do not change the
     * URL.
     */
    public CollectionRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params, linkParams);
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // The cast requires the reply to be a JSON array; the parsed Collection<FeedModel> is what
        // this request yields.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<FeedModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    protected String requestPath() {
        return "collection/list";
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
