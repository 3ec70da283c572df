/*
 * Keeps per-user login data in preferences, and answers login-state questions from the stored
 * current uid. Each value is stored under a key made of a prefix plus a uid. The current uid,
 * written by saveCurrentUid, is where most lookups start: getUserId, getCurrentUserProfile,
 * isLoggedIn and the phone and honor checks all read it first, and a missing value reads as -1.
 * Profiles are stored as Base64 of their Jce bytes and decoded on read. Most methods are
 * synchronized on the class, and getUserId keeps a one-entry in-memory cache of the last UserId it
 * built.
 */
package com.yy.bivideowallpaper.biz.user.login;

import android.text.TextUtils;
import android.util.Base64;

import com.duowan.taf.jce.JceInputStream;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.LoginType;
import com.yy.bivideowallpaper.wup.VZM.UserId;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

public class LoginCache {

    /**
     * The uid that cachedUserId was built for. It starts at -2, which differs from the -1 read
     * when no uid is stored, so with no saved user the first getUserId call builds a fresh UserId.
     */
    private static long cachedUid = -2;
    private static UserId cachedUserId = null;

    /*保存访问令牌*/
    public static synchronized void saveAccessToken(long uid, String accessToken) {
        // Each uid gets its own key, e.g. uid 42 gives access_token_42, so data for several
        // accounts can sit side by side.
        PreferenceUtils.putString2("access_token_" + uid, accessToken);
    }

    /*保存凭证信息*/
    public static synchronized void saveCredit(long uid, String credit) {
        PreferenceUtils.putString2("login_credit_" + uid, credit);
    }

    /*保存openId*/
    public static synchronized void saveOpenId(long uid, String openId) {
        PreferenceUtils.putString2("login_openid_" + uid, openId);
    }

    /*获取openId*/
    public synchronized static String getOpenId(long uid) {
        return PreferenceUtils.getString("login_openid_" + uid, "");
    }

    /*保存用户资料*/
    public synchronized static void saveUserProfile(UserProfile userProfile) {
        // Profiles with no base or with uid -1 are not written. The key uses the uid inside the
        // profile, so getUserProfile finds it only when asked with that same uid.
        if (userProfile != null && userProfile.tBase != null && userProfile.tBase.lUid != -1L) {
            PreferenceUtils.putString2("user_profile_" + userProfile.tBase.lUid,
                    Base64.encodeToString(userProfile.toByteArray(), Base64.DEFAULT));
        }
    }

