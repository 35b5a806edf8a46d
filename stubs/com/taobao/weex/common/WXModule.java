package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the weex native-module base class: a plain replacement holding the page instance and
 * the activity hooks the host screen calls; not the real library.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
    public WXSDKInstance mUniSDKInstance;

    public void onActivityResume() {
    }

    public void onActivityDestroy() {
    }
}
