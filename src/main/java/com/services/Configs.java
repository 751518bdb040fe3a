package com.services;

public class Configs {

    //LIVE
    public static final String RELEASE_URL = "http://app-server.example/api/";

}
