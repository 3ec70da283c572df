// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves; written for this project.
package com.tencent.connect.auth;

/** The app id, open id and access token of a QQ sign-in. */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
    }

}
