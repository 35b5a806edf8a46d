package com.taobao.weex;

import android.content.Context;

/** Stand-in for the weex page instance of a mini app (its screen's context): a plain replacement; not the real library. */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
