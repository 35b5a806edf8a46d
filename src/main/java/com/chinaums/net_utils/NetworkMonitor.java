/*
 * Declares one check that reports whether the network is currently connected.
 */
package com.chinaums.net_utils;

/**
 * Network Monitor
 */
public interface NetworkMonitor {
    boolean isConnected();
}
