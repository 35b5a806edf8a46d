package io.dcloud.feature.sdk;

/** Stand-in for the uni-MP SDK's capsule menu item (title and id): a plain replacement; not the real library. */
public class MenuActionSheetItem {
    public final String title;
    public final String id;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
