/*
 * Fetches the wards of one district and parses the JSON array reply into WardListModel objects
 * with Gson. The district id passed to the constructor is placed in the request path, and the
 * request asks for no loading indicator.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.design.DistrictWardRequest;
import com.alvanor.designcase.app.model.WardListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class WardRequest extends DistrictWardRequest {
    public WardRequest(BaseRequest.RequestListener listener, RequestParams params, String id_district) {
        super(listener, params, id_district);

    }

    /**
     * The path is built by string concatenation, so district "7" gives "getward/7" and a null id
     * gives "getward/null".
     */
    @Override
    protected String requestPath() {
        return "getward/"+id_district;
    }

    @Override
    protected Object getDataFromRawData(Object rawData) {
        // The cast throws ClassCastException when the reply data is not a JSON array; the
        // TypeToken keeps the WardListModel element type for Gson.
        JSONArray jsonArray = (JSONArray) rawData;
        Type listType = new TypeToken<Collection<WardListModel>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(), listType);
    }
    @Override
    public int getLoadingType() {
        return ActivityConstant.LOADING_TYPE_NONE;
    }
}
