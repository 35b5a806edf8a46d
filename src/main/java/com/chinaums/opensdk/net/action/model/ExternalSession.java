package com.chinaums.opensdk.net.action.model;

/**
 * A session handed in from outside the SDK.
 */
public class ExternalSession {
}
