/*
 * Draws a pull-to-refresh header in three layers: a figure picked from eleven frames, a pants
 * bitmap that appears past progress 0.82, and a centered hint string. The caller sets pull
 * progress through setProgress and a vertical shift through setOffset. draw renders the figure,
 * then the pants, then the text, in that order. drawFrame and drawPants store pullY and pantsY in
 * fields, and drawHint reads them to place the text under the active bitmap. Bitmaps live in
 * static fields, so every instance shares them once they are loaded.
 */
package com.yy.bivideowallpaper.biz.view.ptr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.duowan.openshare.util.ScreenUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.BitmapUtil;

/**
 * 扒裤子下拉Drawable
 */
public class PantsPullDrawable extends Drawable implements Animatable {

    /**
     * Static caches shared by all instances; loadFrames loads each one only while it is null, so
     * later instances reuse the same bitmaps.
     */
    private static Bitmap pantsBitmap;
    private static Bitmap frame0;
    private static Bitmap frame1;
    private static Bitmap frame2;
    private static Bitmap frame3;
    private static Bitmap frame4;
    private static Bitmap frame5;
    private static Bitmap frame6;
    private static Bitmap frame7;
    private static Bitmap frame8;
    private static Bitmap frame9;
    private static Bitmap frame10;
    private Context context;
    private View view;
    /**
     * Header height in pixels (200dp), used both to shift the canvas in draw and to turn progress
     * into the pants position.
     */
    private int height;
    /**
     * Pull progress as stored by setProgress; at 1 the figure reaches maxPullY, and values above 1
     * switch it to the alternating frames.
     */
    private float progress = 0.0f;

    private Matrix matrix;
    private int screenWidth;
    private int offset;

    private final int frameWidth = ScreenUtils.dp2px(41f);
    private final int frameHeight = ScreenUtils.dp2px(50f);
    private final int textGap = ScreenUtils.dp2px(10f);

    private final int maxPullY = ScreenUtils.dp2px(40f);
    /**
     * Figure top computed by the latest drawFrame; drawHint reads it, so drawFrame must run first.
     */
    private int pullY;
    private final int pantsOffset = ScreenUtils.dp2px(125f);
    /**
     * Lower limit for the pants, height / 1.7, about 117dp.
     */
    private int pantsMaxY;
    /**
     * Pants top computed by drawPants, updated only while progress is above 0.82; drawHint reads
     * it only in that same range.
     */
    private int pantsY;

    // 画笔
    private final Paint paint = new Paint();
    /**
     * Reused rect that receives the hint's text bounds on every draw.
     */
    private final Rect textBounds;

    /**
     * Frame drawn last; alternateFrame toggles from it, so it carries state from one draw to the
     * next.
     */
    private Bitmap currentFrame;

    public PantsPullDrawable(Context context, View view) {
        this.context = context;
        this.view = view;
        matrix = new Matrix();
        textBounds = new Rect();

        initPaint();
        initSizes();
        loadFrames();
    }

    /**
     * 对入参bitmap进行空值判断，非空则返回入参bitmap; 为空则加载resourceId并返回对应的bitmap
     * @param inParam bitmap对象
     * @param width 宽
     * @param height 高
     * @param resourceId 资源id
     * @return bitmap
     */
    private Bitmap resolveBitmap(Bitmap inParam, int width, int height, int resourceId) {
        // A bitmap already cached is returned as is; only a null slot triggers a load at the
        // requested size.
        if (inParam != null) {
            return inParam;
        }
        return BitmapUtil.loadScaledBitmap(width, height, resourceId);
    }

    /**
     * 绘制当前状态小人
     * @param canvas canvas
     */
    private void drawFrame(Canvas canvas) {
        final Matrix matrix = this.matrix;
        matrix.reset();

        // 小人纵向位置随下拉进度变化，不超过maxPullY
        int pullY = (int) ((progress - 1) * frameHeight + maxPullY);

        if (pullY > maxPullY) {
            pullY = maxPullY;
        }

        this.pullY = pullY;
        // 横向居中
        matrix.postTranslate((screenWidth - frameWidth) / 2, pullY);
        canvas.drawBitmap(selectFrame(), matrix, null);
    }

    /**
     * 加载序列帧图片，已加载的静态缓存直接复用
     */
    private void loadFrames() {
        frame0 = resolveBitmap(frame0, frameWidth, frameHeight, R.drawable.bi_pull_down_0);
        frame1 = resolveBitmap(frame1, frameWidth, frameHeight, R.drawable.bi_pull_down_1);
        frame2 = resolveBitmap(frame2, frameWidth, frameHeight, R.drawable.bi_pull_down_2);
        frame3 = resolveBitmap(frame3, frameWidth, frameHeight, R.drawable.bi_pull_down_3);
        frame4 = resolveBitmap(frame4, frameWidth, frameHeight, R.drawable.bi_pull_down_4);
        frame5 = resolveBitmap(frame5, frameWidth, frameHeight, R.drawable.bi_pull_down_5);
        frame6 = resolveBitmap(frame6, frameWidth, frameHeight, R.drawable.bi_pull_down_6);
        frame7 = resolveBitmap(frame7, frameWidth, frameHeight, R.drawable.bi_pull_down_7);
        frame8 = resolveBitmap(frame8, frameWidth, frameHeight, R.drawable.bi_pull_down_8);
        frame9 = resolveBitmap(frame9, frameWidth, frameHeight, R.drawable.bi_pull_down_9);
        frame10 = resolveBitmap(frame10, frameWidth, frameHeight, R.drawable.bi_pull_down_10);

        // The pants use the same box as the frames, so drawPants can center them with the same
        // frameWidth formula.
        pantsBitmap = resolveBitmap(pantsBitmap, frameWidth, frameHeight, R.drawable.bi_pull_down_pants);
    }

