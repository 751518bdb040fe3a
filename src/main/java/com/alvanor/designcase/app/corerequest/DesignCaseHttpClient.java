/*
 * Keeps one process-wide AsyncHttpClient and one SyncHttpClient for all request classes, and
 * builds request addresses from API_URL. Settings made on either client, such as timeouts or
 * headers, carry over to every later request on it.
 */
package com.alvanor.designcase.app.corerequest;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

public class DesignCaseHttpClient {
    private static volatile DesignCaseHttpClient instance = null;
    private AsyncHttpClient client;

    private SyncHttpClient syncClient;

    public static final String API_URL = "https://backend.example/api/";

    private DesignCaseHttpClient() {
        client = new AsyncHttpClient();
        syncClient = new SyncHttpClient();
    }

    public static DesignCaseHttpClient getInstance() {
        if (instance == null) {
            synchronized (DesignCaseHttpClient.class) {
                instance = new DesignCaseHttpClient();
            }
        }
        return instance;
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    /**
     * The path is appended to API_URL and the result passed through Utils.serverAddress, whose
     * return value is the address used.
     */
    public String buildQuery(String apiPath) {
        return com.fenvaRix.Utils.serverAddress(API_URL + apiPath);
    }

    public SyncHttpClient getSyncClient() {
        return syncClient;
    }
}
