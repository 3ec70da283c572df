// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves; written for this project.
// No ad is there: every load reports "no ad" to its listener.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error every load of this stand-in ends with. */
    public static AdError noAd() {
        return new AdError(5004, "no ad");
    }
}
