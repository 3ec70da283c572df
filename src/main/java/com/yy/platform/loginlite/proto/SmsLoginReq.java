/*
 * Wraps an SmsLoginReq protobuf message, reading fields by schema name and building new messages
 * with the nested Builder. Every field is a string except prheader, which comes back as a new
 * ProtoHeader.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code SmsLoginReq} in compact form (see CompactMessage). */
public final class SmsLoginReq extends CompactMessage {

    /**
     * Package-private: code outside the package creates instances through the Builder.
     */
    SmsLoginReq(DynamicMessage message) {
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

    public ProtoHeader getPrheader() {
        // Wraps the nested prheader message in a fresh ProtoHeader on each call.
        return new ProtoHeader(getMessage("prheader"));
    }

    public String getDynCode() {
        return getString("dyn_code");
    }

    public String getSessiondata() {
        return getString("sessiondata");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, SmsLoginReq> {
        Builder() {
            super("SmsLoginReq");
        }

        public Builder setUser(String value) {
            return set("user", value);
        }

        public Builder setSmscode(String value) {
            return set("smscode", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            // Stores the given ProtoHeader under prheader via the inherited set helper.
            return set("prheader", value);
        }

        public Builder setDynCode(String value) {
            return set("dyn_code", value);
        }

        public Builder setSessiondata(String value) {
            return set("sessiondata", value);
        }

        @Override
        public SmsLoginReq build() {
            // Wraps what message() returns in a new SmsLoginReq.
            return new SmsLoginReq(message());
        }
    }
}
