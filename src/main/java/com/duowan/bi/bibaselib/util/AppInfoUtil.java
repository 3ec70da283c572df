/*
 * Builds and caches an agent string that identifies the app build for the current process, using
 * the package version name and an optional channel value from the manifest meta-data. getAgentInfo
 * reads package info through getPackageInfo2, then the application meta-data. It stores the result
 * in the static agentInfo, so later calls return it without querying the package manager again.
 */
package com.duowan.bi.bibaselib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yy.bivideowallpaper.util.AppContextUtils;

public class AppInfoUtil {
    /**
     * Cache shared by all callers; null means not yet computed, and the first result, success or
     * failure, is kept from then on.
     */
    public static String agentInfo;

    /**
     * Returns null on any exception, including a null app context.
     */
    public static PackageInfo getPackageInfo2() {
        try {
            Context context = AppContextUtils.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAgentInfo() {
        if (agentInfo != null) {
            return agentInfo;
        }
        try {
            PackageInfo info = getPackageInfo2();
            StringBuilder builder = new StringBuilder();
            // Example: version 1.2.0 with channel xyz yields "bi&1.2.0&adr&xyz", and without a
            // channel "bi&1.2.0&adr".
            builder.append("bi").append('&');
            builder.append(info.versionName).append('&');
            builder.append("adr");
            ApplicationInfo appInfo = AppContextUtils.getAppContext().getPackageManager().
                    getApplicationInfo(AppContextUtils.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            String channelId = appInfo.metaData != null ? appInfo.metaData.getString("UMENG_CHANNEL") : null;
            // The separator and channel segment are appended only when the meta-data key is
            // present and non-empty.
            if (!TextUtils.isEmpty(channelId)) {
                builder.append('&').append(channelId);
            }
            agentInfo = builder.toString();
            return agentInfo;
        } catch (Exception e) {
            // Any failure, including missing package info, caches ""
            // for the process lifetime.
            agentInfo = "";
        }
        return agentInfo;
    }
}
