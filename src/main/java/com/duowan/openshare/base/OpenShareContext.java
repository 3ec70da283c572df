package com.duowan.openshare.base;

import android.content.Context;

import com.yy.bivideowallpaper.util.AppContextUtils;

/**
 * The application context the share library works with: the app's own.
 */
public final class OpenShareContext {

    private OpenShareContext() {
    }

    public static Context getContext() {
        return AppContextUtils.getAppContext();
    }
}
