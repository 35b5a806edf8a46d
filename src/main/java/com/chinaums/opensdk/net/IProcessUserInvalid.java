package com.chinaums.opensdk.net;

/**
 * Handles a user that is no longer valid.
 */
public interface IProcessUserInvalid {
}
