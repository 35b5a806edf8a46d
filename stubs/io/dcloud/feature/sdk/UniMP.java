package io.dcloud.feature.sdk;

import io.dcloud.feature.sdk.Interface.IUniMP;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the uni-MP SDK's handle of an opened mini app: a plain replacement that records the
 * events sent to the app and shows them on its host screen; not the real library.
 */
public class UniMP implements IUniMP {
    private final String appid;
    boolean running;
    DCUniMPActivity screen;
    /** Events sent to the app, as "event: data". */
    public final List<String> events = new ArrayList<>();

    UniMP(String appid) {
        this.appid = appid;
    }

    @Override
    public String getAppid() {
        return appid;
    }

    @Override
    public boolean isRuning() {
        return running;
    }

    @Override
    public boolean sendUniMPEvent(String event, Object data) {
        if (!running) {
            return false;
        }
        events.add(event + ": " + data);
        if (screen != null) {
            screen.showEvents();
        }
        return true;
    }

    @Override
    public boolean closeUniMP() {
        if (!running) {
            return false;
        }
        running = false;
        if (screen != null) {
            screen.finish();
        }
        return true;
    }
}
