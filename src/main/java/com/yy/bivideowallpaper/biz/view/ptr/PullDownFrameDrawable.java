/*
 * Draws a pull-to-refresh header from five square frames that grow with pull progress, plus an
 * up-arrow from progress 1.2. The caller sets progress and offset. draw shifts the canvas by
 * frameSize minus offset minus 15dp, and drawFrame scales the chosen frame about its top center.
 * drawFrame adds a further downward shift once offset exceeds the scaled frame height. Each
 * instance decodes and resizes its own bitmaps in the constructor.
 */
package com.yy.bivideowallpaper.biz.view.ptr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.duowan.openshare.util.ScreenUtils;
import com.yy.bivideowallpaper.R;

public class PullDownFrameDrawable extends Drawable implements Animatable {

    private Bitmap frame0, frame1, frame2, frame3, frame4;
    private Bitmap upArrowBitmap;
    private Context context;
    private Matrix matrix;
    private int screenWidth;
    /**
     * Side of the square frames in pixels (125dp), also used in the canvas shift and the arrow
     * position.
     */
    private int frameSize;
    private int offset;
    private float progress = 0.0f;

    public PullDownFrameDrawable(Context context, View view) {
        this.context = context;
        matrix = new Matrix();
        frameSize = ScreenUtils.dp2px(125f);
        loadFrames();
        initScreenWidth();
    }

    private void drawFrame(Canvas canvas) {
        final Matrix matrix = this.matrix;
        matrix.reset();

        float scale;

        // Scale is 0.45 up to progress 0.55, then rises by 1/1.7 per unit of progress; at progress
        // 1.0 it is 0.45 + 0.45/1.7 ≈ 0.71.
        if (progress > 1.7f) {
            scale = 1f;
        } else if (progress < 0.55f) {
            scale = 0.45f;
        }else {
            scale = 0.45f + ((progress - 0.55f) * 1f / (1.7f));
        }

        // The linear formula passes 1 from about progress 1.485, before the 1.7 branch takes over,
        // so it is clamped here.
        if (scale > 1f) {
            scale = 1;
        }

        // Scaling about (frameSize/2, 0) keeps the frame's top center fixed, so it grows downward
        // and stays centered.
        matrix.postScale(scale, scale, frameSize / 2, 0);
        // The vertical term reduces to max(0, offset - scale * frameSize). With frameSize 125dp,
        // scale 0.6 and offset 100dp, 50 + 100 exceeds 125, giving 25dp.
        matrix.postTranslate(screenWidth / 2 - frameSize / 2, frameSize * (1 - scale) + offset > frameSize ? frameSize * (1 - scale) + offset - frameSize : 0);

        canvas.drawBitmap(currentFrame(), matrix, null);

        // The arrow shares the 1.2 threshold with frame4 and sits right of the frame's center,
        // half a frame above offset.
        if (progress >= 1.2) {
            matrix.reset();
            matrix.postTranslate(screenWidth / 2 + frameSize / 2 - ScreenUtils.dp2px(20f), offset - frameSize / 2);

            canvas.drawBitmap(upArrowBitmap, matrix, null);
        }

    }

    private void loadFrames() {
        frame0 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bi_pull_down_one);
        // Each decoded resource is replaced by a filtered copy resized to a frameSize square.
        frame0 = Bitmap.createScaledBitmap(frame0, frameSize, frameSize, true);

        frame1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bi_pull_down_two);
        frame1 = Bitmap.createScaledBitmap(frame1, frameSize, frameSize, true);

        frame2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bi_pull_down_three);
        frame2 = Bitmap.createScaledBitmap(frame2, frameSize, frameSize, true);

        frame3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bi_pull_down_four);
        frame3 = Bitmap.createScaledBitmap(frame3, frameSize, frameSize, true);

        frame4 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bi_pull_down_five);
        frame4 = Bitmap.createScaledBitmap(frame4, frameSize, frameSize, true);

        upArrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bi_pull_down_up);
        upArrowBitmap = Bitmap.createScaledBitmap(upArrowBitmap, ScreenUtils.dp2px(70f), ScreenUtils.dp2px(26f), true);

    }

    private Context getContext() {
        return context;
    }

    private void initScreenWidth() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    private Bitmap currentFrame() {
        Bitmap frame;
        // Bands are checked from the top: 1.2 and above uses frame4, (1, 1.2) frame3, (0.8, 1]
        // frame2, (0.6, 0.8] frame1, and anything else frame0.
        if (progress >= 1.2) {
            frame = frame4;
        } else if (progress > 1) {
            frame = frame3;
        } else if (progress > 0.8) {
            frame = frame2;
        } else if (progress > 0.6) {
            frame = frame1;
        } else {
            frame = frame0;
        }
        return frame;
    }

    @Override
    public void draw(Canvas canvas) {
        final int restoreCount = canvas.save();

        // The extra 15dp lifts everything above the position that frameSize minus offset alone
        // would give.
        canvas.translate(0, frameSize - offset - ScreenUtils.dp2px(15f));

        drawFrame(canvas);

        canvas.restoreToCount(restoreCount);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // Stopping only resets progress to 0; no redraw is requested.
        reset();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    public void reset() {
        setProgress(0f);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getFrameSize() {
        return frameSize;
    }

    /**
     * Schedules a redraw, which setProgress does not.
     */
    public void setOffset(int offset) {
        this.offset = offset;

        invalidateSelf();
    }
}
