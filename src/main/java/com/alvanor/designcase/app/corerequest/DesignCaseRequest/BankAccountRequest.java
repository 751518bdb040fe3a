/*
 * Requests the payment_account list with the NONE loading type and maps the JSON array reply to
 * BankAccountModel objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.BankAccountModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Hashtable;

import org.json.JSONArray;

public class BankAccountRequest extends GetRequest {

    public BankAccountRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    /**
     * The linkParams table is handed to the base class, but requestPath ignores it, so the path
     * stays payment_account either way.
     */
    public BankAccountRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params, linkParams);
    }

    @Override
    protected Object getDataFromRawData(Object data) {
        // Expects a JSON array; each element becomes one BankAccountModel, and "[]" yields an
        // empty collection.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<BankAccountModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

    @Override
    protected String requestPath() {
        return "payment_account";
    }

    @Override
    public int getLoadingType() {
        // Overrides the base loading type with ActivityConstant.LOADING_TYPE_NONE.
        return ActivityConstant.LOADING_TYPE_NONE;
    }
}
