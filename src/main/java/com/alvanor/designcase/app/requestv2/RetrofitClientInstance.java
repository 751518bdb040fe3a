package com.alvanor.designcase.app.requestv2;

import com.alvanor.designcase.app.corerequest.DesignCaseHttpClient;
import com.fenvaRix.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit, on the API address, reading replies with Gson. Built on first use.
 */
public class RetrofitClientInstance {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.serverAddress(DesignCaseHttpClient.API_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
