/*
 * Round-trips ten bytes, including 0, 0x7f, -128 and 0xff, through OpenSDKCrypto.encrypt and
 * decrypt with a string key and a 16-character IV. It then checks that changing the IV's last
 * character, or changing the key, no longer gives back the plain bytes.
 */
package com.chinaums.opensdk;

import com.chinaums.opensdk.util.OpenSDKCrypto;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

public class OpenSDKCryptoTest {

    @Test
    public void decryptInvertsEncryptForSameKeyAndIv() throws Exception {
        byte[] plain = {0, 1, 2, (byte) 0xff, 'p', 'i', 'n', 0x7f, -128, 42};
        byte[] cipher = OpenSDKCrypto.encrypt("session", "0102030405060708", plain);
        assertFalse(Arrays.equals(plain, cipher));
        assertArrayEquals(plain, OpenSDKCrypto.decrypt("session", "0102030405060708", cipher));
        assertFalse(Arrays.equals(plain, OpenSDKCrypto.decrypt("session", "0102030405060709", cipher)));
        assertFalse(Arrays.equals(plain, OpenSDKCrypto.decrypt("other", "0102030405060708", cipher)));
    }
}
