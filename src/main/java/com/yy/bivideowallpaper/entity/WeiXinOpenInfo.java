/*
 * Holds WeChat OAuth data: access and refresh tokens, openid, unionid, scope and expiry, all as
 * strings.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class WeiXinOpenInfo implements Serializable {

    public String access_token;
    public String refresh_token;
    public String openid;
    public String unionid;
    public String scope;
    public String expires_in;
}
