/*
 * Sends an authenticated GET to order/payment/<order_id> and yields null instead of parsing the
 * reply.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

public class PaymentConfirmRequest extends GetRequest {

    public PaymentConfirmRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params, linkParams);
    }

    @Override
    protected String requestPath() {
        // order_id 100 gives order/payment/100; the only constructor takes linkParams because this
        // key is required.
        return "order/payment/" + linkParams.get("order_id").toString();
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // The response body is discarded.
        return null;
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
