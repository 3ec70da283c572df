package com.yy.bivideowallpaper.biz.pet;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Finds the home app, so PetService can tell whether the desktop is in front.
 */
class SplashCategoryAdapter {

    /**
     * The package of the default home activity, or null when none resolves.
     */
    static String getHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.packageName;
    }
}
