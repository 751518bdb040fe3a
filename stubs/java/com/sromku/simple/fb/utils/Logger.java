package com.sromku.simple.fb.utils;

/** Stand-in for Simple Facebook's Logger (a sign-in service): when set, failures print their stack trace. */
public class Logger {
    public static boolean DEBUG_WITH_STACKTRACE;
}
