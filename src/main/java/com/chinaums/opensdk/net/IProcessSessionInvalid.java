package com.chinaums.opensdk.net;

/**
 * Handles a session that is no longer valid.
 */
public interface IProcessSessionInvalid {
}
