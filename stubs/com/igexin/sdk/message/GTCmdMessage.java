package com.igexin.sdk.message;

/** Stand-in for Getui's command-result message: a plain replacement; not the real library. */
public class GTCmdMessage {
}
