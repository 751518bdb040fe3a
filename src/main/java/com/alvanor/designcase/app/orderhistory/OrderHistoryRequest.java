/*
 * Describes the order history request on the older PostRequestV2 path. It gives the endpoint path,
 * reports no loading indicator, and turns the raw result into OrderHistoryResponse objects.
 */
package com.alvanor.designcase.app.orderhistory;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.requestv2.PostRequestV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class OrderHistoryRequest extends PostRequestV2 {
    public OrderHistoryRequest(BaseRequest.RequestListener listener, RequestParams requestParams, String requestCode) {
        super(listener, requestParams, requestCode);
    }

    @Override
    protected Object getDataFromRawData(Object rawData) {
        // The raw result must be a JSON array; it is turned back into text and parsed by Gson into
        // a Collection of OrderHistoryResponse.
        JSONArray json = (JSONArray) rawData;
        Type collectionType = new TypeToken<Collection<OrderHistoryResponse>>() {}.getType();
        return new Gson().fromJson(json.toString(), collectionType);
    }

    @Override
    public int getLoadingType() {
        return ActivityConstant.LOADING_TYPE_NONE;
    }

    @Override
    protected String requestPath() {
        return "v1/customer/history/order";
    }
}
