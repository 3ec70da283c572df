/*
 * Typed view of AntiGetSdkCodeReqHw, which has the same biz_name, uid and ip fields 1 to 3 as
 * AntiGetSdkCodeReq but no client_ver. Builder setters fill a DynamicMessage, build wraps it, and
 * getters read fields back by name.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code AntiGetSdkCodeReqHw} in compact form (see CompactMessage). */
public final class AntiGetSdkCodeReqHw extends CompactMessage {

    AntiGetSdkCodeReqHw(DynamicMessage message) {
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

    public int getIp() {
        return getInt("ip");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, AntiGetSdkCodeReqHw> {
        Builder() {
            super("AntiGetSdkCodeReqHw");
        }

        public Builder setBizName(String value) {
            return set("biz_name", value);
        }

        /**
         * uid is uint64 in the schema and kept in a long, so values of 2^63 and above appear
         * negative.
         */
        public Builder setUid(long value) {
            return set("uid", value);
        }

        public Builder setIp(int value) {
            return set("ip", value);
        }

        @Override
        public AntiGetSdkCodeReqHw build() {
            return new AntiGetSdkCodeReqHw(message());
        }
    }
}
