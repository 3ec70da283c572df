package com.yy.platform.loginlite.utils;

import com.yy.platform.loginlite.ThirdInfo;

import org.json.JSONObject;

/** Reads a third-party login answer: uid, credit, ts (seconds) and third_info (JSON text). */
public final class ThirdInfoUtils {
    private ThirdInfoUtils() {
    }

    public static void unPack(JSONObject json, ThirdInfo info) {
        info.mUid = json.optLong("uid");
        info.mCredit = json.optString("credit");
        info.mTS = json.optLong("ts");
        info.mThirdInfo = json.optString("third_info");
    }
}
