/*
 * Starts BiUpgradeService to download an app's APK unless any argument is empty, a file of the
 * same name is already in the upgrade cache directory, or the package is already installed. The
 * file name comes from the URL's last path segment, with .apk added when missing.
 */
package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

public class UpgradeUtils {
    /**
     * 下载指定app的apk
     */
    public static void downloadUpgradeApk(Context context, String downLoadUrl, String appName, String appPackageName) {
        if (TextUtils.isEmpty(downLoadUrl) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(appPackageName)) {
            return;
        }
        // Takes the text after the last slash: a path ending in /player becomes player.apk, one
        // ending in /x.apk stays x.apk, and a trailing slash falls back to <appName>.apk.
        int lastLiveIndex = downLoadUrl.lastIndexOf("/");
        String apkName = downLoadUrl.substring(lastLiveIndex + 1);
        if (TextUtils.isEmpty(apkName)) {
            apkName = appName + ".apk";
        } else if (!apkName.endsWith(".apk")) {
            apkName = apkName + ".apk";
        }
        boolean apkFileExists = false;
        File apkSavePath = AppCacheFileUtil.getCacheDirectory(AppCacheFileUtil.CacheFileType.Upgrade);
        if (apkSavePath != null && apkSavePath.exists()) {
            // Matching is by file name only; size or completeness is not checked.
            for (File file : apkSavePath.listFiles()) {
                if (file != null && file.exists() && apkName.equals(file.getName())) {
                    apkFileExists = true;
                    break;
                }
            }
        }
        if (!apkFileExists) {
            // The service receives the file name, URL, a zero icon id and the app name as extras.
            if (!AppContextUtils.isPackageInstalled(appPackageName, 16384)) {
                ToastHelper.showShort("正在下载" + appName);
                Intent intent = new Intent(context, BiUpgradeService.class);
                intent.putExtra("apkName", apkName);
                intent.putExtra("downLoadUrl", downLoadUrl);
                intent.putExtra("appIconId", 0);
                intent.putExtra("appName", appName);
                context.startService(intent);
            }
        }
    }
}
