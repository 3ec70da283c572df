/*
 * Wraps a ThirdloginReq protobuf message, held as a DynamicMessage, behind typed getters, and
 * builds one through a fluent Builder. Each getter and setter passes a field name as text to a
 * CompactMessage helper, so these strings must match the message's field names exactly, and the
 * compiler does not catch a misspelt one. Callers get a Builder from newBuilder(), chain setters,
 * then call build() to get the read-only wrapper.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code ThirdloginReq} in compact form (see CompactMessage). */
public final class ThirdloginReq extends CompactMessage {

    /**
     * Package-private, so outside code gets instances only through Builder.build(), each wrapping
     * a DynamicMessage that is already built.
     */
    ThirdloginReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getVersion() {
        return getInt("version");
    }

    public String getAppid() {
        return getString("appid");
    }

    public String getChannel() {
        return getString("channel");
    }

    public String getToken() {
        return getString("token");
    }

    public int getTokenType() {
        return getInt("token_type");
    }

    public String getOpenid() {
        return getString("openid");
    }

    public String getUid() {
        return getString("uid");
    }

    public String getOptToken() {
        return getString("opt_token");
    }

    public String getAuthUrl() {
        return getString("auth_url");
    }

    public String getDeviceid() {
        return getString("deviceid");
    }

    public int getClientSys() {
        return getInt("client_sys");
    }

    public String getExtInfo() {
        return getString("ext_info");
    }

    public String getRegion() {
        return getString("region");
    }

    /**
     * The text passed to the base constructor names the message type and matches this class's
     * message. Each setter below writes one field of that message by name and returns a Builder,
     * so calls can be chained.
     */
    public static final class Builder extends CompactMessage.Builder<Builder, ThirdloginReq> {
        Builder() {
            super("ThirdloginReq");
        }

        public Builder setVersion(int value) {
            return set("version", value);
        }

        public Builder setAppid(String value) {
            return set("appid", value);
        }

        public Builder setChannel(String value) {
            return set("channel", value);
        }

        public Builder setToken(String value) {
            return set("token", value);
        }

        public Builder setTokenType(int value) {
            return set("token_type", value);
        }

        public Builder setOpenid(String value) {
            return set("openid", value);
        }

        public Builder setUid(String value) {
            return set("uid", value);
        }

        public Builder setOptToken(String value) {
            return set("opt_token", value);
        }

        public Builder setAuthUrl(String value) {
            return set("auth_url", value);
        }

        public Builder setDeviceid(String value) {
            return set("deviceid", value);
        }

        public Builder setClientSys(int value) {
            return set("client_sys", value);
        }

        public Builder setExtInfo(String value) {
            return set("ext_info", value);
        }

        public Builder setRegion(String value) {
            return set("region", value);
        }

        @Override
        public ThirdloginReq build() {
            // Wraps the base builder's message() in a new ThirdloginReq, so every call to build()
            // returns another wrapper object.
            return new ThirdloginReq(message());
        }
    }
}
