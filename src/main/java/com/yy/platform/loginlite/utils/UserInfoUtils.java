package com.yy.platform.loginlite.utils;

import com.yy.platform.loginlite.YYInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the account data (JSON: uid, credit, passport, mobile) of a login or register answer. */
public final class UserInfoUtils {
    private UserInfoUtils() {
    }

    public static void unPack(String userData, YYInfo info) {
        try {
            JSONObject json = new JSONObject(userData);
            info.mUid = json.optLong("uid");
            info.mCredit = json.optString("credit");
            info.mPassport = json.optString("passport");
            info.mMobile = json.optString("mobile");
        } catch (JSONException e) {
            info.mUid = 0;
        }
    }
}
