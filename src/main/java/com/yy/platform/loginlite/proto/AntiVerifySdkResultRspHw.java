/*
 * Typed view of AntiVerifySdkResultRspHw: one int32 field, res, numbered 1, set through the
 * Builder and read back by getRes.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code AntiVerifySdkResultRspHw} in compact form (see CompactMessage). */
public final class AntiVerifySdkResultRspHw extends CompactMessage {

    AntiVerifySdkResultRspHw(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Reads 0 both when res is 0 and when it was never set, since proto3 keeps no presence for it.
     */
    public int getRes() {
        return getInt("res");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, AntiVerifySdkResultRspHw> {
        Builder() {
            super("AntiVerifySdkResultRspHw");
        }

        public Builder setRes(int value) {
            return set("res", value);
        }

        @Override
        public AntiVerifySdkResultRspHw build() {
            return new AntiVerifySdkResultRspHw(message());
        }
    }
}
