/*
 * Strokes the canvas border with the inherited sweep shader, rotating it on each draw and toggling
 * the stroke on and off every few frames. Unlike the other sweep effects, it never counts loops or
 * calls the callback.
 */
package com.yy.bivideowallpaper.biz.edgeflash.setting;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.duowan.openshare.util.ScreenUtils;

/**
 * 仅描边
 */
public class BlinkEffect extends SweepEffect {
    private int frameCounter = 0;
    /**
     * Because the check is >, visibility flips every six draws: frameCounter climbs from 1 to 6
     * and then resets.
     */
    private int blinkInterval = 5;
    private boolean visible = true;

    public BlinkEffect() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(6.0f));
        this.centerX = ScreenUtils.getScreenWidth() / 2;
        this.centerY = ScreenUtils.getScreenHeight() / 2;
        this.matrix = new Matrix();
    }

    @Override
    public void draw(Canvas canvas) {
        // Rotates the shader around the screen center before drawing, so each frame shows the
        // gradient turned by the current angle.
        matrix.setRotate(angle, centerX, centerY);
        shader.setLocalMatrix(matrix);
        if (bounds == null || canvas.getHeight() != bounds.height() || canvas.getWidth() != bounds.width()) {
            bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        if (visible) {
            canvas.drawRect(bounds, paint);
        }

        angle += rotationSpeed;
        if (angle > 360) {
            angle -= 360;
        }

        frameCounter++;
        if (frameCounter > blinkInterval) {
            frameCounter = 0;
            visible = !visible;
        }
    }
}
