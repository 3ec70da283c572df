/*
 * Typed view of CreditLoginReq: user and credit are string fields 1 and 2, and the ProtoHeader
 * prheader is field 3. Builder setters fill a DynamicMessage, build wraps it, and getters read
 * fields back by name.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code CreditLoginReq} in compact form (see CompactMessage). */
public final class CreditLoginReq extends CompactMessage {

    CreditLoginReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUser() {
        return getString("user");
    }

    public String getCredit() {
        return getString("credit");
    }

    /**
     * Returns a new wrapper on each call; with no header set, it wraps the empty default
     * ProtoHeader.
     */
    public ProtoHeader getPrheader() {
        return new ProtoHeader(getMessage("prheader"));
    }

    public static final class Builder extends CompactMessage.Builder<Builder, CreditLoginReq> {
        Builder() {
            super("CreditLoginReq");
        }

        public Builder setUser(String value) {
            return set("user", value);
        }

        public Builder setCredit(String value) {
            return set("credit", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            return set("prheader", value);
        }

        @Override
        public CreditLoginReq build() {
            return new CreditLoginReq(message());
        }
    }
}
