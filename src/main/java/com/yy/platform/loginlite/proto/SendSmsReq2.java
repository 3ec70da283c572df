/*
 * Wraps a SendSmsReq2 protobuf message with getters and a Builder that address fields by schema
 * name through CompactMessage. It carries numeric smstype and codelen fields and a type field
 * mapped to BusiType. SendSmsReq, by contrast, keeps its SMS type and code length as strings.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code SendSmsReq2} in compact form (see CompactMessage). */
public final class SendSmsReq2 extends CompactMessage {

    /**
     * Package-private: outside code obtains instances through the Builder.
     */
    SendSmsReq2(DynamicMessage message) {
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

    public ProtoHeader getPrheader() {
        // Creates a new ProtoHeader around the nested prheader message each time.
        return new ProtoHeader(getMessage("prheader"));
    }

    public int getSmstype() {
        // Returns the raw int with no enum mapping, unlike getType.
        return getInt("smstype");
    }

    public BusiType getType() {
        // Reads type as an int and maps it with BusiType.forNumber.
        return BusiType.forNumber(getInt("type"));
    }

    public String getOtp() {
        return getString("otp");
    }

    public String getDynCode() {
        return getString("dyn_code");
    }

    public int getCodelen() {
        return getInt("codelen");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, SendSmsReq2> {
        Builder() {
            super("SendSmsReq2");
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

        public Builder setSmstype(int value) {
            return set("smstype", value);
        }

        public Builder setType(BusiType value) {
            // Stores the BusiType's number; null throws NullPointerException on getNumber().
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
        public SendSmsReq2 build() {
            // Wraps what message() returns in a new SendSmsReq2.
            return new SendSmsReq2(message());
        }
    }
}
