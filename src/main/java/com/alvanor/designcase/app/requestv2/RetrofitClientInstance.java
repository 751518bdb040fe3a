package com.alvanor.designcase.app.requestv2;

import android.os.Handler;
import android.os.Looper;

import com.alvanor.designcase.app.corerequest.DesignCaseHttpClient;
import com.fenvaRix.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit, on the API address, reading replies with Gson and answering on the main
 * thread. Built again when the address changes.
 */
public class RetrofitClientInstance {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        String url = Utils.serverAddress(DesignCaseHttpClient.API_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
