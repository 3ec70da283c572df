/*
 * Decides whether the splash tab red dot shows: a stored flag, default true, must still be set,
 * and the installed version code must equal redDotVersionCode exactly. unsetState clears that
 * flag.
 */
package com.yy.bivideowallpaper.splash;

import com.ixtebex.lang.utils.CommonUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public enum SplashTabRedPointUtil {
    instance;

    private static final int redDotVersionCode = 10100;

    private int getVersionCode() {
        if (CommonUtils.getPackageInfo() != null)
            return CommonUtils.getPackageInfo().versionCode;
        else
            return 1000;
    }

    public boolean needShowRedPoint() {
        boolean needShow = PreferenceUtils.getBooleanRes(R.string.pref_key_splash_need_red_dot_tips, true);

        return needShow && getVersionCode() == redDotVersionCode;
    }


    public void unsetState() {
        synchronized (this) {
            PreferenceUtils.putBooleanRes(R.string.pref_key_splash_need_red_dot_tips, false);
        }
    }
}
