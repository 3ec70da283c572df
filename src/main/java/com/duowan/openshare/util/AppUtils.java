package com.duowan.openshare.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.duowan.openshare.base.OpenShareContext;

import java.io.File;

/**
 * Application context and an intent that installs an APK file.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static Context getAppContext() {
        return OpenShareContext.getContext();
    }

    /**
     * The installer intent for apkFile; from Android 7 the file goes through the FileProvider
     * authority, with read permission granted.
     */
    public static Intent getInstallIntent(Context context, File apkFile, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
