package com.netease.nis.quicklogin.listener;

/** Stand-in for NetEase quick login's prefetch listener: a plain replacement; not the real library. */
public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
