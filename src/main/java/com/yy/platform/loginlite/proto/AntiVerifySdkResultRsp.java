/*
 * Typed view of AntiVerifySdkResultRsp, which holds a single int32 field res numbered 1; the
 * Builder sets it and build wraps the DynamicMessage.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code AntiVerifySdkResultRsp} in compact form (see CompactMessage). */
public final class AntiVerifySdkResultRsp extends CompactMessage {

    AntiVerifySdkResultRsp(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * An unset res reads as 0, and proto3 does not write 0 on the wire, so 0 and absent cannot be
     * told apart.
     */
    public int getRes() {
        return getInt("res");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, AntiVerifySdkResultRsp> {
        Builder() {
            super("AntiVerifySdkResultRsp");
        }

        public Builder setRes(int value) {
            return set("res", value);
        }

        @Override
        public AntiVerifySdkResultRsp build() {
            return new AntiVerifySdkResultRsp(message());
        }
    }
}
