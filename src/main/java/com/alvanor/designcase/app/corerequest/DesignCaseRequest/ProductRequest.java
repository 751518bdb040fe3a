/*
 * Loads the list from product with the NONE loading type and maps the JSON array reply to
 * ProductModel objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.ProductModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class ProductRequest extends GetRequest {

    public ProductRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }


    @Override
    protected Object getDataFromRawData(Object data) {

        // Expects a JSON array; Gson reads its text and builds one ProductModel per element, and
        // an empty array gives an empty collection.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<ProductModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);

    }

    @Override
    protected String requestPath() {
        return "product";
    }

    @Override
    public int getLoadingType() {
        // Overrides the base loading type with LOADING_TYPE_NONE.
        return ActivityConstant.LOADING_TYPE_NONE;
    }
}
