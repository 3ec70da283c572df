/*
 * Eight error constants are built while the class loads, each holding a negative numeric code and
 * a label. Three of them are also kept in public static fields, and getCode and toString return
 * the code and the label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class ErrorCode {
    private static ErrorCode[] values = new ErrorCode[8];
    private String message = new String();

    /**
     * This constant is initialized before the static block, since static initializers run in
     * textual order, and it relies on values already being allocated above it.
     */
    public static final ErrorCode notExist = new ErrorCode(0, -104, "E_ERROR_CODE_NOT_EXIST");
    /**
     * These are blank finals that get their values inside the static block; each must be assigned
     * exactly once there, or the class will not compile.
     */
    public static final ErrorCode momentDelete;
    public static final ErrorCode commentDelete;

    static {
        new ErrorCode(1, -109, "E_ERROR_CODE_INVAILDINPUT");
        new ErrorCode(2, -111, "E_ERROR_CODE_UNIQUE");
        momentDelete = new ErrorCode(3, -600, "E_ERROR_CODE_MOMENT_DELETE");
        commentDelete = new ErrorCode(4, -601, "E_ERROR_CODE_COMMENT_DELETE");
        new ErrorCode(5, -701, "E_ERROR_CODE_PAYMENT_TOO_FAST");
        new ErrorCode(6, -702, "E_ERROR_CODE_PAYMENT_DUPLICATION");
        new ErrorCode(7, -703, "E_ERROR_CODE_PAYMENT_ISVIP");
    }

    private int code;

    private ErrorCode(int index, int code, String message) {
        this.message = message;
        this.code = code;
        values[index] = this;
    }

    public int getCode() {
        return this.code;
    }

    public String toString() {
        return this.message;
    }


}
