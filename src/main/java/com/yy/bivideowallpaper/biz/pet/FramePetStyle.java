/*
 * Plays a frame-by-frame pet animation from a folder of image files. loadMaterial lists the
 * material's saved folder, sorts it by file name and applies the saved alpha. Each later draw call
 * decodes one file, draws it stretched over the whole canvas, and advances a wrapping frame index
 * that resetIndex returns to the first frame.
 */
package com.yy.bivideowallpaper.biz.pet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.util.BitmapUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FramePetStyle extends BasePetStyle {

    /**
     * Frames in name order. This stays null until a material folder with at least one entry loads,
     * and draw does nothing while it is null.
     */
    private File[] frameFiles;
    private int frameDuration;

    private int mFrameIndex = 0;
    private Rect bitmapRect = null;
    private Rect canvasRect = null;

    public void loadMaterial(PetMaterial material) {
        if (material != null) {
            this.frameDuration = material.frame_duration;
            String path = material.savedPath;
            if (null != path) {
                File folder = new File(path);
                if (folder.exists() && folder.isDirectory()) {
                    File[] files = folder.listFiles();
                    if (files != null && files.length > 0) {
                        List<File> list = Arrays.asList(files);
                        // Arrays.asList is backed by the files array, so this sort reorders the
                        // listing in place before it is copied below.
                        Collections.sort(list, new FileNameComparator());

                        frameFiles = new File[list.size()];
                        frameFiles = list.toArray(frameFiles);
                    }
                }
            }
            applyAlpha(PetManager.getSavedAlpha());
        }
    }

    public void resetIndex() {
        this.mFrameIndex = 0;
    }

    /**
     * The style id returned here is the material's frame duration.
     */
    @Override
    public int getStyleId() {
        return frameDuration;
    }

    public void applyAlpha(float alpha) {
        if (paint != null) {
            // Alpha is clamped to 0.1..1 before it is scaled to 0..255. For example, 0.5 gives
            // (int)127.5 = 127, and 0.02 is raised to 0.1, giving 25.
            if (alpha < 0.1f) {
                alpha = 0.1f;
            } else if (alpha > 1f) {
                alpha = 1f;
            }
            paint.setAlpha((int) (255 * alpha));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (frameFiles == null)
            return;

        File curFile = frameFiles[mFrameIndex];
        String imgPath = curFile.getAbsolutePath();

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            if (bitmap != null) {
                // landscape canvas: rotate the frame to fit
                if (canvas.getWidth() > canvas.getHeight()) {
                    Bitmap rotatedBitmap = BitmapUtil.rotateBitmap(bitmap, 90);
                    // Only the rotated copy is drawn, so the decoded original is recycled at once.
                    bitmap.recycle();
                    bitmap = rotatedBitmap;
                }
                // The source and destination rects are cached and rebuilt only when the bitmap or
                // canvas size changes. The full bitmap is always scaled onto the full canvas.
                if (bitmapRect == null || bitmap.getHeight() != bitmapRect.height() || bitmap.getWidth() != bitmapRect.width())
                    bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                if (canvasRect == null || canvas.getHeight() != canvasRect.height() || canvas.getWidth() != canvasRect.width())
                    canvasRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(bitmap, bitmapRect, canvasRect, paint);
                bitmap.recycle();
            }
        } catch (Throwable e) {
            // Catching Throwable also covers an OutOfMemoryError from decoding. The index still
            // advances below, so a frame that fails is passed over rather than retried.
            e.printStackTrace();
        }

        this.mFrameIndex++;
        // The index wraps to the start, so with 3 files it runs 0, 1, 2, 0.
        if (this.mFrameIndex >= frameFiles.length) {
            this.mFrameIndex = 0;
        }

        // This logs the frame that the next call will draw.
        DebugLog.logObject("index = " + this.mFrameIndex + "mFilePathArr = " + this.frameFiles[this.mFrameIndex]);
    }

    private class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            if (file1 == null || file2 == null) {
                return 0;
            }
            String fileName1 = file1.getName();
            String fileName2 = file2.getName();
            // Null entries compare as equal. Otherwise String.compareTo orders names by character
            // code, so "f10.png" sorts before "f2.png".
            return fileName1.compareTo(fileName2);
        }
    }

}
