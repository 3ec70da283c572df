/*
 * Typed view of AntiGetSdkCodeRspHw, laid out like AntiGetSdkCodeRsp with uid as field 1 and code
 * bytes as field 2. The Builder fills a DynamicMessage and build wraps it for the getters.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code AntiGetSdkCodeRspHw} in compact form (see CompactMessage). */
public final class AntiGetSdkCodeRspHw extends CompactMessage {

    AntiGetSdkCodeRspHw(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getUid() {
        return getLong("uid");
    }

    /**
     * Returns the empty ByteString when code was never set or was sent empty, because proto3
     * cannot tell those apart.
     */
    public ByteString getCode() {
        return getBytes("code");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, AntiGetSdkCodeRspHw> {
        Builder() {
            super("AntiGetSdkCodeRspHw");
        }

        public Builder setUid(long value) {
            return set("uid", value);
        }

        /**
         * Null is refused with a NullPointerException carrying the field name.
         */
        public Builder setCode(ByteString value) {
            return set("code", value);
        }

        @Override
        public AntiGetSdkCodeRspHw build() {
            return new AntiGetSdkCodeRspHw(message());
        }
    }
}
