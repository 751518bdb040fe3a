/*
 * Sends a PUT for requestPath() through the shared asynchronous client, without the logging or
 * timeout the POST classes set, and maps the JSON reply to one listener callback: a Response
 * status of 200 calls onRequestSuccess, anything else, including transport failures, calls
 * onRequestFailure.
 */
package com.alvanor.designcase.app.corerequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PutRequest extends BaseRequest {
    public PutRequest(RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    public void start() {
        // Adds output=json, and device_token when shouldAuthenticate() is overridden to return
        // true, before the query is built.
        super.start();
        final BaseRequest request = this;
        String query = DesignCaseHttpClient.getInstance().buildQuery(requestPath());

        DesignCaseHttpClient.getInstance().getClient().put(query, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject rawJSON) {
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
                        // A server body is passed on with the HTTP code added; without one,
                        // REQUEST_UNKNOW_CODE and the error's message are used.
                        responseBody.put("statusCode", statusCode);
                    } else {
                        responseBody = new JSONObject();
                        responseBody.put("statusCode", ActivityConstant.REQUEST_UNKNOW_CODE);
                        responseBody.put("message", error.getMessage());
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // Checked at reply time, so a stop() before the reply drops this callback.
                if (getRequestListener() != null) {
                    getRequestListener().onRequestFailure(request, responseBody);
                }
            }
        });
    }
}
