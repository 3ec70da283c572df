/*
 * Plays a set of image files as an animation. setFrames sorts the files by name, and each draw
 * decodes the current file, rotates it in landscape, scales it over the whole canvas and steps to
 * the next frame. Wrapping past the last frame counts one loop, and the callback runs while that
 * count equals loopCount.
 */
package com.yy.bivideowallpaper.biz.edgeflash.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.yy.bivideowallpaper.util.BitmapUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageSequenceEffect extends FlashEffect {
    private File[] frames;
    private int frameIndex = 0;
    /**
     * setWidth and getWidth are overridden to use this field, so the inherited width field stays
     * untouched.
     */
    private int width2 = 0;
    private Rect srcRect = null;
    private Rect dstRect = null;

    /**
     * Null or empty input leaves any earlier frames in place. Arrays.asList is backed by the given
     * array, so sorting also reorders the caller's array.
     */
    public void setFrames(File[] frames) {
        if (frames != null && frames.length > 0) {
            List<File> sortedFrames = Arrays.asList(frames);
            Collections.sort(sortedFrames, new FileNameComparator());
            this.frames = new File[sortedFrames.size()];
            this.frames = sortedFrames.toArray(this.frames);
        }
    }

    @Override
    public void setWidth(int width) {
        this.width2 = width;
    }

    @Override
    public int getWidth() {
        return this.width2;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frames == null) {
            return;
        }
        // Decodes at most one file per draw and recycles it afterwards, so no decoded frames are
        // held between calls.
        String framePath = frames[frameIndex].getAbsolutePath();

        try {
            Bitmap frame = BitmapFactory.decodeFile(framePath);
            if (frame != null) {
                // 横屏时旋转帧图
                if(canvas.getWidth() > canvas.getHeight()) {
                    Bitmap bm = BitmapUtil.rotate(frame, 90);
                    frame.recycle();
                    frame = bm;
                }
                // The rects are rebuilt only when the frame or canvas size changes. A 1080x1920
                // frame on a 1080x2340 canvas is stretched to fill the canvas height.
                if(srcRect == null || frame.getHeight() != srcRect.height() || frame.getWidth() != srcRect.width()){
                    srcRect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
                }
                if(dstRect == null || canvas.getHeight() != dstRect.height() || canvas.getWidth() != dstRect.width()){
                    dstRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                }
                canvas.drawBitmap(frame, srcRect, dstRect, null);
                frame.recycle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        frameIndex++;
        if (frameIndex >= frames.length) {
            frameIndex = 0;
            completedLoops++;
        }

        // This is checked on every draw. With loopCount 1, the callback fires on the wrapping draw
        // and on each draw of the next pass until reset.
        if (completedLoops == loopCount && callback != null) {
            callback.invoke();
        }
    }

    private class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            if (o1 != null && o2 != null) {
                return o1.getName().compareTo(o2.getName());
            }

            return 0;
        }

    }
}
