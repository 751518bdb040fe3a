/*
 * Sends an authenticated GET for the product list through GetRequestV2 and turns the JSON array it
 * gets back into a collection of ProductResponse objects with Gson. It asks for no loading
 * indicator while the request runs.
 */
package com.alvanor.designcase.app.product;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.requestv2.GetRequestV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class ProductRequestV2 extends GetRequestV2 {
    public ProductRequestV2(BaseRequest.RequestListener requestListener, String token) {
        super(requestListener, token);
    }

    @Override
    protected String requestPath() {
        return "v1/get_product";
    }

    @Override
    protected Object getDataFromRawData(Object rawData) {
        // The raw data is cast to a JSONArray, so a response in any other shape throws
        // ClassCastException here.
        JSONArray data = (JSONArray) rawData;
        // An anonymous TypeToken subclass keeps the generic element type at runtime; Gson fills a
        // Collection type with an ArrayList.
        Type type = new TypeToken<Collection<ProductResponse>>() {
        }.getType();
        return new Gson().fromJson(data.toString(), type);
    }

    @Override
    public int getLoadingType() {
        return ActivityConstant.LOADING_TYPE_NONE;
    }
}
