/*
 * Gives typed access to a RegisterByCodeReq protobuf message with several string fields, a
 * prheader sub-message and an extmap string map, all read by proto name through CompactMessage.
 * The nested Builder writes the same names, and build() wraps the assembled message. Both
 * constructors are package-private, so outside the package newBuilder() is the only way in.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code RegisterByCodeReq} in compact form (see CompactMessage). */
public final class RegisterByCodeReq extends CompactMessage {

    RegisterByCodeReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getContext() {
        return getString("context");
    }

    public String getUsername() {
        return getString("username");
    }

    public String getUser() {
        return getString("user");
    }

    /**
     * Wraps the prheader sub-message in a new ProtoHeader on each call, so results are never the
     * same object twice.
     */
    public ProtoHeader getPrheader() {
        return new ProtoHeader(getMessage("prheader"));
    }

    public String getCode() {
        return getString("code");
    }

    public String getSha1Pwd() {
        return getString("sha1_pwd");
    }

    public String getDynCode() {
        return getString("dyn_code");
    }

    /**
     * Returns the extmap map field, which the Builder fills one pair at a time with putExtmap or
     * in bulk with putAllExtmap.
     */
    public java.util.Map<String, String> getExtmapMap() {
        return getMap("extmap");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, RegisterByCodeReq> {
        Builder() {
            super("RegisterByCodeReq");
        }

        public Builder setContext(String value) {
            return set("context", value);
        }

        public Builder setUsername(String value) {
            return set("username", value);
        }

        public Builder setUser(String value) {
            return set("user", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            return set("prheader", value);
        }

        public Builder setCode(String value) {
            return set("code", value);
        }

        public Builder setSha1Pwd(String value) {
            return set("sha1_pwd", value);
        }

        public Builder setDynCode(String value) {
            return set("dyn_code", value);
        }

        public Builder putExtmap(String key, String value) {
            return put("extmap", key, value);
        }

        public Builder putAllExtmap(java.util.Map<String, String> values) {
            return putAll("extmap", values);
        }

        @Override
        public RegisterByCodeReq build() {
            return new RegisterByCodeReq(message());
        }
    }
}
