/*
 * Base64 through android.util.Base64, where encoding puts all output on one line. base64EncodeFile
 * reads the whole file into memory before encoding it.
 */
package com.chinaums.encrypt_utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CommonUtil {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /** The file's bytes in base64, or null when it can't be read. */
    public static String base64EncodeFile(String path) {
        try {
            return base64Encode(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            return null;
        }
    }
}
