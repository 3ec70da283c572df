/*
 * Static helpers shared by the share senders: a process-wide application context, Activity lookup,
 * bitmap scaling and download, and installed-package checks. setAppContext must run before
 * getAppContext, either sender's create(), or isPackageInstalled, since each reads the stored
 * context. loadBitmap feeds scaleBitmap, and both keep thumbnails within 120 pixels per side.
 */
package com.sydero.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareUtils {


    /**
     * Throws IllegalAccessError rather than returning null when setAppContext has not been called.
     */
    public static Context getAppContext(){
        if(appContext == null){
            throw new IllegalAccessError("application context is null !");
        }
        return appContext;
    }

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not held for the life of the process; context must be non-null.
     */
    public static void setAppContext(Context context){
        ShareUtils.appContext = context.getApplicationContext();
    }

    private static Context appContext;

    /**
     * Unwraps ContextWrapper layers recursively until it finds an Activity; returns null for null
     * input or for a chain that ends without one.
     */
    public static Activity getActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return getActivity(((ContextWrapper) cont).getBaseContext());
        return null;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap,boolean recycle) {
        Bitmap resultBitmap = null;
        if (bitmap == null) {
            return null;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw < 120 && bh < 120) {
            resultBitmap = Bitmap.createScaledBitmap(bitmap, bh, bh, true);
        } else {
            // Both sides are scaled by the smaller ratio, so the result fits 120x120 and keeps its
            // aspect. For example, 480x240 gives ratios 0.25 and 0.5, so 0.25 is used and the
            // result is 120x60.
            float rw = 120 / (float) bw;
            float rh = 120 / (float) bh;
            float ratio = Math.min(rw, rh);
            int targetWidth = (int) (ratio * bw);
            int targetHeight = (int) (ratio * bh);
            // If rounding pushes a side past 120, the result is forced to a 120x120 square.
            if (targetWidth > 120 || targetHeight > 120) {
                targetWidth = 120;
                targetHeight = 120;
            }
            resultBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }
        // The source is recycled only when the caller asks and only if scaling produced a new
        // bitmap.
        if(recycle && resultBitmap != bitmap){
            bitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Blocks on network I/O, so it has to run off the main thread. Returns null on a malformed
     * URL, an I/O failure or data that does not decode. The downloaded bitmap is kept unless
     * recycleSrcBitmap is set.
     */
    public static Bitmap loadBitmap(String url, boolean forceSquare, boolean recycleSrcBitmap) {
        Bitmap resultBitmap = null;
        try {
            URL imageUrl = new URL(url);
            InputStream is = imageUrl.openStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                // The stream is closed even when decoding throws.
                is.close();
            }
            if (bitmap == null) {
                return null;
            }
            // forceSquare stretches the image to exactly 120x120 whatever its aspect, and in that
            // branch the source is never recycled.
            if (forceSquare) {
                resultBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            } else {
                resultBitmap = scaleBitmap(bitmap, recycleSrcBitmap);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Returns true when PackageManager knows the package; a NameNotFoundException is logged and
     * gives false. flag is passed through as the getPackageInfo flags.
     */
    public static boolean isPackageInstalled(String packageName,int flag){
        boolean exist = false;
        try {
            PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(packageName, flag);
            if(packageInfo != null){
                exist = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * Checks with no extra package-info flags.
     */
    public static boolean isPackageInstalled(String packageName){
        return isPackageInstalled(packageName,0);
    }

}
