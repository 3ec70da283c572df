/*
 * Typed view of AntiVerifySdkResultReqHw, which has the same six fields with the same numbers as
 * AntiVerifySdkResultReq: biz_name, uid, result, ip, token_type, token. Setters fill a
 * DynamicMessage of this type, build wraps it, and getters read the values back by field name.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code AntiVerifySdkResultReqHw} in compact form (see CompactMessage). */
public final class AntiVerifySdkResultReqHw extends CompactMessage {

    AntiVerifySdkResultReqHw(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getBizName() {
        return getString("biz_name");
    }

    public long getUid() {
        return getLong("uid");
    }

    /**
     * Gives the empty ByteString, not null, when result is unset.
     */
    public ByteString getResult() {
        return getBytes("result");
    }

    /**
     * uint32 on the wire in a Java int: numbers from 2^31 up come back negative.
     */
    public int getIp() {
        return getInt("ip");
    }

    public int getTokenType() {
        return getInt("token_type");
    }

    public ByteString getToken() {
        return getBytes("token");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, AntiVerifySdkResultReqHw> {
        Builder() {
            super("AntiVerifySdkResultReqHw");
        }

        public Builder setBizName(String value) {
            return set("biz_name", value);
        }

        public Builder setUid(long value) {
            return set("uid", value);
        }

        /**
         * Null is refused here as in every setter, with the field name as the exception message.
         */
        public Builder setResult(ByteString value) {
            return set("result", value);
        }

        public Builder setIp(int value) {
            return set("ip", value);
        }

        public Builder setTokenType(int value) {
            return set("token_type", value);
        }

        public Builder setToken(ByteString value) {
            return set("token", value);
        }

        @Override
        public AntiVerifySdkResultReqHw build() {
            return new AntiVerifySdkResultReqHw(message());
        }
    }
}
