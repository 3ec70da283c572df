package com.yy.bivideowallpaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Decoding app images at a given size and rotating bitmaps.
 */
public class BitmapUtil {

    /**
     * Decodes a drawable resource of the app and scales it to width x height. Returns null when
     * the resource can't be decoded.
     */
    public static Bitmap decodeResource(int width, int height, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(AppContextUtils.getAppContext().getResources(), resId, options);
        int sample = 1;
        if (options.outWidth > 0 && options.outHeight > 0 && width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(AppContextUtils.getAppContext().getResources(), resId, options);
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap loadScaledBitmap(int width, int height, int resId) {
        return decodeResource(width, height, resId);
    }

    /**
     * Returns a new bitmap turned clockwise by the given degrees.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        return rotate(bitmap, degrees);
    }
}
