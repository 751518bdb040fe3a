package com.sromku.simple.fb.utils;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Stand-in for Simple Facebook's Utils (not served by any registry here): string, log and JSON helpers. */
public class Utils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static String JObjectToJSON(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            Log.e("Utils", "JObjectToJSON", e);
            return null;
        }
    }

    public static Object JsonToObject(String json, Class<?> type) {
        if (isEmptyString(json)) return null;
        try {
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            Log.e("Utils", "JsonToObject", e);
            return null;
        }
    }
}
