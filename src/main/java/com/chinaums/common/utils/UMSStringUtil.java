/*
 * Null-or-empty test for any CharSequence; whitespace counts as content.
 */
package com.chinaums.common.utils;

public class UMSStringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
