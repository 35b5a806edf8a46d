package com.netease.nis.quicklogin.listener;

/** Stand-in for NetEase quick login's token listener: a plain replacement; not the real library. */
public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String YDToken, String accessCode);

    public abstract void onGetTokenError(String YDToken, String msg);

    /** Called when the user leaves the auth page without logging in. */
    public void onCancelGetToken() {
    }
}
