package com.taobao.weex.bridge;

/** Stand-in for weex's callback into the mini app's script: a plain replacement; not the real library. */
public interface JSCallback {
    void invoke(Object data);
}
