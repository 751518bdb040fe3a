/*
 * Fetches the photos of one artwork album with a GET whose path carries a product id and an album
 * id. A JSON array reply becomes PhotoModel objects, while a JSON object reply yields null.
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
import org.json.JSONObject;

public class ArtworkPhotoRequest extends GetRequest {

    public ArtworkPhotoRequest(BaseRequest.RequestListener listener, RequestParams params) {
        super(listener, params);
    }

    public ArtworkPhotoRequest(BaseRequest.RequestListener listener, RequestParams params, Hashtable linkParams){
        super(listener, params,linkParams);
    }

    @Override
    protected String requestPath() {
        // Both keys must be in linkParams, because a missing key makes get return null and
        // toString then throws NullPointerException; product_id 12 and album_id 3 give
        // artwork/album/photo/12/3.
        return "artwork/album/photo/" + linkParams.get("product_id").toString() + "/" +
                linkParams.get("album_id").toString();
    }


    @Override
    protected Object getDataFromRawData(Object data) {
        if (data instanceof JSONObject) {
            return null;
        } else {
            System.out.println("parse array");
            JSONArray arrays = (JSONArray) data;
            // The anonymous TypeToken subclass keeps the generic Collection<PhotoModel> type at
            // runtime, so Gson knows the element class; an empty array gives an empty collection.
            Type listType = new TypeToken<Collection<PhotoModel>>() {
            }.getType();
            return new Gson().fromJson(arrays.toString(), listType);
        }
    }

}
