/*
 * Sends a GET for requestPath() through the shared asynchronous client and maps the JSON reply to
 * one listener callback: a Response status of 200 calls onRequestSuccess, anything else, including
 * transport failures, calls onRequestFailure with statusCode and message.
 */
package com.alvanor.designcase.app.corerequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRequest extends BaseRequest {
    public GetRequest(RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    /**
     * linkParams is only stored; start() here always builds the address from requestPath().
     */
    public GetRequest(RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params);
        this.linkParams = linkParams;
    }

    /**
     * id_district is only stored in the field; nothing in this class reads it.
     */
    public GetRequest(RequestListener listener, RequestParams params, String id_district) {
        super(listener, params);
        this.id_district = id_district;
    }

    public void start() {
        // super.start() marks the request as fetching and adds output=json, so the parameters
        // logged below already include it.
        super.start();
        final BaseRequest request = this;
        String query = DesignCaseHttpClient.getInstance().buildQuery(requestPath());
        System.out.println("query is " + query);
        System.out.println("params is " + params.toString());
        DesignCaseHttpClient.getInstance().getClient().get(query, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject rawJSON) {
                // responseForJSONData clears isFetching and decodes "obj" before the status is
                // checked.
                response = responseForJSONData(rawJSON);
                if (response.getStatus() == 200) {
                    if (getRequestListener() != null) {
                        getRequestListener().onRequestSuccess(request, response);
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Stored as a string, unlike the int that onFailure stores, so listeners
                        // must accept both types.
                        jsonObject.put("statusCode", response.getStatus() + "");
                        jsonObject.put("message", response.getResponseMessage());
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (getRequestListener() != null) {
                        getRequestListener().onRequestFailure(request, jsonObject);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, JSONObject responseBody) {
                try {
                    if (responseBody != null) {
                        responseBody.put("statusCode", statusCode);
                    } else {
                        // No body came back, so a new object reports REQUEST_UNKNOW_CODE and the
                        // error's message in place of the HTTP code.
                        responseBody = new JSONObject();
                        responseBody.put("statusCode", ActivityConstant.REQUEST_UNKNOW_CODE);
                        responseBody.put("message", error.getMessage());
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                if (getRequestListener() != null) {
                    getRequestListener().onRequestFailure(request, responseBody);
                }
            }
        });
    }
}
