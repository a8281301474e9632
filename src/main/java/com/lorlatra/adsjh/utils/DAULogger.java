/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.lorlatra.adsjh.utils;

import android.util.Log;

public class DAULogger {
    private static final String TAG = "DAU-AllAds";

    public static void LogDByDebug(String message) {
        Log.d(TAG, message);
    }
}
