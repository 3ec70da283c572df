/*
 * Typed view of BindMobileReq: user, mobile, smscode and otp are string fields 1 to 4, and the
 * ProtoHeader prheader is field 5. Builder setters fill a DynamicMessage, build wraps it, and
 * getters read fields back by name.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code BindMobileReq} in compact form (see CompactMessage). */
public final class BindMobileReq extends CompactMessage {

    BindMobileReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUser() {
        return getString("user");
    }

    public String getMobile() {
        return getString("mobile");
    }

    public String getSmscode() {
        return getString("smscode");
    }

    public String getOtp() {
        return getString("otp");
    }

    /**
     * Wraps the stored header in a new ProtoHeader on each call; if prheader was never set, the
     * wrapper holds the default instance with every field empty.
     */
    public ProtoHeader getPrheader() {
        return new ProtoHeader(getMessage("prheader"));
    }

    public static final class Builder extends CompactMessage.Builder<Builder, BindMobileReq> {
        Builder() {
            super("BindMobileReq");
        }

        public Builder setUser(String value) {
            return set("user", value);
        }

        public Builder setMobile(String value) {
            return set("mobile", value);
        }

        public Builder setSmscode(String value) {
            return set("smscode", value);
        }

        public Builder setOtp(String value) {
            return set("otp", value);
        }

        /**
         * set stores the header's DynamicMessage, not the wrapper, and throws on null.
         */
        public Builder setPrheader(ProtoHeader value) {
            return set("prheader", value);
        }

        @Override
        public BindMobileReq build() {
            return new BindMobileReq(message());
        }
    }
}
