/*
 * Typed wrapper and builder for the ThirdloginRsp message. It has four string fields (rescode,
 * message, data and stoken), read and written by field name through CompactMessage. From outside
 * the package, newBuilder(), chained setters and build() are the only way to create one.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code ThirdloginRsp} in compact form (see CompactMessage). */
public final class ThirdloginRsp extends CompactMessage {

    ThirdloginRsp(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The result code arrives as text, not as a number, so converting it to an int is left to the
     * caller.
     */
    public String getRescode() {
        return getString("rescode");
    }

    public String getMessage() {
        return getString("message");
    }

    public String getData() {
        return getString("data");
    }

    public String getStoken() {
        return getString("stoken");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, ThirdloginRsp> {
        Builder() {
            super("ThirdloginRsp");
        }

        public Builder setRescode(String value) {
            return set("rescode", value);
        }

        public Builder setMessage(String value) {
            return set("message", value);
        }

        public Builder setData(String value) {
            return set("data", value);
        }

        public Builder setStoken(String value) {
            return set("stoken", value);
        }

        @Override
        public ThirdloginRsp build() {
            return new ThirdloginRsp(message());
        }
    }
}
