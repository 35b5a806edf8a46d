package io.dcloud.feature.sdk.Interface;

/**
 * Stand-in for the uni mini-app runtime's handle of one opened mini app (DCloud uni-MP SDK): a plain
 * replacement; not the real library.
 */
public interface IUniMP {
    String getAppid();

    boolean isRuning();

    boolean sendUniMPEvent(String event, Object data);

    boolean closeUniMP();
}
