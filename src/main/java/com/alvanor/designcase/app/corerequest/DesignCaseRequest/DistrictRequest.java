/*
 * Fetches the district list for one id through DistrictWardRequest, maps the JSON array reply to
 * DistrictListModel objects, and uses the NONE loading type.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.design.DistrictWardRequest;
import com.alvanor.designcase.app.model.DistrictListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

/**
 * The district id is passed as a String to DistrictWardRequest, and this class reads it back as
 * id_district to build the path.
 */
public class DistrictRequest extends DistrictWardRequest {

    /**
     * The id is passed to the superclass unchanged; a null id would reach the path as the text
     * "null", because string concatenation turns null into "null".
     */
    public DistrictRequest(BaseRequest.RequestListener listener, RequestParams params, String id_district) {
        super(listener, params, id_district);
    }


    @Override
    protected String requestPath() {
        // id_district 7 gives getdisttrict/7; the segment text is used exactly as it is spelled
        // here.
        return "getdisttrict/" + id_district;
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // Expects a JSON array; there is one DistrictListModel per element, and an empty array
        // gives an empty collection.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<DistrictListModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    public int getLoadingType() {
        // Overrides the inherited loading type with LOADING_TYPE_NONE.
        return ActivityConstant.LOADING_TYPE_NONE;
    }
}
