package com.chinaums.opensdk.cons;

/**
 * The open platform environment the SDK talks to.
 */
public enum OpenEnv {
    TEST, UAT, PROD;

    private static final OpenEnv CURRENT = PROD;

    public static OpenEnv getCurrentEnvironment() {
        return CURRENT;
    }
}
