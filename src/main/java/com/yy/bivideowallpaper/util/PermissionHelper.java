package com.yy.bivideowallpaper.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the app needs from the start: storage (wallpapers and downloads) and
 * phone state (device id, calls).
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 1000;

    private static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Runs onGranted (may be null) when all are granted already; otherwise, when request is true,
     * asks for the missing ones.
     *
     * @return whether all were granted already
     */
    public static boolean checkPermissions(Activity activity, boolean request, Runnable onGranted) {
        if (activity == null) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : BASIC_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (onGranted != null) {
                onGranted.run();
            }
            return true;
        }
        if (request) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
        return false;
    }
}
