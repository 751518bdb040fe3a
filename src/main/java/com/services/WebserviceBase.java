/*
 * Static helpers for HTTP headers and for URL-encoding request parameters; each header method
 * returns a new, empty, mutable map for callers to fill.
 */
package com.services;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebserviceBase {

    private static final char PARAMETER_DELIMITER = '&';
    private static final char PARAMETER_EQUALS_CHAR = '=';

    public static Map<String, String> getBaseHTTPHeaders() {
        Map<String, String> header = new HashMap<String, String>();
        return header;
    }

    public static Map<String, String> getSessionHTTPHeaders() {
        Map<String, String> header = new HashMap<String, String>();
        return header;
    }

    public static Map<String, String> urlEncodeParams(Map<String, String> parameters) {
        try {
            if(parameters != null) {
                for(String key : parameters.keySet()) {
                    // Each value in the caller's map is replaced in place with its UTF-8
                    // URL-encoded form, so "a b" becomes "a+b"; a null map is returned as null.
                    parameters.put(key, URLEncoder.encode(parameters.get(key), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
        }
        return parameters;
    }

}
