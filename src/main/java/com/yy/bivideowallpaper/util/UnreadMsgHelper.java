package com.yy.bivideowallpaper.util;

import android.app.Activity;

import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.request.FollowListUnreadNumRequest;

/**
 * Fetches the unread count of the followed users' list for the logged-in user.
 */
public class UnreadMsgHelper {

    /**
     * After a login.
     */
    public static void a(Activity activity) {
        b(activity);
    }

    /**
     * Fetches the count when a user is logged in; FollowListUnreadNumRequest posts it.
     */
    public static void b(Activity activity) {
        if (LoginCache.isLoggedIn()) {
            FollowListUnreadNumRequest.fetchUnreadNum(activity);
        }
    }
}
