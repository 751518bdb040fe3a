/*
 * Fetches customer/info as an authenticated GET and maps the JSON array reply to CustomerinfoModel
 * objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.CustomerinfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class CustomerinfoRequest extends GetRequest {

    public CustomerinfoRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // Expects a JSON array, so even a single record comes back wrapped in a
        // Collection<CustomerinfoModel>.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<CustomerinfoModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    protected String requestPath() {
        return "customer/info";
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
