package com.igexin.sdk.message;

/** Stand-in for Getui's notification message: a plain replacement; not the real library. */
public class GTNotificationMessage {
}
