/*
 * Every entry point resolves the first installed Kuaishou package, then either reports on it or
 * sends the file to that package alone with ACTION_SEND. Package lookups use the shared
 * application context; building the content URI and starting the activity use the caller's
 * activity. Failures come back as false, not as exceptions.
 */
package com.duowan.openshare.kuaishou;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.duowan.openshare.base.OpenShareContext;

import java.io.File;
import java.util.Locale;

/**
 * Shares files to Kuaishou (the main app or its lite edition) through the system send intent.
 */
public final class OpenShareHelper {

    private static final String TAG = "OpenShareHelper";

    /**
     * Checked in this order, so when both are installed the first one is used.
     */
    private static final String[] KUAISHOU_PACKAGES = {"com.smile.gifmaker", "com.kuaishou.nebula"};

    private OpenShareHelper() {
    }

    /**
     * True when either Kuaishou edition is installed.
     */
    public static boolean isKuaiShouInstalled() {
        return findInstalledPackage() != null;
    }

    /**
     * True when an installed Kuaishou edition accepts a shared video.
     */
    public static boolean isSupported() {
        String pkg = findInstalledPackage();
        if (pkg == null) {
            return false;
        }
        // The package may be installed yet have no activity for a video send intent; this checks
        // that at least one resolves.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*").setPackage(pkg);
        return !OpenShareContext.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean shareVideo(Activity activity, File videoFile, String authority) {
        return share(activity, videoFile, authority, "video/*");
    }

    /**
     * Like shareVideo, with the MIME type taken from the file name (images and videos).
     */
    public static boolean shareFileToApp(Activity activity, File file, String authority) {
        // Locale.US keeps lower-casing independent of the device language. Any other extension, or
        // none, is sent as video.
        String name = file.getName().toLowerCase(Locale.US);
        boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".webp");
        return share(activity, file, authority, image ? "image/*" : "video/*");
    }

    private static boolean share(Activity activity, File file, String authority, String mimeType) {
        String pkg = findInstalledPackage();
        if (activity == null || file == null || !file.exists() || pkg == null) {
            return false;
        }
        try {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for authority; that is caught below.
            Uri uri = FileProvider.getUriForFile(activity, authority, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.setPackage(pkg);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Log.e(TAG, "share to kuaishou failed", e);
            return false;
        }
    }

    private static String findInstalledPackage() {
        Context context = OpenShareContext.getContext();
        for (String pkg : KUAISHOU_PACKAGES) {
            try {
                // Throws NameNotFoundException when the package is not installed, which moves on
                // to the next one.
                context.getPackageManager().getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException e) {
                // not this edition
            }
        }
        return null;
    }
}
