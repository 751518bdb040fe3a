/*
 * Sends a POST with form parameters to the path a subclass returns from requestPath, using the
 * shared async client, and reports the result to the request listener. Object and array bodies
 * arrive as strings. Failures with a readable "message" arrive as that string, and any other
 * failure as a JSON object that carries a status code. Upload progress is printed as it happens.
 */
package com.alvanor.designcase.app.requestv2;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequestV2 extends BaseRequest {

    public PostRequestV2(BaseRequest.RequestListener requestListener, RequestParams params) {
        super(requestListener, params);
    }

    /**
     * The token goes only to BaseRequest; start adds no header itself.
     */
    public PostRequestV2(BaseRequest.RequestListener requestListener, RequestParams params, String token) {
        super(requestListener, params, token);
    }

    /**
     * Also stores a table of link parameters in the field inherited from BaseRequest.
     */
    public PostRequestV2(BaseRequest.RequestListener requestListener, RequestParams params, Hashtable linkParams) {
        super(requestListener, params);
        this.linkParams = linkParams;
    }

    @Override
    public void start() {
        super.start();
        String query = DesignCaseHttpClient.getInstance().buildQuery(requestPath());
        System.out.println("query is " + query);
        // params must be non-null here, since toString is called on it before the request is sent.
        System.out.println("params is " + params.toString());
        final PostRequestV2 postRequest = this;
        // The listener methods run from the handler callbacks and receive this request so they can
        // tell which one finished.
        DesignCaseHttpClient.getInstance().getClient().post(query, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (getRequestListener() != null) {
                    getRequestListener().onRequestStringSuccess(postRequest, jsonObject.toString());
                } else {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("statusCode", PostRequestV2.this.response.getStatus() + "");
                        payload.put("message", PostRequestV2.this.response.getResponseMessage());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (getRequestListener() != null) {
                        getRequestListener().onRequestFailure(postRequest, payload);
                    }
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // A body that is a JSON array is handed over as a string the same way.
                if (getRequestListener() != null) {
                    getRequestListener().onRequestStringSuccess(postRequest, jsonArray.toString());
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Logs the bytes sent so far against the total for each progress step.
                System.out.println("printing " + bytesWritten + " total " + totalSize);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, JSONObject object) {
                try {
                    if (object != null) {
                        // The HTTP status is written into the server body before the message
                        // lookup, so it is present if that body falls through to onRequestFailure.
                        object.put("statusCode", statusCode);
                        if (getRequestListener() != null) {
                            // With a body, only the message string reaches the listener. A
                            // missing "message" sends the body to onRequestFailure instead.
                            getRequestListener().onRequestFailureString(postRequest, object.getString("message"));
                        }
                    } else {
                        // Without a body there is no message to extract, so the listener gets the
                        // status placeholder and the throwable's message as one object.
                        JSONObject payload = new JSONObject();
                        payload.put("statusCode", ActivityConstant.REQUEST_UNKNOW_CODE);
                        payload.put("message", error.getMessage());
                        if (getRequestListener() != null) {
                            getRequestListener().onRequestFailure(postRequest, payload);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // For a 500 with the body {"error":"x"}, the listener gets
                    // {"error":"x","statusCode":500}. If building the no-body payload fails,
                    // object is still null and arrives as null.
                    if (getRequestListener() != null) {
                        getRequestListener().onRequestFailure(postRequest, object);
                    }
                }
            }
        });

    }
}
