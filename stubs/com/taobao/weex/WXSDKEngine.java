package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weex engine inside the uni mini-app runtime: a plain replacement that keeps the
 * registered native modules by name for the host screen; not the real library.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        MODULES.put(name, moduleClass);
        return true;
    }

    public static Class<? extends WXModule> moduleClass(String name) {
        Class<? extends WXModule> moduleClass = MODULES.get(name);
        if (moduleClass == null) {
            throw new IllegalArgumentException("no module registered as " + name);
        }
        return moduleClass;
    }
}
