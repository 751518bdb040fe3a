/*
 * Fetches customer/feed as an authenticated GET, adds three flag parameters before sending, and
 * maps the JSON array reply to CustomerFeedModel objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.CustomerFeedModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Hashtable;

import org.json.JSONArray;

public class FeedRequest extends GetRequest {

    public FeedRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    public FeedRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params, linkParams);
    }

    @Override
    protected void prepareRequest() {
        super.prepareRequest();
        // get_order, get_save_photo and get_campaign are each set to the string "1".
        params.put("get_order","1");
        params.put("get_save_photo","1");
        params.put("get_campaign","1");
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // The cast requires a JSON array; the result is a Collection<CustomerFeedModel>.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<CustomerFeedModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    protected String requestPath() {
        return "customer/feed";
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
