package com.chinaums.opensdk.util;

/**
 * sdk crypto统一调用类
 *
 */

public class OpenSDKCrypto {

	static {
		// Runs once on class load; if the native library is missing, the class fails to load and
		// no native method below can be called.
		System.loadLibrary("opensdkcrypto");
	}

	/**
	 * <p>Description: 字符加密</p>
     * @throws Exception
	 * @return 加密后的密文byte[]
	 */
	public static native byte[] encrypt(String keyName, String iv, byte[] src)
			throws Exception;

	/**
	 * <p>Description: 字符解密</p>
     * @throws Exception
	 * @return 解密后的明文byte[]
	 */
	public static native byte[] decrypt(String keyName, String iv, byte[] src)
			throws Exception;

	public static native byte[] encryptKeyStr(String from, String to, String plainText, int keySize)
			throws Exception;
}
