/*
 * Loads entries from the fixed path config, maps the JSON array reply to ConfigModel objects and
 * reports the NONE loading type.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.ConfigModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class ConfigRequest extends GetRequest {

    /**
     * There is only a two-argument constructor, since the path needs no linkParams.
     */
    public ConfigRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // The reply must be a JSON array; Gson receives it as text through toString and builds one
        // ConfigModel per element.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<ConfigModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    protected String requestPath() {
        return "config";
    }

    @Override
    public int getLoadingType() {
        // Replaces the base class's loading type with LOADING_TYPE_NONE.
        return ActivityConstant.LOADING_TYPE_NONE;
    }
}
