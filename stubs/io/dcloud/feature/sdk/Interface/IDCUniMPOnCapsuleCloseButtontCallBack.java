package io.dcloud.feature.sdk.Interface;

/** Stand-in for the uni-MP SDK's capsule close-button callback: a plain replacement; not the real library. */
public interface IDCUniMPOnCapsuleCloseButtontCallBack {
    void closeButtonClicked(String appid);
}
