/*
 * Static helpers for the image skin: reading and setting the current skin path kept by
 * SkinShowHelper, locating files in the skin image cache, applying a downloaded skin file, opening
 * zips, and a confirmation dialog that clears the current skin. The class holds no state of its
 * own.
 */
package com.yy.bivideowallpaper.biz.skin.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class SkinShowUtils {

    public static String currentSkinName() {
        return com.yy.bivideowallpaper.biz.skin.SkinShowHelper.getImagePath();
    }

    /**
     * Returns null for an empty name or a missing cache directory; otherwise it returns a File
     * that may not exist on disk yet.
     */
    public static File getCachedSkinFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File cacheDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.SKIN_SHOW_IMG);
        if (cacheDir == null) {
            return null;
        }
        return new File(cacheDir, name);
    }

    public static boolean isCurrentSkin(String name) {
        // An empty or null name never counts as current.
        return !TextUtils.isEmpty(name) && name.equals(currentSkinName());
    }

    public static void setCurrentSkin(String path) {
        com.yy.bivideowallpaper.biz.skin.SkinShowHelper.setImagePath(path);
    }

    public static void applySkinFile(Activity activity, String path) {
        // A null path is mapped to an empty path so the File can be built. Such a file does not
        // exist, so the method falls through to the warning toast.
        File file = new File(path == null ? "" : path);
        if (file.exists()) {
            if (activity != null && !TextUtils.isEmpty(path)) {
                com.yy.bivideowallpaper.biz.skin.SkinShowHelper.applyImageSkin(activity, path);
                com.yy.bivideowallpaper.biz.skin.SkinShowHelper.promptQqWxSetup(activity);
            }
            // Logged whenever the file exists, even when the activity is null and nothing was
            // applied.
            StatisticsManager.logEventWithContext(activity, "SettingSkinShowClickEvent", "");
        } else {
            ToastHelper.showWarningRes(R.string.download_error);
        }
    }

    public static ZipFile openZipFile(String filePath) {
        // Returns null when opening fails, after printing the stack trace. The caller owns any
        // returned ZipFile and must close it.
        ZipFile zip = null;
        try {
            zip = new ZipFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zip;
    }


    public static void showCancelSkinDialog(Activity act, final MethodInvoke.Func func) {
        // The dialog cannot be cancelled, so the user must press one of the two buttons.
        BiAlertDialog dialog = new BiAlertDialog(act);
        dialog.setTitleText(R.string.str_cancel_skin_current_set)
                .setCancelText(R.string.str_no)
                .setOkText(R.string.str_yes)
                .setDialogCancelable(false)
                .setCancelTextColor(0xFF333333)
                .setOkTextColor(0xFF333333);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1 is the "yes" button
                if (which == 1) {
                    // The stored skin is cleared before func runs, so the callback already sees no
                    // current skin. Any button dismisses the dialog.
                    setCurrentSkin(null);
                    func.invoke();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
