package com.yy.platform.loginlite.proto;

/**
 * Protobuf enum {@code Errcode}: result codes of the login service. The numbers the app reads
 * (LoginUDBClient.validateAndLogin) are 1 second verification, 4 locked, 5 frozen, 6 banned, 20
 * invalid credit and 21 expired credit.
 */
public enum Errcode {
    SUCCESS(0),
    NEXT_VER(1),
    VCODE_ERR(2),
    PASSWORD_ERR(3),
    USER_LOCKED(4),
    USER_FROZEN(5),
    USER_BANNED(6),
    SMSCODE_ERR(7),
    USER_NOT_EXIST(8),
    PARAM_ERR(9),
    CREDIT_INVALID(20),
    CREDIT_EXPIRED(21),
    UNRECOGNIZED(-1);

    private final int value;

    Errcode(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    public static Errcode forNumber(int value) {
        for (Errcode code : values()) {
            if (code.value == value && code != UNRECOGNIZED) {
                return code;
            }
        }
        return UNRECOGNIZED;
    }
}
