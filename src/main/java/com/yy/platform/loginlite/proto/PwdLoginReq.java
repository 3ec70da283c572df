/*
 * Gives typed access to a protobuf PwdLoginReq held as a DynamicMessage. Each getter reads one
 * field by its proto name through CompactMessage, and the nested Builder writes the same names
 * before build() wraps the result in a new PwdLoginReq. Both constructors are package-private, so
 * code outside the package gets instances only through newBuilder() and build().
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code PwdLoginReq} in compact form (see CompactMessage). */
public final class PwdLoginReq extends CompactMessage {

    PwdLoginReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUser() {
        return getString("user");
    }

    public String getPassword() {
        return getString("password");
    }

    /**
     * Creates a fresh ProtoHeader around the prheader sub-message on each call, so repeated calls
     * return distinct wrapper objects even for the same data.
     */
    public ProtoHeader getPrheader() {
        return new ProtoHeader(getMessage("prheader"));
    }

    public String getDynCode() {
        return getString("dyn_code");
    }

    public String getSessiondata() {
        return getString("sessiondata");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, PwdLoginReq> {
        Builder() {
            super("PwdLoginReq");
        }

        public Builder setUser(String value) {
            return set("user", value);
        }

        public Builder setPassword(String value) {
            return set("password", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            return set("prheader", value);
        }

        public Builder setDynCode(String value) {
            return set("dyn_code", value);
        }

        public Builder setSessiondata(String value) {
            return set("sessiondata", value);
        }

        @Override
        public PwdLoginReq build() {
            return new PwdLoginReq(message());
        }
    }
}
