/*
 * Holds the string constants for an online interface: the handshake URI path and the version label
 * v1.
 */
package com.chinaums.opensdk.net.action.model;

public final  class OpenNetActionCode {


    /**
     * 在线接口中URI定义
     */
    public static final class ActionUri {
        /**
         * SessionHandShake
         */
        public final static String SESSION_HANDSHAKE = "session/handshake";
    }

    /**
     * 在线接口中版本号定义
     */
    public static final class ActionVersion {
        /**
         * Version v1
         */
        public final static String V1 = "v1";
    }
}
