/*
 * Maps the register service's result numbers 0 to 6 to constants, with UNRECOGNIZED standing for
 * any other number.
 */
package com.yy.platform.loginlite.proto;

/** Protobuf enum {@code ClientRegisterErr}: result codes of the register service. */
public enum ClientRegisterErr {
    CSUCCESS(0),
    CERR_NEXT_VER(1),
    CERR_VCODE_ERR(2),
    CERR_SMSCODE_ERR(3),
    CERR_USER_EXIST(4),
    CERR_USER_NOT_EXIST(5),
    CERR_PARAM(6),
    UNRECOGNIZED(-1);

    private final int value;

    ClientRegisterErr(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * The search skips UNRECOGNIZED, so forNumber(-1) and forNumber(7) both end at the final
     * return of UNRECOGNIZED.
     */
    public static ClientRegisterErr forNumber(int value) {
        for (ClientRegisterErr code : values()) {
            if (code.value == value && code != UNRECOGNIZED) {
                return code;
            }
        }
        return UNRECOGNIZED;
    }
}
