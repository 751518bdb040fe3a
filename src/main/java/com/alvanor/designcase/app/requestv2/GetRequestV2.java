/*
 * Runs an authenticated GET for the path a subclass returns from requestPath and reports the
 * outcome to the request listener. A JSON object or array body reaches the listener as its string
 * form. A failure body with a "message" reaches it as that string; otherwise a JSON object goes to
 * onRequestFailure. The token is kept both here and in BaseRequest and is sent as a header on the
 * client.
 */
package com.alvanor.designcase.app.requestv2;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseHttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRequestV2 extends BaseRequest {
    String token;

    public GetRequestV2(BaseRequest.RequestListener requestListener, String token) {
        super(requestListener, token);
        this.token = token;

    }

    @Override
    public void start() {
        super.start();
        String query = DesignCaseHttpClient.getInstance().buildQuery(requestPath());
        System.out.println("query is " + query);
        final GetRequestV2 getRequestV2 = this;
        AsyncHttpClient client = DesignCaseHttpClient.getInstance().getClient();
        // AsyncHttpClient keeps added headers and sends them with every later request made through
        // the same client.
        client.addHeader("X-Authorization-Token", token);
        // The params inherited from BaseRequest are sent as query parameters of the GET.
        client.get(query, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The raw JSON string is handed over unparsed, and the listener or subclass turns
                // it into model objects.
                if (getRequestListener() != null) {
                    getRequestListener().onRequestStringSuccess(getRequestV2, jsonObject.toString());

                } else {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("statusCode", GetRequestV2.this.response.getStatus() + "");
                        payload.put("message", GetRequestV2.this.response.getResponseMessage());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (getRequestListener() != null) {
                        getRequestListener().onRequestFailure(getRequestV2, payload);
                    }
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // A body that is a JSON array is handed over as a string the same way.
                if (getRequestListener() != null) {
                    getRequestListener().onRequestStringSuccess(getRequestV2, jsonArray.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, JSONObject object) {
                try {
                    // When the server sends a body, the listener gets only its "message" string. A
                    // missing "message" throws JSONException, and the object goes to
                    // onRequestFailure below instead.
                    if (object != null) {

                        if (getRequestListener() != null) {
                            getRequestListener().onRequestFailureString(getRequestV2, object.getString("message"));
                            // Returning here keeps the listener from also getting onRequestFailure
                            // for the same error.
                            return;
                        }
                    } else {
                        JSONObject payload = new JSONObject();
                        payload.put("statusCode", ActivityConstant.REQUEST_UNKNOW_CODE);
                        // If the throwable has no message, org.json drops the "message" key rather
                        // than storing null.
                        payload.put("message", error.getMessage());
                        object = payload;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached without a body, or with a body that has no "message".
                if (getRequestListener() != null) {
                    getRequestListener().onRequestFailure(getRequestV2, object);
                }
            }
        });

    }
}
