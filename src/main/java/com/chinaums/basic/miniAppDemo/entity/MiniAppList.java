/*
 * Holds a list of MiniApp entries, readable only through a getter.
 */
package com.chinaums.basic.miniAppDemo.entity;

import java.util.List;

/**
 * 实体类
 */
public class MiniAppList {

    private List<MiniApp> miniApps;

    public List<MiniApp> getMiniApps() {
        return miniApps;
    }
}
