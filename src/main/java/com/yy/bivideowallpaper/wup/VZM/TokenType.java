/*
 * Two labelled constants with codes 1 and 2 are registered at array slots 0 and 1 as the class
 * loads, and toString returns the label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class TokenType {
    private static TokenType[] values = new TokenType[2];
    private String name = new String();

    static {
        new TokenType(0, 1, "E_TOKEN_CREDIT");
        new TokenType(1, 2, "E_TOKEN_OTP");
    }

    private TokenType(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
