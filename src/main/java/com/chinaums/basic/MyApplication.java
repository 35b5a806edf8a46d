package com.chinaums.basic;

import android.app.Application;
import android.content.Context;

import com.chinaums.common.utils.core.Utils;
import com.netease.nis.quicklogin.QuickLogin;

/**
 * The manifest's application: holds what the screens read from it and starts every part.
 */
public class MyApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Utils.getInstance(this);
        // Quick login (LoginActivity, UmsUniAppModule) reads the device through this context.
        QuickLogin.getInstance().init(this);
    }
}
