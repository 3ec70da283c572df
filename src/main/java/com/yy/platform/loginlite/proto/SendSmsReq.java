/*
 * Wraps a SendSmsReq protobuf message: getters read fields by schema name, and the nested Builder
 * sets them before build() wraps the result. Every field except prheader is a string, including
 * sms_type and codelength, so no enum or number conversion takes place.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code SendSmsReq} in compact form (see CompactMessage). */
public final class SendSmsReq extends CompactMessage {

    /**
     * Package-private, so instances outside the package come from newBuilder().build().
     */
    SendSmsReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUser() {
        return getString("user");
    }

    public String getSmsType() {
        return getString("sms_type");
    }

    public ProtoHeader getPrheader() {
        // Each call wraps the nested prheader message in a fresh ProtoHeader.
        return new ProtoHeader(getMessage("prheader"));
    }

    public String getCodelength() {
        // Returned as text, not as an int like codelen in SendEmailReq and SendSmsReq2.
        return getString("codelength");
    }

    public String getDynCode() {
        return getString("dyn_code");
    }

    public String getSessiondata() {
        return getString("sessiondata");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, SendSmsReq> {
        Builder() {
            super("SendSmsReq");
        }

        public Builder setUser(String value) {
            return set("user", value);
        }

        public Builder setSmsType(String value) {
            return set("sms_type", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            // Hands the ProtoHeader to the inherited set helper under the prheader name.
            return set("prheader", value);
        }

        public Builder setCodelength(String value) {
            return set("codelength", value);
        }

        public Builder setDynCode(String value) {
            return set("dyn_code", value);
        }

        public Builder setSessiondata(String value) {
            return set("sessiondata", value);
        }

        @Override
        public SendSmsReq build() {
            // Wraps what message() returns in a new SendSmsReq.
            return new SendSmsReq(message());
        }
    }
}
