package com.yy.bivideowallpaper.biz.skin;

import android.graphics.Bitmap;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.util.FP;

import java.util.ArrayList;

/**
 * Decodes the zip at zipPath through unzipBitmaps and reports through TaskExecutor.invokeCallback:
 * true with the bitmaps when the list is non-empty, and false with the null or empty list
 * otherwise or when an exception is caught. zipPath and callback must be set before run is called.
 */
final class UnzipMaterialTask implements Runnable {

    String zipPath;
    TaskExecutor.Callback2<Boolean, ArrayList<Bitmap>> callback;

    @Override
    public void run() {
        ArrayList<Bitmap> bitmaps = null;

        try {
            bitmaps = SkinShowResourceCache.unzipBitmaps(zipPath);
            if (!FP.isEmpty(bitmaps)) {
                DebugLog.logObject("素材解压成功");
                TaskExecutor.invokeCallback(callback, true, bitmaps);
            } else {
                DebugLog.logObject("素材解压失败");
                TaskExecutor.invokeCallback(callback, false, bitmaps);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaskExecutor.invokeCallback(callback, false, bitmaps);
        }
    }
}
