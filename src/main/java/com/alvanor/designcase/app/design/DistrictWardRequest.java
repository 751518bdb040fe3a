/*
 * Runs one GET request through OkHttp for a BaseRequest subclass. The URL comes from
 * DesignCaseHttpClient.buildQuery applied to requestPath(). The constructors differ only in
 * whether linkParams or id_district is set on top of the listener and params. Callbacks arrive on
 * an OkHttp worker thread, which is why fail posts to the main looper.
 */
package com.alvanor.designcase.app.design;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvanor.designcase.app.ActivityConstant;
import com.alvanor.designcase.app.corerequest.BaseRequest;
import com.alvanor.designcase.app.corerequest.DesignCaseHttpClient;
import com.alvanor.designcase.app.orders.OrderActivity;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.Hashtable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches requestPath() with OkHttp and stores the raw response body in OrderActivity.JsonMain. A
 * failure goes to the listener's onRequestFailure on the main thread, with statusCode and message.
 */
public class DistrictWardRequest extends BaseRequest {
	
	public DistrictWardRequest(RequestListener requestListener,
            RequestParams params) {
		super(requestListener,params);
		
	}

	public DistrictWardRequest(RequestListener requestListener,
            RequestParams params, Hashtable linkParams) {
		super(requestListener,params);
		this.linkParams = linkParams;
	}
	
	public DistrictWardRequest(RequestListener requestListener,
            RequestParams params, String  id_district) {
		super(requestListener,params);
		this.id_district = id_district;
	}

	@Override
	public void startver2() {
		super.startver2();
		String url = DesignCaseHttpClient.getInstance().buildQuery(
	            requestPath());
		// A new client is built on every call; enqueue returns at once and the callback below
		// arrives later on a background thread.
		OkHttpClient client = new OkHttpClient();
		
		Log.d("http",url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
		
		client.newCall(request)
				.enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						// JsonMain keeps its previous value.
						Log.d("haha",e.toString());
						// An I/O failure has no HTTP status, so it reports
						// ActivityConstant.REQUEST_UNKNOW_CODE with the exception's message.
						fail(ActivityConstant.REQUEST_UNKNOW_CODE, e.getMessage());
					}

					@Override
					public void onResponse(Call call, final Response response) throws IOException {
						// string() reads the whole body and closes it. An error status is a
						// failure, and its body is not stored.
						String mMessage = response.body().string();
						if (!response.isSuccessful()) {
							fail(response.code(), response.message());
							return;
						}
						OrderActivity.JsonMain=mMessage;
						Log.d("json response",OrderActivity.JsonMain);
					}
				});
	}

	private void fail(int statusCode, String message) {
		// For a 404 response the error object looks like {"statusCode":404,"message":"Not Found"}.
		final JSONObject error = new JSONObject();
		try {
			error.put("statusCode", statusCode);
			error.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The listener is read when the posted task runs on the main thread, so a listener cleared
		// before then receives nothing.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (getRequestListener() != null) {
				getRequestListener().onRequestFailure(DistrictWardRequest.this, error);
			}
		});
	}
}
