package com.chinaums.opensdk.net;

/**
 * Handles a login that timed out.
 */
public interface IProcessLoginTimeout {
}
