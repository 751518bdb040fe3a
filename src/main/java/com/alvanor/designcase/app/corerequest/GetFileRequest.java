/*
 * Downloads a file with the shared asynchronous client into the File given at construction and
 * reports through the listener. A 200 reply hands the downloaded File to
 * RequestFileListener.onRequestSuccess; other codes and transport failures reach onRequestFailure
 * as JSON with an int statusCode. Download progress is logged as a percentage.
 */
package com.alvanor.designcase.app.corerequest;

import android.util.Log;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Hashtable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFileRequest extends BaseRequest {
    protected File file = null;

    /**
     * The File becomes the download target of the FileAsyncHttpResponseHandler in start().
     */
    public GetFileRequest(RequestListener listener, RequestParams params, File file) {
        super(listener, params);
        this.file = file;
    }

    /**
     * When linkParams is given it must hold a "url" entry, since start() calls toString() on that
     * value.
     */
    public GetFileRequest(RequestListener listener, RequestParams params, Hashtable linkParams, File file) {
        super(listener, params);
        this.linkParams = linkParams;
        this.file = file;
    }

    public void start() {
        // Adds output=json to params before they are sent.
        super.start();
        final BaseRequest request = this;
        // Without link parameters (the three-argument form) the file comes from requestPath().
        final String query = linkParams != null ? linkParams.get("url").toString()
                : DesignCaseHttpClient.getInstance().buildQuery(requestPath());
        System.out.println("query is " + query);
        System.out.println("params is " + params.toString());
        DesignCaseHttpClient.getInstance().getClient().get(query, params, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                // The listener must implement RequestFileListener here, or the cast throws
                // ClassCastException.
                if (statusCode == 200) {
                    if (getRequestListener() != null) {
                        ((RequestFileListener)getRequestListener()).onRequestSuccess(request, response);
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("statusCode", statusCode);
                        // No error text is available on this path, so message is left empty.
                        jsonObject.put("message", "");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (getRequestListener() != null) {
                        getRequestListener().onRequestFailure(request, jsonObject);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable e, File response) {
                super.onFailure(statusCode, e, response);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("statusCode", statusCode);
                    // e may be null, in which case the object carries only statusCode.
                    if (e != null) {
                        jsonObject.put("message", e.getMessage());
                    }
                }catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (getRequestListener() != null) {
                    getRequestListener().onRequestFailure(request, jsonObject);
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // an empty download reports a total size of zero
                if (totalSize != 0) {
                    // 100L makes the product a long so large downloads don't overflow int:
                    // 30,000,000 bytes times 100 exceeds 2,147,483,647. For example, 512 of 2048
                    // bytes logs 25.
                    Log.i("DOWNLOADFILE_TAG", "downloading " + bytesWritten * 100L / totalSize);
                }
            }
        });
    }
}