    /*获取用户资料*/
    public synchronized static UserProfile getUserProfile(long uid) {
        String data = PreferenceUtils.getString("user_profile_" + uid, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            JceInputStream jceInputStream = null;
            UserProfile userProfile = null;
            // If Base64 decoding throws, the method returns null. If readFrom throws partway, it
            // returns the profile object already created, partly filled.
            try {
                jceInputStream = new JceInputStream(Base64.decode(data, Base64.DEFAULT));
                userProfile = new UserProfile();
                userProfile.readFrom(jceInputStream);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return userProfile;
        }
    }

    /*获取userid*/
    public synchronized static UserId getUserId() {
        final long currentUid = getCurrentUid();
        // The cache is keyed only on the uid. While the current uid stays the same, the earlier
        // UserId is returned as is, including the token it was built with.
        if (currentUid == cachedUid) {
            return cachedUserId;
        } else {
            cachedUid = currentUid;
            UserId userId = new UserId();
            // With no stored user (-1), lUid and sToken keep their defaults, and only device id,
            // app info and token type are filled.
            if (currentUid != -1) {
                userId.lUid = currentUid;
                userId.sToken = getAccessToken(currentUid);
            }
            userId.sGuid = AppUtils.getDeviceId();
            userId.sVersion = AppUtils.getAppInfo();
            userId.iTokenType = 1;
            cachedUserId = userId;
            return userId;
        }
    }

    /*保存当前用户*/
    public synchronized static void saveCurrentUid(long uid) {
        // This single value is what isLoggedIn, getUserId and getCurrentUserProfile read to decide
        // who the user is.
        PreferenceUtils.putLong2("user_curr_uid_", uid);
    }

    /*获取当前用户*/
    public synchronized static long getCurrentUid() {
        return PreferenceUtils.getLong("user_curr_uid_", -1);
    }


    /*获取当前用户访问token*/
    public synchronized static String getAccessToken(long uid) {
        return PreferenceUtils.getString("access_token_" + uid, "");
    }

    /*获取当前用户资料*/
    public synchronized static UserProfile getCurrentUserProfile() {
        final long currentUid = getCurrentUid();
        // Only positive uids count as a user, the same rule isLoggedIn uses, so the -1 default
        // yields null.
        if (currentUid > 0) {
            return getUserProfile(currentUid);
        } else {
            return null;
        }
    }

    public synchronized static String getCredit(long uid) {
        return PreferenceUtils.getString("login_credit_" + uid, "");
    }

    public static boolean needVerifyPhone() {
        // Reads true when the preference has never been written.
        return PreferenceUtils.getBooleanRes(R.string.pre_key_need_verify_phone, true);
    }

    /**
     * Returns true for a logged-in user whose profile has a phone number. When logged out, or with
     * no profile or an empty phone, the result is the negation of needVerifyPhone, so it is true
     * only once that preference holds false.
     */
    public static boolean isPhoneVerificationNeeded() {
        boolean verificationNeeded = false;
        if (LoginCache.isLoggedIn()) {
            UserProfile userProfile = LoginCache.getCurrentUserProfile();
            if (userProfile == null || userProfile.tBase == null || TextUtils.isEmpty(userProfile.tBase.sPhone)) {
                if (!needVerifyPhone()) {
                    verificationNeeded = true;
                }
            } else {
                verificationNeeded = true;
            }
        } else {
            if (!needVerifyPhone()) {
                verificationNeeded = true;
            }
        }

        return verificationNeeded;
    }

    public synchronized static boolean isLoggedIn() {
        return getCurrentUid() > 0;
    }

    public synchronized static void saveLoginMethod(long uid, LoginType loginType) {
        // Stores the LoginType's integer value; getLoginMethod reads -1 when none was saved.
        PreferenceUtils.putInt2("login_method_" + uid, loginType.getValue());
    }

    public static synchronized int getLoginMethod(long uid) {
        return PreferenceUtils.getInt("login_method_" + uid, -1);
    }

    public static boolean isCurrentUser(long uid) {
        long curUid = getCurrentUid();
        // Zero on either side never matches; any other pair, negative values included, matches
        // only when the two are equal.
        return curUid != 0 && uid != 0 && curUid == uid;
    }


    public synchronized static void updateFollowNum(int followState) {
        UserProfile userProfile = getCurrentUserProfile();
        if (userProfile != null) {
            // followState 1 adds one, 2 subtracts one but never below zero, and any other value
            // leaves the count unchanged. The profile is re-saved in every case.
            if (followState == 1) {
                userProfile.tBase.iFollowNum++;
            } else if (followState == 2 && userProfile.tBase.iFollowNum>0) {
                userProfile.tBase.iFollowNum--;
            } //else ignore
            saveUserProfile(userProfile);
        }
    }

    public static boolean isHonorUser() {
        boolean honorUser = false;
        if (LoginCache.isLoggedIn()) {
            UserProfile userProfile = LoginCache.getCurrentUserProfile();
            if (userProfile != null) {
                int honor = userProfile.iHonor;
                // iHonor must equal exactly one of 1, 2, 4 or 8, so a value such as 3 does not
                // count.
                if (honor == 2 || honor == 4 || honor == 8 || honor == 1) {
                    honorUser = true;
                }
            }
        }
        return honorUser;
    }
}
