/*
 * Posts to device/login with shouldAuthenticate set to true and hands the raw reply back unparsed.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.PostRequest;
import com.loopj.android.http.RequestParams;

public class LoginRequest extends PostRequest {

    public LoginRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    @Override
    protected String requestPath() {
        return "device/login";
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // The reply is returned as received, whether JSONObject or JSONArray, so whoever reads it
        // must pick out the fields.
        return data;
    }

}
