/*
 * Gives typed access to a QrConfirmReq protobuf message. Getters read its string fields and
 * prheader sub-message by proto name through CompactMessage, and the nested Builder writes the
 * same names before build() wraps the message. With package-private constructors, outside code
 * reaches instances only through newBuilder() and build().
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DynamicMessage;

/** Protobuf message {@code QrConfirmReq} in compact form (see CompactMessage). */
public final class QrConfirmReq extends CompactMessage {

    QrConfirmReq(DynamicMessage message) {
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
     * Returns a newly created ProtoHeader around the prheader sub-message on every call, so two
     * calls never yield the same wrapper object.
     */
    public ProtoHeader getPrheader() {
        return new ProtoHeader(getMessage("prheader"));
    }

    public static final class Builder extends CompactMessage.Builder<Builder, QrConfirmReq> {
        Builder() {
            super("QrConfirmReq");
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
        public QrConfirmReq build() {
            return new QrConfirmReq(message());
        }
    }
}
