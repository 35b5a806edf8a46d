/*
 * Measures the app's download speed by sampling received-byte counters once a second on the given
 * Handler. It also answers whether a network is connected, through UmsDeviceUtil. The previous
 * sample lives in lastRxBytes and lastTime between runs.
 */
package com.chinaums.net_utils.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.SystemClock;

import com.chinaums.common.utils.UmsDeviceUtil;

/**
 * -------------------------------------------------
 *             网络状态与网速监听
 * -------------------------------------------------
 */
public class NetWorkListenerUtil {
    /** Message what carrying the speed text in obj. */
    public static final int MSG_NET_SPEED = 100;
    private static final long PERIOD_MS = 1000;

    private final Context context;
    private final Handler handler;
    private long lastRxBytes;
    private long lastTime;

    public NetWorkListenerUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 是否有可用网络
     */
    public boolean isNetWorkAvailable(Context context) {
        return UmsDeviceUtil.networkConnected();
    }

    /**
     * 每秒把应用的下行网速（如 "12 kb/s"）以 what=100 发给 handler
     */
    public void startShowNetSpeed() {
        // The baseline is taken before the first post, so the first message covers only the first
        // second.
        lastRxBytes = rxBytes();
        lastTime = SystemClock.uptimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long rx = rxBytes();
                long now = SystemClock.uptimeMillis();
                // Bytes since the last sample are scaled to one second and divided by 1024: 51200
                // bytes over 1000 ms gives 50. The max calls keep a counter reset from giving a
                // negative rate and a zero interval from dividing by zero.
                long speed = Math.max(0, rx - lastRxBytes) * 1000 / Math.max(1, now - lastTime) / 1024;
                lastRxBytes = rx;
                lastTime = now;
                handler.obtainMessage(MSG_NET_SPEED, speed + " kb/s").sendToTarget();
                handler.postDelayed(this, PERIOD_MS);
            }
        }, PERIOD_MS);
    }

    /** Bytes this app has received; the device total where per-app counters are unsupported. */
    private long rxBytes() {
        long rx = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        return rx == TrafficStats.UNSUPPORTED ? TrafficStats.getTotalRxBytes() : rx;
    }
}
