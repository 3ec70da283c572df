/*
 * Turns a local file into a Uri that another app can open. It produces a FileProvider content Uri
 * on API 24 and later, and a plain file Uri before that. getFileUri derives the authority as the
 * package name plus ".TTFileProvider", which has to match a provider declared with that authority.
 */
package com.duowan.bi.bibaselib.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtil {
    public static Uri getFileUri(Context context, File file) {
        String authority = context.getPackageName() + ".TTFileProvider";
        return getFileUriWithAuthority(context, file, authority);
    }

    public static Uri getFileUriWithAuthority(Context context, File file, String authority) {
        // Returns null for a null or nonexistent file.
        if (file != null && file.exists()) {
            if (Build.VERSION.SDK_INT >= 24) {
                return FileProvider.getUriForFile(context, authority, file);
            } else {
                return Uri.fromFile(file);
            }
        }
        return null;
    }
}
