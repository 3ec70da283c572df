/*
 * Mutable holder of an int code and three strings. Its toString prints all of them, verifyToken
 * included, with the int in quotes.
 */
package com.platform.riskcontrol.sdk.core.d;

public class NativeSmsResInfo {
    public int respCode;

    public String respMsg;

    public String mobileNumber;

    public String verifyToken;

    @Override
    public String toString() {
        return "NativeSmsResInfo{" +
            "respCode='" + respCode + '\'' +
            "respMsg='" + respMsg + '\'' +
            "mobileNumber='" + mobileNumber + '\'' +
            "verifyToken='" + verifyToken + '\'' +
            '}';
    }
}
