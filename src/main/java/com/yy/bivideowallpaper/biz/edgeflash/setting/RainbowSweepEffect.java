/*
 * Uses the same drawing loop as PaletteSweepEffect but is seeded with six rainbow hues. The
 * stroked border takes a sweep gradient pivoting on the screen center and turned rotationSpeed
 * degrees per draw. One loop is counted per full turn, and the callback runs while that count
 * equals loopCount.
 */
package com.yy.bivideowallpaper.biz.edgeflash.setting;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.openshare.util.ScreenUtils;
import com.yy.bivideowallpaper.biz.edgeflash.bean.SweepStops;

/**
 * 渐变彩虹色 效果
 */
public class RainbowSweepEffect extends SweepEffect {
    /**
     * Unlike the palette set, the last hue here differs from the first, so the closing stop at 1.0
     * blends it back into the first hue.
     */
    public static int[] defaultColors = new int[]{
            0xffff0000,
            0xfffcff00,
            0xff00ff00,
            0xff00f6ff,
            0xff1200ff,
            0xffff00fc
    };

    public RainbowSweepEffect() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(6.0f));
        this.centerX = ScreenUtils.getScreenWidth() / 2;
        this.centerY = ScreenUtils.getScreenHeight() / 2;
        this.matrix = new Matrix();

        setColors(defaultColors);
    }

    @Override
    public void draw(Canvas canvas) {
        matrix.setRotate(angle, centerX, centerY);
        shader.setLocalMatrix(matrix);
        if(bounds == null || canvas.getHeight() != bounds.height() || canvas.getWidth() != bounds.width()){
            bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        canvas.drawRect(bounds, paint);

        angle += rotationSpeed;
        // With the >= check, an angle of exactly 360 counts as a finished turn and wraps to 0.
        if (angle >= 360) {
            angle -= 360;
            completedLoops++;
        }

        // Once reached, the equality holds until the next turn finishes, so the callback fires on
        // that draw and on the 17 draws after it unless reset is called.
        if (completedLoops == loopCount && callback != null) {
            callback.invoke();
        }
    }

    public void setColors(int[] colors) {
        SweepStops stops = buildStops(colors);
        if (stops != null) {
            shader = new SweepGradient(centerX, centerY, stops.colors, stops.positions);
            paint.setShader(shader);
            shader.setLocalMatrix(matrix);
        }
    }

    /**
     * For n colors, builds 3n+1 stops spaced 1/(3n) apart, cycling the input three times and
     * ending on its first color. Null input throws when its length is read.
     */
    public SweepStops buildStops(int[] colors) {
        int stopCount = colors.length * 3 + 1;
        int[] resultColors = new int[stopCount];
        float[] positions = new float[stopCount];
        float interval = 1.0f / (stopCount - 1);

        for (int i = 0; i < stopCount - 1; i++) {
            resultColors[i] = colors[i % colors.length];
            positions[i] = i * interval;
            DebugLog.logObject("pos: " + positions[i]);
        }

        resultColors[stopCount - 1] = resultColors[0];
        positions[stopCount - 1] = 1.0f;

        return new SweepStops(resultColors, positions);
    }
}
