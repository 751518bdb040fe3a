/*
 * Posts the order in params to v1/order/send with an explicit token, marks the call as
 * authenticated, and maps the JSON array reply to OrderModel objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.PostRequest;
import com.alvanor.designcase.app.model.OrderModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;

public class OrderRequest extends PostRequest {

    /**
     * The order travels in params; the token goes to PostRequest, which sends it as the
     * X-Authorization-Token header and as device_token.
     */
    public OrderRequest(BaseRequest.RequestListener listener, RequestParams params, String token) {
        super(listener, params, token);
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // The cast needs a JSON array; the result is a Collection<OrderModel>, which is empty when
        // the array is empty.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<OrderModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    protected String requestPath() {
        // This path carries a v1 prefix, as does SaveImageRequest's, while ShareImageRequest posts
        // to image/share without one.
        return "v1/order/send";
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
