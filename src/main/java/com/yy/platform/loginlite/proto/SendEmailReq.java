/*
 * Wraps a SendEmailReq protobuf message and reads or writes its fields by schema name through
 * CompactMessage helpers. The nested Builder fills the fields, and build() wraps the result. The
 * type field is stored as a number and read back as a BusiType.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code SendEmailReq} in compact form (see CompactMessage). */
public final class SendEmailReq extends CompactMessage {

    /**
     * Package-private: outside the package, instances come only from the Builder.
     */
    SendEmailReq(DynamicMessage message) {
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

    public ProtoHeader getPrheader() {
        // Builds a new ProtoHeader around the nested prheader message on every call.
        return new ProtoHeader(getMessage("prheader"));
    }

    public BusiType getType() {
        // Converts the stored number with BusiType.forNumber; there is no raw-int getter for this
        // field.
        return BusiType.forNumber(getInt("type"));
    }

    public String getOtp() {
        return getString("otp");
    }

    public String getDynCode() {
        return getString("dyn_code");
    }

    public int getCodelen() {
        // Returned as an int here, unlike codelength in SendSmsReq, which is a string.
        return getInt("codelen");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, SendEmailReq> {
        Builder() {
            super("SendEmailReq");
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

        public Builder setType(BusiType value) {
            // Stores value.getNumber(); passing null throws NullPointerException.
            return set("type", value.getNumber());
        }

        public Builder setOtp(String value) {
            return set("otp", value);
        }

        public Builder setDynCode(String value) {
            return set("dyn_code", value);
        }

        public Builder setCodelen(int value) {
            return set("codelen", value);
        }

        @Override
        public SendEmailReq build() {
            // Wraps what message() returns in a new SendEmailReq.
            return new SendEmailReq(message());
        }
    }
}
