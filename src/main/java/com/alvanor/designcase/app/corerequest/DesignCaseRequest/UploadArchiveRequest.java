/*
 * Sends an authenticated POST that attaches an archive file to one photo, and parses the JSON
 * array reply into a collection of PhotoModel objects with Gson. The photo id is taken from the
 * link parameters, and no loading indicator is requested.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.PostRequest;
import com.alvanor.designcase.app.model.PhotoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Hashtable;

import org.json.JSONArray;

public class UploadArchiveRequest extends PostRequest {
    public UploadArchiveRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }


    /**
     * This constructor supplies the linkParams that requestPath reads.
     */
    public UploadArchiveRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams) {
        super(listener, params, linkParams);
    }

    /**
     * For example, a "photo_id" of 42 gives "image/update/42/rar_file"; a missing "photo_id" key
     * makes toString throw NullPointerException.
     */
    @Override
    protected String requestPath() {
        return "image/update/"+linkParams.get("photo_id").toString()+"/rar_file";
    }

    @Override
    protected Object getDataFromRawData(Object rawData) {
        // The reply data must be a JSON array, or the cast throws ClassCastException; Gson then
        // maps each element to a PhotoModel.
        JSONArray jsonArray = (JSONArray) rawData;
        Type listType = new TypeToken<Collection<PhotoModel>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    /**
     * Overrides the default so that no loading indicator is requested during the upload.
     */
    @Override
    public int getLoadingType() {
        return ActivityConstant.LOADING_TYPE_NONE;
    }

    @Override
    public boolean shouldAuthenticate() {
        return true;
    }
}
