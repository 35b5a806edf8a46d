package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Getui push channel service: a plain replacement that hands each message it is
 * given (extra "payload", bytes, as the push server would send it) to the app's registered
 * GTIntentService; not the real library.
 */
public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("payload") && PushManager.intentService != null) {
            startService(new Intent(this, PushManager.intentService)
                    .putExtra("payload", intent.getByteArrayExtra("payload")));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
