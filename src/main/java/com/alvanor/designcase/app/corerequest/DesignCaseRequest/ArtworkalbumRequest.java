/*
 * Loads the list of artwork albums from the fixed path artwork/album and maps the JSON array reply
 * to ArtworkalbumModel objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.ArtworkalbumModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class ArtworkalbumRequest extends GetRequest {

    public ArtworkalbumRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }


    @Override
    protected Object getDataFromRawData(Object data) {

        // The reply must be a JSONArray, since a JSONObject here throws ClassCastException; the
        // array is turned back into text because Gson parses strings, not org.json objects.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<ArtworkalbumModel>>() {}.getType();
        return new Gson().fromJson(arrays.toString(), listType);

    }

    @Override
    protected String requestPath() {
        return "artwork/album";
    }

}
