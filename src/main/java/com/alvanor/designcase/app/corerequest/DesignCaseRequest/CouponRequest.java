/*
 * Checks a coupon code with a GET to coupon/check/ followed by the code, and maps the JSON array
 * reply to CouponModel objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.CouponModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Hashtable;

import org.json.JSONArray;

public class CouponRequest extends GetRequest {

    /**
     * The only constructor takes linkParams, because requestPath cannot be built without
     * coupon_code.
     */
    public CouponRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params, linkParams);
    }

    @Override
    protected String requestPath() {
        // coupon_code ABC gives coupon/check/ABC; the code is appended exactly as its toString
        // gives it, and a missing key throws NullPointerException.
        return "coupon/check/" + linkParams.get("coupon_code").toString();
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<CouponModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }
}
