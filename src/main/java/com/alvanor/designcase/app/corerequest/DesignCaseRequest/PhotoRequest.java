/*
 * Fetches the photos of one album by product id and album id, using the same path as
 * ArtworkPhotoRequest, and maps the JSON array reply to PhotoModel objects.
 */
package com.alvanor.designcase.app.corerequest.DesignCaseRequest;

import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.GetRequest;
import com.alvanor.designcase.app.model.PhotoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Hashtable;

import org.json.JSONArray;

public class PhotoRequest extends GetRequest {

    public PhotoRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    public  PhotoRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams){
        super(listener, params,linkParams);
    }

    @Override
    protected String requestPath() {
        // The values are cast to String rather than converted with toString, so both must be
        // stored as Strings or the cast throws; "12" and "3" give artwork/album/photo/12/3, and an
        // absent key shows up as "null" in the path.
        return "artwork/album/photo/" + (String) linkParams.get("product_id") + "/" + (String) linkParams.get("album_id");
    }


    @Override
    protected Object getDataFromRawData(Object data) {
        // Unlike ArtworkPhotoRequest, there is no JSONObject branch, so the reply must be a JSON
        // array.
        JSONArray arrays = (JSONArray) data;
        Type listType = new TypeToken<Collection<PhotoModel>>() {
        }.getType();
        return new Gson().fromJson(arrays.toString(), listType);
    }

}
