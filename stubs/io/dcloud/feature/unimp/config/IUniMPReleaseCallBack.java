package io.dcloud.feature.unimp.config;

/** Stand-in for the uni-MP SDK's .wgt release callback (code 1 = released): a plain replacement; not the real library. */
public interface IUniMPReleaseCallBack {
    void onCallBack(int pCode, Object pArgs);
}
