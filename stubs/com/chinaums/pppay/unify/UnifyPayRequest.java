package com.chinaums.pppay.unify;

/** Stand-in for the unified pay plug-in's request (channel and order data): a plain replacement; not the real library. */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
