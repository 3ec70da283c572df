package com.yy.platform.loginlite;

/**
 * The account a third-party login answered with. mThirdInfo is the third party's own data as JSON
 * (openid, accessToken, nickname, avatar, sex, unionid). mTS is the server time in seconds.
 */
public class ThirdInfo {
    public long mUid;
    public String mCredit = "";
    public long mTS;
    public String mThirdInfo = "";

    @Override
    public String toString() {
        return "ThirdInfo{mUid=" + mUid + ", mTS=" + mTS + ", mThirdInfo=" + mThirdInfo + "}";
    }
}
