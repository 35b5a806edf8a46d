package io.dcloud.feature.unimp.config;

/** Stand-in for the uni-MP SDK's .wgt release settings (path of the package): a plain replacement; not the real library. */
public class UniMPReleaseConfiguration {
    public String wgtPath;
}
