/*
 * Typed view of the AntiGetSdkCodeReq message, whose fields biz_name, uid, ip and client_ver are
 * numbered 1 to 4 by ProtoSchema. Builder setters fill a DynamicMessage of that type and build
 * wraps the result. Each getter reads one field back by name and gives the proto3 default for a
 * field that was never set.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code AntiGetSdkCodeReq} in compact form (see CompactMessage). */
public final class AntiGetSdkCodeReq extends CompactMessage {

    AntiGetSdkCodeReq(DynamicMessage message) {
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
     * ip is uint32 in the schema but held in an int, so values above 2147483647 read back
     * negative.
     */
    public int getIp() {
        return getInt("ip");
    }

    public String getClientVer() {
        return getString("client_ver");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, AntiGetSdkCodeReq> {
        Builder() {
            super("AntiGetSdkCodeReq");
        }

        public Builder setBizName(String value) {
            return set("biz_name", value);
        }

        public Builder setUid(long value) {
            return set("uid", value);
        }

        public Builder setIp(int value) {
            return set("ip", value);
        }

        public Builder setClientVer(String value) {
            return set("client_ver", value);
        }

        @Override
        public AntiGetSdkCodeReq build() {
            return new AntiGetSdkCodeReq(message());
        }
    }
}
