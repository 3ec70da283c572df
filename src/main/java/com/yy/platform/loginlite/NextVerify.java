package com.yy.platform.loginlite;

/** A second verification the service asks for: mDynVer names the verification page or script. */
public class NextVerify {
    public String mDynVer = "";

    @Override
    public String toString() {
        return "NextVerify{mDynVer='" + mDynVer + "'}";
    }
}
