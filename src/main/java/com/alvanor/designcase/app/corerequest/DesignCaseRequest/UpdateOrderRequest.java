/*
 * Sends an authenticated POST that updates one order, and turns the server's JSON array reply into
 * a collection of OrderModel objects with Gson. The order id comes from the link parameters, and
 * the rest of the request cycle is left to PostRequest.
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
import java.util.Hashtable;

import org.json.JSONArray;

public class UpdateOrderRequest  extends PostRequest {
    public UpdateOrderRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params, linkParams);
    }
    /**
     * Needs an "order_id" entry in linkParams; with that key missing, Hashtable.get returns null
     * and toString throws NullPointerException.
     */
    @Override
    protected String requestPath() {
        return "order/update/"+linkParams.get("order_id").toString();
    }
    @Override
    protected Object getDataFromRawData(Object rawData) {
        // The cast throws ClassCastException when the reply data is not a JSON array.
        JSONArray jsonArray = (JSONArray) rawData;
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson builds OrderModel instances rather than maps.
        Type listType = new TypeToken<Collection<OrderModel>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
