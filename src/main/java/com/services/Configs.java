/*
 * Holds the base API address that WebService exposes as BASE_URL.
 */
package com.services;

public class Configs {

    //LIVE
    public static final String RELEASE_URL = "https://app-server.example/api/";

}
