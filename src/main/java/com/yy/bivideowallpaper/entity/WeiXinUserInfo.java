/*
 * Holds a WeChat user profile and turns it into a JSON string.
 */
package com.yy.bivideowallpaper.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinUserInfo {
    public String openid;
    public String nickname;
    public int sex;
    public String headimgurl;

    public String city;
    public String country;
    public String province;
    public String unionid;

    /**
     * Puts all eight fields into an org.json JSONObject, where put() drops any key whose value is
     * null. On JSONException it prints the stack trace and still returns the keys added so far.
     */
    public String getJsonString() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("openid", openid);
            jo.put("nickname", nickname);
            jo.put("sex", sex);
            jo.put("headimgurl", headimgurl);
            jo.put("city", city);
            jo.put("province", province);
            jo.put("country", country);
            jo.put("unionid", unionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
