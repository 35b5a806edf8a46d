package com.chinaums.basic;

import android.app.Application;
import android.content.Context;

import com.chinaums.basic.storageDemo.realm.migration.CustomMigration;
import com.chinaums.basic.netDemo.component.DaggerNetComponent;
import com.chinaums.basic.netDemo.component.NetComponent;
import com.chinaums.basic.netDemo.config.OkOneConfig;
import com.chinaums.basic.netDemo.module.NetModule;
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

    private static NetComponent netComponent;

    public static NetComponent getNetComponent() {
        return netComponent;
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
        // net demo: OkOne's global listener and interceptors, the Dagger graph BaseActivity injects
        OkOneConfig.config();
        netComponent = DaggerNetComponent.builder().netModule(new NetModule(this)).build();
    }
}
