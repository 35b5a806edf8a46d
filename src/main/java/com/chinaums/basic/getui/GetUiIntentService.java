/*
 * Receives the push SDK's intent-service callbacks, and most of them only write a log line.
 * Pass-through messages are the exception: their payload is turned into text and forwarded to the
 * mini app stored in MyApplication.uniMP, which is set when a mini app is opened from the list
 * screen. Client id, online state, command results, and notification arrival or click are logged
 * and nothing more.
 */
package com.chinaums.basic.getui;

import android.content.Context;
import android.util.Log;

import com.chinaums.basic.MyApplication;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GetUiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + "pid = " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset, and the same string is
        // logged and then forwarded.
        String payloadMsg = new String(msg.getPayload());

        Log.d(TAG, "onReceiveMessageData -> " + "msg = " + payloadMsg);

        // Sent as a "notify" event to the mini app last opened, if any.
        if (MyApplication.uniMP != null) {
            MyApplication.uniMP.sendUniMPEvent("notify",payloadMsg);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + "online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + "cmdMessage = " + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageArrived -> " + "msg = " + msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageClicked -> " + "msg = " + msg);
    }
}
