/*
 * Returns the shared Retrofit, rebuilt whenever the server address changes.
 */
package com.alvanor.designcase.app.requestv2;

import retrofit2.Retrofit;

/**
 * Same Retrofit as RetrofitClientInstance.
 */
public class APIClient {
    public static Retrofit getClient() {
        return RetrofitClientInstance.getRetrofitInstance();
    }
}
