/*
 * Each instance wraps one private preferences file, opened through the application context. Writes
 * use apply, so they return before the disk write finishes.
 */
package com.chinaums.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinaums.common.utils.core.Utils;

/**
 * Strings in a SharedPreferences file: the default file, or the one named.
 */
public class UMSSharedPrefUtil {
    private static final String DEFAULT_NAME = "ums_shared_pref";
    private final SharedPreferences preferences;

    public UMSSharedPrefUtil() {
        this(DEFAULT_NAME);
    }

    public UMSSharedPrefUtil(String name) {
        preferences = Utils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
