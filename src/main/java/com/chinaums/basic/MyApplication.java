package com.chinaums.basic;

import android.app.Application;
import android.content.Context;

import com.chinaums.basic.storageDemo.realm.migration.CustomMigration;
import com.chinaums.common.utils.core.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import org.litepal.LitePal;

/**
 * The manifest's application: holds what the screens read from it and starts every part.
 */
public class MyApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static RealmConfiguration realmConfig;

    public static RealmConfiguration getConfig() {
        return realmConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Utils.getInstance(this);
        // Storage demo: Realm (schema version 2, migrated by CustomMigration) and LitePal.
        Realm.init(this);
        realmConfig = new RealmConfiguration.Builder().schemaVersion(2).migration(new CustomMigration()).build();
        LitePal.initialize(this);
    }
}
