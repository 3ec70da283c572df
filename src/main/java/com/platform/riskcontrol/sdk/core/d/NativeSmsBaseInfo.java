/*
 * Mutable holder of six public strings, each null until assigned. Its toString prints every field,
 * appKey included, each quoted and with no separators between fields.
 */
package com.platform.riskcontrol.sdk.core.d;

public class NativeSmsBaseInfo {

    public String appId;

    public String appKey;

    public String yyUid;

    public String userIp;

    public String devId;

    public String language;

    @Override
    public String toString() {
        return "NativeSmsBaseInfo{" +
            "appId='" + appId + '\'' +
            "appKey='" + appKey + '\'' +
            "yyUid='" + yyUid + '\'' +
            "userIp='" + userIp + '\'' +
            "devId='" + devId + '\'' +
            "language='" + language + '\'' +
            '}';
    }
}
