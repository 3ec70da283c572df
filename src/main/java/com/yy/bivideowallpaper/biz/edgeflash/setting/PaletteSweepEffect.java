/*
 * Draws a stroked border around the canvas, colored by a rotating sweep gradient. The constructor
 * sets up the paint, the screen-center pivot and the matrix, then builds the shader from
 * defaultColors through setColors. Each draw turns the shader by rotationSpeed degrees, counts a
 * loop per full turn and calls the callback while that count equals loopCount.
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
 * 彩色的 几种\ 效果
 */
public class PaletteSweepEffect extends SweepEffect {
    /**
     * The last color repeats the first, and buildStops adds a closing stop in that same color, so
     * the ring shows no seam.
     */
    public static int[] defaultColors = new int[]{
            0xff20e7ff,
            0xff2934ff,
            0xfff22dc4,
            0xffff9df2,
            0xffd4fe6e,
            0xff20e7ff
    };

    public PaletteSweepEffect() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(ScreenUtils.dpToPx(6.0f));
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
        // At 20 degrees per draw, a full turn takes 18 draws, so a loopCount of 2 is reached on
        // the 36th draw.
        if (angle >= 360) {
            angle -= 360;
            completedLoops++;
        }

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
     * Repeats the palette three times around the circle at even spacing and closes with the first
     * color at 1.0. Six colors give 19 stops at steps of 1/18. An empty array leaves a single
     * stop, which SweepGradient rejects.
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
