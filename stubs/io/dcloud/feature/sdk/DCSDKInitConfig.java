package io.dcloud.feature.sdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the uni-MP SDK's start settings (capsule, menu items): a plain replacement; not the real library. */
public class DCSDKInitConfig {
    boolean capsule = true;
    List<MenuActionSheetItem> menuItems = new ArrayList<>();

    public static class Builder {
        private final DCSDKInitConfig config = new DCSDKInitConfig();

        public Builder setCapsule(boolean capsule) {
            config.capsule = capsule;
            return this;
        }

        public Builder setMenuActionSheetItems(List<MenuActionSheetItem> items) {
            config.menuItems = items;
            return this;
        }

        public DCSDKInitConfig build() {
            return config;
        }
    }
}
