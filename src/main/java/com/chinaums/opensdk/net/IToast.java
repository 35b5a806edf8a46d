package com.chinaums.opensdk.net;

/**
 * Shows a message to the user.
 */
public interface IToast {
}
