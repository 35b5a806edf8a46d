package com.chinaums.opensdk.net;

/**
 * Shows and hides the loading state of a request.
 */
public interface ILoadingWidget {
}
