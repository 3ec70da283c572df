/*
 * Gives typed access to a QuickBindLgnRes protobuf message of three string fields, read and
 * written by proto name through CompactMessage and its Builder.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code QuickBindLgnRes} in compact form (see CompactMessage). */
public final class QuickBindLgnRes extends CompactMessage {

    QuickBindLgnRes(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The result code is a string here, not an int mapped to Errcode as in the Rsp messages, so no
     * enum conversion is offered.
     */
    public String getRescode() {
        return getString("rescode");
    }

    public String getResmsg() {
        return getString("resmsg");
    }

    public String getData() {
        return getString("data");
    }

    public static final class Builder extends CompactMessage.Builder<Builder, QuickBindLgnRes> {
        Builder() {
            super("QuickBindLgnRes");
        }

        public Builder setRescode(String value) {
            return set("rescode", value);
        }

        public Builder setResmsg(String value) {
            return set("resmsg", value);
        }

        public Builder setData(String value) {
            return set("data", value);
        }

        @Override
        public QuickBindLgnRes build() {
            return new QuickBindLgnRes(message());
        }
    }
}
