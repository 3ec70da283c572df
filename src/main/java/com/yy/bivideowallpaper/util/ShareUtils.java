/*
 * Sends local video files to other apps through ACTION_SEND intents, reads and writes two
 * share-guide flags kept in PreferenceUtils, and packs a moment's video data into a ShareExtra.
 * Every send path turns the file into a Uri with getShareUri, which returns null for a missing
 * file, so such intents carry a null stream. shareVideoToApp aims at a fixed activity for two
 * hard-coded packages and drops to shareVideoWithChooser when that activity is absent.
 * shareToDouyin instead asks PackageManager which activities accept the intent and picks one of
 * them.
 */
package com.yy.bivideowallpaper.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.duowan.bi.bibaselib.util.FileUriUtil;
import com.duowan.openshare.kuaishou.OpenShareHelper;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.share.ShareExtra;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class ShareUtils {


    /**
     * QQ/微信 直接调起其分享页，失败或其它应用走系统选择器
     */
    public static void shareVideoToApp(Context context, File file, String pkg) {
        // Only these two packages get a direct component; any other pkg, including null, goes
        // straight to the chooser.
        if ("com.tencent.mobileqq".equals(pkg) || "com.tencent.mm".equals(pkg)) {
            ComponentName cn;
            try {
                if ("com.tencent.mobileqq".equals(pkg)) {
                    cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                } else if ("com.tencent.mm".equals(pkg)) {
                    cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                } else {
                    cn = null;
                }

                Intent intent = new Intent();
                intent.setComponent(cn);
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_STREAM, getShareUri(context, file));
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFoundEx) {
                // Only a missing target activity lands here; other exceptions thrown by
                // startActivity propagate to the caller.
                shareVideoWithChooser(context, file, pkg, "video/*");
            }
        } else {
            shareVideoWithChooser(context, file, pkg, "video/*");
        }
    }

    public static void shareVideoWithChooser(Context context, File file, String pkg, String mimType) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimType);
            intent.putExtra(Intent.EXTRA_STREAM, getShareUri(context, file));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_tips));
            // Restricts the chooser to pkg, so it lists only that app's targets; a null pkg leaves
            // every matching app listed.
            intent.setPackage(pkg);
            // Any exception raised while building or starting the intent is swallowed, so the
            // caller gets no signal that nothing opened.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.selector_share_platform)));
        } catch (Exception e) {
        }
    }


    public static boolean isDouyinInstalled() {
        return AppContextUtils.isPackageInstalled("com.ss.android.ugc.aweme", 16384);
    }

    /**
     * videoUri is treated as a file path; returns true only when the chooser was started, and
     * false when the app is missing, nothing resolves, no activity matches, or startActivity
     * fails.
     */
    public static boolean shareToDouyin(Context context, String videoUri) {

        if (AppContextUtils.isPackageInstalled("com.ss.android.ugc.aweme", 16384)) {
            PackageManager packageManager = AppContextUtils.getAppContext().getPackageManager();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");

            File videoFile = new File(videoUri);
            Uri u = getShareUri(context, videoFile);
            intent.putExtra(Intent.EXTRA_STREAM, u);
            // These flags are carried into finalIntent by the Intent copy constructor below.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

            if (!resolveInfos.isEmpty()) {
                Intent finalIntent = null;
                for (ResolveInfo resolveInfo : resolveInfos) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    // Picks the first resolved activity whose package name occurs within the
                    // hard-coded package string, then pins the copied intent to that exact
                    // activity.
                    if ("com.ss.android.ugc.aweme".contains(activityInfo.packageName)) {
                        finalIntent = new Intent(intent);
                        finalIntent.setPackage(activityInfo.packageName);
                        finalIntent.setClassName(activityInfo.packageName, activityInfo.name);
                        break;
                    }
                }
                if (finalIntent != null) {
                    try {
                        // The chooser wraps an intent already pinned to one activity.
                        context.startActivity(Intent.createChooser(finalIntent, context.getString(R.string.share_to)));
                        return true;
                    } catch (ActivityNotFoundException e) {
                        ToastHelper.showWarning("Can't find share component to share");
                        return false;
                    }
                }
            }
        } else {
            ToastHelper.showWarningRes(R.string.no_install_dou_yin);
        }

        return false;
    }


    public static boolean isKuaiShouShareGuideShown() {
        // True when OpenShareHelper reports the app installed and the installed-guide flag is set,
        // or when the uninstall-guide flag is set; both flags read as true until something is
        // stored. Example: app installed, installed-guide stored false, uninstall-guide never
        // stored gives true.
        return (OpenShareHelper.isKuaiShouInstalled() && PreferenceUtils.getBooleanRes(R.string.pref_key_show_kuai_shou_share_guide, true))
                || PreferenceUtils.getBooleanRes(R.string.pref_key_show_kuai_shou_uninstall_share_guide, true);
    }

    public static void setKuaiShouShareGuide(boolean isShown) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_show_kuai_shou_share_guide, isShown);
    }

    public static void setKuaiShouUninstallShareGuide(boolean isShown) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_show_kuai_shou_uninstall_share_guide, isShown);
    }


    public static ShareExtra buildShareExtra(Context context, Moment moment, String path) {
        // A null argument, a path with no file, no video in the moment, or a video with a null URL
        // each yield null, and a partly filled ShareExtra is dropped.
        if (context == null || moment == null || path == null) {
            return null;
        }

        ShareExtra ext = new ShareExtra();

        File outFile = new File(path);
        if (outFile.exists()) {
            ext.path = path;
            ext.file = outFile;

            VideoBase videoBase = MomentVideoUtils.getVideoFromMoment(moment);
            if (videoBase != null && videoBase.sVideoUrl != null) {
                ext.url = videoBase.sVideoUrl;
                // The cover URL is copied even when null; only the video URL is required.
                ext.imageUrl = videoBase.sCoverUrl;
                ext.title = context.getString(R.string.app_name);
                ext.description = moment.sContent;
                return ext;
            }
        }

        return null;
    }

    /**
     * 将文件转为Uri，7.0及以上先放开 StrictMode 的文件 Uri 限制再用 file:// Uri
     */
    public static Uri getShareUri(Context context, File file) {
        // Returns null for a null or missing file, so callers end up putting a null EXTRA_STREAM.
        if (file == null || !file.exists()) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
                return Uri.fromFile(file);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method disableDeathOnFileUriExposure = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                disableDeathOnFileUriExposure.invoke(null);
                return Uri.fromFile(file);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Below API 24, or when both attempts above throw, FileUriUtil builds the Uri.
        return FileUriUtil.getFileUri(context, file);
    }
}
