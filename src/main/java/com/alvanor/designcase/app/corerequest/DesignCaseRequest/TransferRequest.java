/*
 * Loads transfer_fee with the NONE loading type and maps the JSON array reply to TransferModel
 * objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.TransferModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class TransferRequest extends GetRequest {

    /**
     * There is only the two-argument form, since the fixed path needs no linkParams.
     */
    public TransferRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }


    @Override
    protected Object getDataFromRawData(Object data) {
        // Expects a JSON array; each element becomes one TransferModel, and an empty array gives
        // an empty collection.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<TransferModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    protected String requestPath() {
        return "transfer_fee";
    }

    @Override
    public int getLoadingType() {
        // Overrides the base loading type with LOADING_TYPE_NONE.
        return ActivityConstant.LOADING_TYPE_NONE;
    }
}
