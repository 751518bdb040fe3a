/*
 * Posts params to image/share as an authenticated request and parses nothing from the reply.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.PostRequest;
import com.loopj.android.http.RequestParams;

public class ShareImageRequest extends PostRequest {


    /**
     * There is no token argument: this uses PostRequest's two-argument constructor, unlike
     * SaveImageRequest.
     */
    public ShareImageRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener,params);
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // Null is returned whatever the server sends.
        return null;
    }

    @Override
    protected String requestPath() {
        return "image/share";
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
