package com.chinaums.common.utils.core;

import android.content.Context;

/**
 * Holds the application context that the common utilities use; MyApplication sets it at start.
 */
public class Utils {
    private static Utils instance;
    private static Context context;

    private Utils(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Utils getInstance(Context context) {
        if (instance == null) {
            instance = new Utils(context);
        }
        // a process that creates its Application again gets the new one
        Utils.context = context.getApplicationContext();
        return instance;
    }

    public static Context getContext() {
        return context;
    }
}
