/*
 * POST request to the device/login path that requires authentication and maps any raw response to
 * null.
 */
package com.services;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.PostRequest;
import com.loopj.android.http.RequestParams;

public class LoginFristRequest extends PostRequest {

    /**
     * The listener and form params go straight to PostRequest.
     */
    public LoginFristRequest(BaseRequest.RequestListener requestListener, RequestParams params) {
        super(requestListener, params);
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }

    @Override
    protected String requestPath() {
        return "device/login";
    }

    @Override
    protected Object getDataFromRawData(Object object) {
        return null;
    }
}
