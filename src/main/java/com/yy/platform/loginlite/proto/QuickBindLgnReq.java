/*
 * Gives typed access to a QuickBindLgnReq protobuf message made of plain string fields plus a
 * string-to-string map named ext, all read by proto name through CompactMessage. The nested
 * Builder writes the same names, and build() wraps the assembled message. Unlike the login and QR
 * requests, this message has no prheader sub-message, so no ProtoHeader wrapper is involved. Both
 * constructors are package-private, so outside code starts from newBuilder().
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code QuickBindLgnReq} in compact form (see CompactMessage). */
public final class QuickBindLgnReq extends CompactMessage {

    QuickBindLgnReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getContext() {
        return getString("context");
    }

    public String getAppid() {
        return getString("appid");
    }

    public String getSubappid() {
        return getString("subappid");
    }

    public String getStoken() {
        return getString("stoken");
    }

    public String getChannel() {
        return getString("channel");
    }

    public String getToken() {
        return getString("token");
    }

    public String getThirdAppid() {
        return getString("third_appid");
    }

    public String getUserip() {
        return getString("userip");
    }

    public String getRegion() {
        return getString("region");
    }

    /**
     * Reads the map stored under ext, not extmap as in the response messages; putExt and putAllExt
     * in the Builder write to this same field.
     */
    public java.util.Map<String, String> getExtMap() {
        return getMap("ext");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, QuickBindLgnReq> {
        /**
         * The name passed to super selects the QuickBindLgnReq message type whose fields the
         * setters below address by string.
         */
        Builder() {
            super("QuickBindLgnReq");
        }

        public Builder setContext(String value) {
            return set("context", value);
        }

        public Builder setAppid(String value) {
            return set("appid", value);
        }

        public Builder setSubappid(String value) {
            return set("subappid", value);
        }

        public Builder setStoken(String value) {
            return set("stoken", value);
        }

        public Builder setChannel(String value) {
            return set("channel", value);
        }

        public Builder setToken(String value) {
            return set("token", value);
        }

        public Builder setThirdAppid(String value) {
            return set("third_appid", value);
        }

        public Builder setUserip(String value) {
            return set("userip", value);
        }

        public Builder setRegion(String value) {
            return set("region", value);
        }

        public Builder putExt(String key, String value) {
            return put("ext", key, value);
        }

        /**
         * Copies every entry of values into ext in one call, whereas putExt adds a single key and
         * value.
         */
        public Builder putAllExt(java.util.Map<String, String> values) {
            return putAll("ext", values);
        }

        @Override
        public QuickBindLgnReq build() {
            return new QuickBindLgnReq(message());
        }
    }
}
