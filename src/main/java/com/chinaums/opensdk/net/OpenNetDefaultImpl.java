package com.chinaums.opensdk.net;

/**
 * Default loading widget and toast, used when none is given to OpenNetManager.
 */
public class OpenNetDefaultImpl implements ILoadingWidget, IToast {
}
