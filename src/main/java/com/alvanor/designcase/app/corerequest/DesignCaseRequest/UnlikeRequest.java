/*
 * Sends an authenticated GET to collection/unlike/<photo_id>, mirroring LikeRequest, with the NONE
 * loading type and no parsed result.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

public class UnlikeRequest  extends GetRequest {

    public UnlikeRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    public UnlikeRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams){
        super(listener, params,linkParams);
    }

    @Override
    protected String requestPath() {
        // photo_id 42 gives collection/unlike/42; a missing photo_id throws NullPointerException
        // at toString.
        return "collection/unlike/" + linkParams.get("photo_id").toString();
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        return null;
    }

    @Override
    public int getLoadingType() {
        return ActivityConstant.LOADING_TYPE_NONE;
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
