/*
 * Wraps an SmsRegisterReq protobuf message. Getters read user, smscode, sha1_pwd and prheader by
 * schema name, and the nested Builder writes those fields plus dyn_code, which has no getter here.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code SmsRegisterReq} in compact form (see CompactMessage). */
public final class SmsRegisterReq extends CompactMessage {

    /**
     * Package-private: instances outside the package come from the Builder.
     */
    SmsRegisterReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUser() {
        return getString("user");
    }

    public String getSmscode() {
        return getString("smscode");
    }

    public String getSha1Pwd() {
        // Returns the value as stored; no hashing happens in this class.
        return getString("sha1_pwd");
    }

    public ProtoHeader getPrheader() {
        // Wraps the nested prheader in a new ProtoHeader on each call.
        return new ProtoHeader(getMessage("prheader"));
    }

    public static final class Builder extends CompactMessage.Builder<Builder, SmsRegisterReq> {
        Builder() {
            super("SmsRegisterReq");
        }

        public Builder setUser(String value) {
            return set("user", value);
        }

        public Builder setSmscode(String value) {
            return set("smscode", value);
        }

        public Builder setSha1Pwd(String value) {
            return set("sha1_pwd", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            return set("prheader", value);
        }

        public Builder setDynCode(String value) {
            // Sets dyn_code by name.
            return set("dyn_code", value);
        }

        @Override
        public SmsRegisterReq build() {
            // Wraps what message() returns in a new SmsRegisterReq.
            return new SmsRegisterReq(message());
        }
    }
}
