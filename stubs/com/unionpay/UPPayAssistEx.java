package com.unionpay;

import android.content.Context;

/**
 * Stand-in for the UnionPay payment control (billing can't be had): a plain replacement that takes
 * no payment and answers unpaid (-1: no payment control); not the real library.
 */
public class UPPayAssistEx {
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}
