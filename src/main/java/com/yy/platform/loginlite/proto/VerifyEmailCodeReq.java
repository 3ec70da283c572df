/*
 * Typed wrapper and builder for the VerifyEmailCodeReq message, which carries an email address and
 * several code fields next to a nested ProtoHeader and a BusiType. Builder setters write values
 * into a DynamicMessage by field name, and getters read them back out. The nested header and the
 * enum are converted on every read and write rather than stored as objects.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code VerifyEmailCodeReq} in compact form (see CompactMessage). */
public final class VerifyEmailCodeReq extends CompactMessage {

    VerifyEmailCodeReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getContext() {
        return getString("context");
    }

    public String getEmail() {
        return getString("email");
    }

    /**
     * Returns a fresh ProtoHeader around the nested message on every call, so two calls give two
     * distinct wrapper objects.
     */
    public ProtoHeader getPrheader() {
        return new ProtoHeader(getMessage("prheader"));
    }

    public BusiType getType() {
        return BusiType.forNumber(getInt("type"));
    }

    public String getOtp() {
        return getString("otp");
    }

    public String getDynCode() {
        return getString("dyn_code");
    }

    public String getCode() {
        return getString("code");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, VerifyEmailCodeReq> {
        Builder() {
            super("VerifyEmailCodeReq");
        }

        public Builder setContext(String value) {
            return set("context", value);
        }

        public Builder setEmail(String value) {
            return set("email", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            return set("prheader", value);
        }

        /**
         * Stores only the enum's number in the int field that getType() converts back. A null
         * value throws NullPointerException here.
         */
        public Builder setType(BusiType value) {
            return set("type", value.getNumber());
        }

        public Builder setOtp(String value) {
            return set("otp", value);
        }

        public Builder setDynCode(String value) {
            return set("dyn_code", value);
        }

        public Builder setCode(String value) {
            return set("code", value);
        }

        @Override
        public VerifyEmailCodeReq build() {
            return new VerifyEmailCodeReq(message());
        }
    }
}
