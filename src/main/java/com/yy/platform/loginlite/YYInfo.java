package com.yy.platform.loginlite;

/** The account a login or registration answered with. mTS is the server time in seconds. */
public class YYInfo {
    public long mUid;
    public String mCredit = "";
    public String mPassport = "";
    public String mMobile = "";
    public long mTS;
    public boolean mIsNewUser;
    public String mUrl = "";

    @Override
    public String toString() {
        return "YYInfo{mUid=" + mUid + ", mPassport='" + mPassport + "', mMobile='" + mMobile
                + "', mTS=" + mTS + ", mIsNewUser=" + mIsNewUser + ", mUrl='" + mUrl + "'}";
    }
}
