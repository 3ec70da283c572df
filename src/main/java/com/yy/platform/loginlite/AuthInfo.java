/*
 * Holds the login SDK's static state. init stores the context and app identity, and it must run
 * before anything that reads preferences, because prefs uses appContext. saveAuth keeps the uid,
 * its credit and the server clock offset, and getOtp reads them back to sign data.
 * getHeaderBuilder assembles each request header from the app identity, device id and extra map.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.yy.platform.loginlite.proto.ProtoHeader;
import com.yy.platform.loginlite.utils.LocaleUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The login SDK's state: app identity, the request header, and the logged-in uid with its credit,
 * kept in SharedPreferences. One-time passwords are HMAC-SHA256 of uid, time and data under the
 * credit and the app secret, as lowercase hex.
 */
public final class AuthInfo {
    private static final String PREFS = "yy_loginlite_auth";
    private static final String REGION_SET_KEY = "regionset";

    private static Context appContext;
    private static String appId = "";
    private static String appSecret = "";
    private static String antiBizName = "";
    private static boolean overseas;
    private static boolean enableRisk;
    private static Map<String, String> extMap;
    private static String regionSet;
    private static int abTest;

    private AuthInfo() {
    }

    static synchronized void init(Context context, String id, String secret, String bizName, boolean isOverseas,
                                  boolean isEnableRisk, Map<String, String> expand) {
        // Keeps the application context when there is one, so no activity is held in the static
        // field.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null id or secret becomes an empty string, so header building and key concatenation
        // never meet null.
        appId = id != null ? id : "";
        appSecret = secret != null ? secret : "";
        antiBizName = bizName;
        overseas = isOverseas;
        enableRisk = isEnableRisk;
        extMap = expand;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAntiBizName() {
        return antiBizName;
    }

    public static boolean isOverseas() {
        return overseas;
    }

    public static boolean isEnableRisk() {
        return enableRisk;
    }

    public static void setEnableRisk(boolean isEnableRisk) {
        enableRisk = isEnableRisk;
    }

    public static void setExtMap(Map<String, String> map) {
        extMap = map;
    }

    public static String getRegionSet() {
        return regionSet;
    }

    public static void setRegionSet(String set) {
        regionSet = set;
    }

    public static String getRegionSetKey() {
        return REGION_SET_KEY;
    }

    public static void setABTest(int type) {
        abTest = type;
    }

    public static String getAppVer() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** A random id made once per installation. */
    public static synchronized String getDeviceId() {
        // Read and created under the class lock, so two first calls cannot store different ids.
        String id = prefs().getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static ProtoHeader.Builder getHeaderBuilder() {
        ProtoHeader.Builder header = ProtoHeader.newBuilder()
                .setAppId(appId)
                .setDeviceId(getDeviceId())
                .setSys(2)
                .setAppVer(getAppVer())
                .setLang(LocaleUtils.getSystemLanguage())
                .setRegion(overseas ? "overseas" : "")
                .putExtmap("abtest", String.valueOf(abTest));
        // Added after the abtest entry, so an extMap entry with that same key replaces it.
        if (extMap != null) {
            header.putAllExtmap(extMap);
        }
        return header;
    }

    public static ProtoHeader getHeader() {
        return getHeaderBuilder().build();
    }

    public static synchronized void saveAuth(long uid, String credit, long serverTimeMillis) {
        // Example: a server time of 1,000,000 ms against a local clock of 998,000 ms stores an
        // offset of 2,000 ms. A server time of 0 or less stores an offset of 0.
        prefs().edit().putLong("uid", uid).putString("credit_" + uid, credit != null ? credit : "")
                .putLong("time_offset", serverTimeMillis > 0 ? serverTimeMillis - System.currentTimeMillis() : 0)
                .apply();
    }

    public static long getUid() {
        return prefs().getLong("uid", 0);
    }

    public static String getCredit(long uid) {
        return prefs().getString("credit_" + uid, "");
    }

    /** Drops the credit of the logged-in uid; clearUidAndName also forgets the uid. */
    public static synchronized void logout(boolean clearUidAndName) {
        long uid = getUid();
        // Only the current uid's credit is removed; credits stored under other uids stay.
        SharedPreferences.Editor editor = prefs().edit().remove("credit_" + uid);
        if (clearUidAndName) {
            editor.remove("uid");
        }
        editor.apply();
    }

    public static byte[] getOtp(String data) {
        return getOtp(getUid(), data);
    }

    /** Empty when uid has no credit. */
    public static byte[] getOtp(long uid, String data) {
        String credit = getCredit(uid);
        if (credit.isEmpty()) {
            return new byte[0];
        }
        // The local time, corrected by the saved offset, in whole seconds: 998,000 ms plus 2,000
        // ms gives 1000.
        long time = (System.currentTimeMillis() + prefs().getLong("time_offset", 0)) / 1000L;
        // For uid 42 at time 1000 with data "service", the signed text is "42:1000:service"; null
        // data signs an empty tail.
        String text = uid + ":" + time + ":" + (data != null ? data : "");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the app secret followed by the uid's credit.
            mac.init(new SecretKeySpec((appSecret + credit).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The result is the plain prefix "42:1000:" followed by the 64 lowercase hex
            // characters of the 32-byte digest, as UTF-8 bytes.
            StringBuilder hex = new StringBuilder(uid + ":" + time + ":");
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in the MAC step returns an empty array, just as a missing credit does.
            return new byte[0];
        }
    }

    public static byte[] getServiceOtp() {
        return getServiceOtp(getUid());
    }

    public static byte[] getServiceOtp(long uid) {
        // A one-time password whose signed data is the fixed word "service".
        return getOtp(uid, "service");
    }
}
