/*
 * Sends an authenticated GET to designer/<user_id>/follow with the NONE loading type and yields no
 * parsed data.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

public class FollowRequest extends GetRequest {

    public FollowRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    public FollowRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams){
        super(listener, params,linkParams);
    }

    @Override
    protected String requestPath() {
        // user_id 15 gives designer/15/follow; the key must be in linkParams, or toString throws
        // NullPointerException.
        return "designer/" + linkParams.get("user_id").toString() + "/follow";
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
