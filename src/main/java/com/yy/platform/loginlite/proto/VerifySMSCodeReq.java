/*
 * Typed wrapper and builder for the VerifySMSCodeReq message: a mobile number and its code fields,
 * plus a nested ProtoHeader and a BusiType. Values pass by field name between the Builder's
 * setters, the wrapped DynamicMessage and the getters. The header is rewrapped and the enum
 * re-mapped from its number each time they are read.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code VerifySMSCodeReq} in compact form (see CompactMessage). */
public final class VerifySMSCodeReq extends CompactMessage {

    VerifySMSCodeReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getContext() {
        return getString("context");
    }

    public String getMobile() {
        return getString("mobile");
    }

    /**
     * Each call builds a new ProtoHeader around the nested prheader message; nothing is cached
     * between calls.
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

    public static final class Builder extends CompactMessage.Builder<Builder, VerifySMSCodeReq> {
        Builder() {
            super("VerifySMSCodeReq");
        }

        public Builder setContext(String value) {
            return set("context", value);
        }

        public Builder setMobile(String value) {
            return set("mobile", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            return set("prheader", value);
        }

        /**
         * Only value.getNumber() is stored, so a null BusiType fails here with
         * NullPointerException rather than at build().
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
        public VerifySMSCodeReq build() {
            return new VerifySMSCodeReq(message());
        }
    }
}
