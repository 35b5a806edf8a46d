/*
 * Converts dp to pixels with the display density, rounding to nearest: 10dp at density 2.75 gives
 * 27.5 + 0.5, which truncates to 28.
 */
package com.chinaums.common.utils;

import com.chinaums.common.utils.core.Utils;

public class UMSScreenUtil {

    public static int dp2px(float dp) {
        float density = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
