/*
 * Fetches the entries for one photo, with the photo id in the path, as an authenticated GET and
 * maps the JSON array reply to FeedModel objects.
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

public class CollectionDetailRequest extends GetRequest {

    public CollectionDetailRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    /**
     * requestPath needs photo_id, and this is the only constructor that passes a linkParams table
     * to the base class.
     */
    public CollectionDetailRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params, linkParams);
    }

    @Override
    protected String requestPath() {
        // photo_id 42 gives collection/show/42; an absent key throws NullPointerException at
        // toString.
        return "collection/show/" + linkParams.get("photo_id").toString();
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<FeedModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
