package com.chinaums.pppay.unify;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the unified pay plug-in (billing can't be had): a plain replacement that takes no
 * payment; requests and WeChat answers leave every order unpaid. Not the real library.
 */
public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    public interface WXListener {
        void onResponse(Context context, BaseResp resp);
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    /** Starts no payment: the order stays unpaid. */
    public void sendPayRequest(UnifyPayRequest request) {
    }

    public WXListener getWXListener() {
        return (context, resp) -> {
        };
    }
}
