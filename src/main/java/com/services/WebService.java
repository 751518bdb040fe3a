/*
 * Base for activity-bound services that holds server address constants, service status codes and
 * shared task fields; BASE_URL is taken from Configs.RELEASE_URL.
 */
package com.services;

import android.app.Activity;

public abstract class WebService {
    public static final String STAGING_URL = "https://staging-server.example/";
    public static final String BASE_URL = Configs.RELEASE_URL;
    private static String TOKEN = "";
    public static final String CATE_ID="CATE150714145101";
    private static String STO_ID;
    public static final String SERVICE_STATUS_ERR_STORE_NOT_EXIST = "100";
    public static final String SERVICE_STATUS_OK="OK";


    protected Activity mActivity;
    protected ServiceTask mServiceTask;
    protected Boolean isForceCall = false;


    public WebService(Activity mActivity) {
        this.mActivity = mActivity;
    }


}
