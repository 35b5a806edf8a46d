/*
 * Holds a mini app's business key and version, read through its getters.
 */
package com.chinaums.basic.miniAppDemo.entity;

/**
 * 小程序：业务键（小程序 id）与版本
 */
public class MiniApp {

    private String bizKey;
    private int bizVer;

    public String getBizKey() {
        return bizKey;
    }

    public int getBizVer() {
        return bizVer;
    }
}
