package com.igexin.sdk.message;

/** Stand-in for Getui's pass-through message (its payload bytes): a plain replacement; not the real library. */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
