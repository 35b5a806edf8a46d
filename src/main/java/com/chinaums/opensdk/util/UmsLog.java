/*
 * Sends error messages and throwables to logcat under one fixed tag.
 */
package com.chinaums.opensdk.util;

import android.util.Log;

public class UmsLog {
    private static final String TAG = "UmsOpenSDK";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
