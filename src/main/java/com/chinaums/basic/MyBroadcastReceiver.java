package com.chinaums.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.weex.bridge.JSCallback;

/**
 * Hands the "data" of each "JSCallback" broadcast (results of pay, WeChat and login screens) to the
 * mini app's callback it was given.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    private JSCallback callback;

    public void setCallback(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("JSCallback".equals(intent.getAction()) && callback != null) {
            callback.invoke(intent.getStringExtra("data"));
        }
    }
}
