package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push client (the push server can't be had): a plain replacement that
 * starts the app's push service, keeps the app's intent service, gives this install a client id and
 * keeps the bound alias on the device; not the real library.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    static Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui", Context.MODE_PRIVATE);
    }

    public String getClientid(Context context) {
        String cid = prefs(context).getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("cid", cid).apply();
        }
        return cid;
    }

    public boolean bindAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (!alias.equals(prefs(context).getString("alias", null))) {
            return false;
        }
        prefs(context).edit().remove("alias").apply();
        return true;
    }
}