    private Context getContext() {
        return context;
    }

    /**
     * 初始化尺寸信息
     */
    private void initSizes() {
        height = ScreenUtils.dp2px(200f);
        pantsMaxY = (int) (height / 1.7);

        // Horizontal centering in every layer uses the full display width, not the drawable's
        // bounds.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        offset = 0;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(ScreenUtils.dp2px(10f));
    }

    /**
     * 替换序列帧9、10
     * @return 序列帧9或10
     */
    private Bitmap alternateFrame() {
        // Past full pull the figure switches between frames 9 and 10. The excess times 100 is
        // truncated to an int. A switch happens only on draws where that int is divisible by 3 and
        // the previous frame was 9 or 10; any other previous frame is returned unchanged.
        if (progress > 1) {
            int frame = (int) ((progress - 1) * 100);
            if (frame % 3 == 0 && this.currentFrame != null) {
                if (this.currentFrame == frame10) {
                    this.currentFrame = frame9;
                } else if (this.currentFrame == frame9) {
                    this.currentFrame = frame10;
                }
            }
        }

        // With no previous frame, the alternation starts at frame 10.
        if (currentFrame == null) {
            currentFrame = frame10;
        }

        return currentFrame;
    }

    /**
     * 选择当前状态序列帧
     * @return 当前状态序列帧
     */
    private Bitmap selectFrame() {
        Bitmap frame;
        // Thresholds are checked from the top down, so the bands never overlap: progress 0.72
        // fails 0.75 and lands on frame5, and 0.5 or below uses frame0.
        if (progress > 1) {
            frame = alternateFrame();
        } else if (progress > 0.96) {
            frame = frame9;
        } else if (progress > 0.89) {
            frame = frame8;
        } else if (progress > 0.82) {
            frame = frame7;
        } else if (progress > 0.75) {
            frame = frame6;
        } else if (progress > 0.7) {
            frame = frame5;
        } else if (progress > 0.65) {
            frame = frame4;
        } else if (progress > 0.6) {
            frame = frame3;
        } else if (progress > 0.55) {
            frame = frame2;
        } else if (progress > 0.5) {
            frame = frame1;
        } else {
            frame = frame0;
        }

        // Recorded so alternateFrame can toggle from it on the next draw.
        currentFrame = frame;

        return frame;
    }

    /**
     * 获取当前阶段文案
     * @return 当前阶段文案
     */
    private String getHintText() {
        // The hint bands reuse frame thresholds: 0.82 is where the pants appear and 0.65 is where
        // frame4 starts.
        if (progress > 0.82f) {
            return context.getString(R.string.str_arrest_bully);
        } else if (progress > 0.65) {
            return context.getString(R.string.str_take_off_pants_for_pull);
        } else {
            return context.getString(R.string.str_pull_to_drop_pants);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        final int restoreCount = canvas.save();
        // Shifts all layers down by height minus offset, so a larger offset moves the whole header
        // up by the same amount.
        canvas.translate(0, height - offset);

        drawFrame(canvas); // 扒裤下拉Drawable的序列帧绘制
        drawPants(canvas); // 裤子Drawable绘制，在进度0.82之后展示
        drawHint(canvas); // 阶段文案Drawable的绘制，依赖序列帧所设置的文案位置

        canvas.restoreToCount(restoreCount);
    }

    @Override
    public void setAlpha(int alpha) {
        // unused
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // unused
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // unused
    }

    @Override
    public void stop() {
        // Stopping also clears any animation on the host view and drops progress back to 0.
        view.clearAnimation();
        reset();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * 设置扒裤子Drawable向上偏移offset, 拉开等更多状态下的偏移
     * @param offset top offset
     */
    public void setOffset(int offset) {
        // Unlike setProgress, this schedules a redraw itself.
        this.offset = offset;

        invalidateSelf();
    }

    /**
     * 绘制裤子Drawable
     * @param canvas canvas
     */
    private void drawPants(Canvas canvas) {
        if (progress > 0.82f) {
            final Matrix matrix = this.matrix;
            matrix.reset();

            int pantsY;
            // The pants move down by height per unit of progress, starting 125dp higher. At 0.82
            // that gives 164dp - 125dp = 39dp, and the 117dp limit is reached near progress 1.21.
            pantsY = (int) (progress * height - pantsOffset);

            if (pantsY > pantsMaxY) {
                pantsY = pantsMaxY;
            }

            this.pantsY = pantsY;
            // 横向居中
            matrix.postTranslate((screenWidth - frameWidth) / 2, pantsY);
            canvas.drawBitmap(pantsBitmap, matrix, null);
        }
    }

    public void reset() {
        // Only clears progress; nothing is invalidated, so the change shows on the next draw.
        setProgress(0f);
    }

    /**
     * 提示文案
     * @param canvas canvas
     */
    private void drawHint(Canvas canvas) {
        final Matrix matrix = this.matrix;
        matrix.reset();

        // 文案的位置取决于小人的位置 小人位置取决于下拉的距离
        int textY = frameHeight + textGap + (progress > 0.82f ? pantsY : pullY);
        String hintStr = getHintText();

        // The measured width lets the text be centered against screenWidth.
        paint.getTextBounds(hintStr, 0, hintStr.length(), textBounds);

        canvas.drawText(hintStr, (screenWidth - textBounds.width()) / 2, // 横向居中
                textY, paint);
    }

    public void setProgress(float progress) {
        // Only stores the value; nothing is invalidated here.
        this.progress = progress;
    }

    public int getHeight() {
        return height;
    }
}
