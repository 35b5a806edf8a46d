package com.chinaums.basic;

import android.app.Application;
import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.chinaums.basic.getui.GetUiIntentService;
import com.chinaums.basic.getui.GetUiPushService;
import com.chinaums.basic.miniAppDemo.module.UmsUniAppModule;
import com.chinaums.basic.storageDemo.realm.migration.CustomMigration;
import com.chinaums.basic.netDemo.component.DaggerNetComponent;
import com.chinaums.basic.netDemo.component.NetComponent;
import com.chinaums.basic.netDemo.config.OkOneConfig;
import com.chinaums.basic.netDemo.module.NetModule;
import com.chinaums.common.utils.core.Utils;
import com.igexin.sdk.PushManager;
import com.taobao.weex.WXSDKEngine;
import com.netease.nis.quicklogin.QuickLogin;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Collections;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import org.litepal.LitePal;

/**
 * The manifest's application: holds what the screens read from it and starts every part.
 */
public class MyApplication extends Application {

    private static Context appContext;

    // mini apps: the mini app last opened, event data waiting for it, the WeChat API
    public static final String WX_APP_ID = "wx_app_id";
    public static String uniMPName = "";
    public static IUniMP uniMP;
    public static String eventData = "";
    public static IWXAPI api;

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
        // mini apps: WeChat, the mini-app runtime with its "关于" menu item and UmsUniAppModule, push, downloads
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        DCUniMPSDK.getInstance().initialize(this, new DCSDKInitConfig.Builder().setCapsule(true)
                .setMenuActionSheetItems(Collections.singletonList(new MenuActionSheetItem("关于", "gy"))).build());
        PushManager.getInstance().initialize(this, GetUiPushService.class);
        PushManager.getInstance().registerPushIntentService(this, GetUiIntentService.class);
        Aria.init(this);
        WXSDKEngine.registerModule("UmsUniAppModule", UmsUniAppModule.class);
        // Storage demo: Realm (schema version 2, migrated by CustomMigration) and LitePal.
        Realm.init(this);
        realmConfig = new RealmConfiguration.Builder().schemaVersion(2).migration(new CustomMigration()).build();
        LitePal.initialize(this);
        // net demo: OkOne's global listener and interceptors, the Dagger graph BaseActivity injects
        OkOneConfig.config();
        netComponent = DaggerNetComponent.builder().netModule(new NetModule(this)).build();
        // Quick login (LoginActivity, UmsUniAppModule) reads the device through this context.
        QuickLogin.getInstance().init(this);
    }
}
