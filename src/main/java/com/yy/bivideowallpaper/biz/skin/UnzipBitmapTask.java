/*
 * Decodes the zip at zipPath through unzipBitmaps and calls callback directly on the thread that
 * runs it: true with the list when it is non-empty, and false with the null or empty list
 * otherwise or on an exception. Both fields must be set before run.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.graphics.Bitmap;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.util.FP;
import com.yy.bivideowallpaper.util.MethodInvoke;

import java.util.ArrayList;

final class UnzipBitmapTask implements Runnable {
    String zipPath;
    MethodInvoke.Action2<Boolean, ArrayList<Bitmap>> callback;

    @Override
    public void run() {
        ArrayList<Bitmap> bitmaps = null;

        try {
            bitmaps = SkinShowResourceCache.unzipBitmaps(zipPath);
            if (!FP.isEmpty(bitmaps)) {
                DebugLog.logObject("素材解压成功");
                callback.invoke(true, bitmaps);
            } else {
                DebugLog.logObject("素材解压失败");
                callback.invoke(false, bitmaps);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(false, bitmaps);
        }

    }
}
