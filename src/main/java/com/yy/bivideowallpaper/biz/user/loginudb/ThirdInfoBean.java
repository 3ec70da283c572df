/*
 * Serializable holder for a third-party login's access token, openid, unionid, avatar, nickname
 * and sex.
 */
package com.yy.bivideowallpaper.biz.user.loginudb;

import java.io.Serializable;

public class ThirdInfoBean implements Serializable{
	public String accessToken;
	public String openid;
	public String avatar;
	public String nickname;
	public String sex;;
	public String unionid;
}
