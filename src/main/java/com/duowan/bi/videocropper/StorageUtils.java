package com.duowan.bi.videocropper;

import android.content.Context;
import android.util.TypedValue;

import java.io.File;

public class StorageUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Free space, in MB, where the app writes its files (the external files directory, else the
     * internal one).
     */
    public static long getAvailableSpaceMb(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getUsableSpace() / (1024 * 1024);
    }
}
