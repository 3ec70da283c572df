/*
 * Mutable holder for a result code, a message, an info string and a UI width and height. Its
 * toString prints all five with no separators between them.
 */
package com.platform.riskcontrol.sdk.core.d;

public class ChallengeInfo {
    public int resCode;
    public String resMsg;
    public String caInfo;
    public int uiWidth;
    public int uiHeight;

    @Override
    public String toString() {
        return "ChallengeInfo{" +
            "resCode='" + resCode + '\'' +
            "resMsg='" + resMsg + '\'' +
            "cainfo='" + caInfo + '\'' +
            "uiwidth='" + uiWidth + '\'' +
            "uiheight='" + uiHeight + '\'' +
            '}';
    }
}
