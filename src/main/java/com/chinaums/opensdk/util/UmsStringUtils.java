/*
 * Null-or-empty checks for any CharSequence; a string of spaces is not empty.
 */
package com.chinaums.opensdk.util;

public class UmsStringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
