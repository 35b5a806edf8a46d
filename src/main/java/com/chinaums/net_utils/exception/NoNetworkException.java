package com.chinaums.net_utils.exception;

/**
 * No Network Exception
 */
public final class NoNetworkException extends RuntimeException {
}
