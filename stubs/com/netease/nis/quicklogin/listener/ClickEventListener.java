package com.netease.nis.quicklogin.listener;

/** Stand-in for NetEase quick login's click listener: a plain replacement; not the real library. */
public interface ClickEventListener {
    /** eventType 3: the user left the auth page (back). */
    void onClick(int eventType, String code);
}
