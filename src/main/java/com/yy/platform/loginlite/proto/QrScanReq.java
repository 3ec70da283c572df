/*
 * Gives typed access to a QrScanReq protobuf message. Getters read its string fields and the
 * prheader sub-message by proto name through CompactMessage, and the nested Builder sets the same
 * names before build() wraps the message. Both constructors are package-private, so outside code
 * uses newBuilder() and build() to get instances.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code QrScanReq} in compact form (see CompactMessage). */
public final class QrScanReq extends CompactMessage {

    QrScanReq(DynamicMessage message) {
        super(message);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUser() {
        return getString("user");
    }

    public String getQrcodeId() {
        return getString("qrcode_id");
    }

    public String getOtp() {
        return getString("otp");
    }

    /**
     * Wraps the prheader sub-message in a new ProtoHeader each time it is called, so results are
     * separate objects even for identical data.
     */
    public ProtoHeader getPrheader() {
        return new ProtoHeader(getMessage("prheader"));
    }

    public static final class Builder extends CompactMessage.Builder<Builder, QrScanReq> {
        Builder() {
            super("QrScanReq");
        }

        public Builder setUser(String value) {
            return set("user", value);
        }

        public Builder setQrcodeId(String value) {
            return set("qrcode_id", value);
        }

        public Builder setOtp(String value) {
            return set("otp", value);
        }

        public Builder setPrheader(ProtoHeader value) {
            return set("prheader", value);
        }

        @Override
        public QrScanReq build() {
            return new QrScanReq(message());
        }
    }
}
