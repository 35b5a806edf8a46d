package io.dcloud.feature.sdk.Interface;

/** Stand-in for the uni-MP SDK's capsule menu-item callback: a plain replacement; not the real library. */
public interface IMenuButtonClickCallBack {
    void onClick(String appid, String menuItemId);
}
