package com.yy.platform.loginlite.proto;

/** Protobuf enum {@code BusiType}: what a verification code is asked for. */
public enum BusiType {
    BUSI_DEFAULT(0),
    BUSI_REGISTER(1),
    BUSI_LOGIN(2),
    BUSI_MODIFY_PASSWORD(3),
    BUSI_BIND_MOBILE(4);

    private final int value;

    BusiType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /** Null for a number with no constant, as generated enums answer. */
    public static BusiType forNumber(int value) {
        for (BusiType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
