/*
 * Base for edge effects that draw one frame per draw call. Subclasses advance completedLoops
 * toward loopCount and invoke callback when the two match; reset restarts that count.
 */
package com.yy.bivideowallpaper.biz.edgeflash.setting;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.yy.bivideowallpaper.util.MethodInvoke;

abstract public class FlashEffect {
    protected Paint paint;
    protected int width;
    protected int centerX;
    protected int centerY;
    protected MethodInvoke.Func callback;
    /**
     * Defaults to 0, so an effect whose loop count is never set matches from its first draw.
     */
    protected int loopCount;
    protected int completedLoops = 0;

    public abstract void draw(Canvas canvas);

    public void setCallback(MethodInvoke.Func callback) {
        this.callback = callback;
    }

    public void reset() {
        completedLoops = 0;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLoopCount(int count) {
        this.loopCount = count;
    }

    public int getWidth() {
        return width;
    }
}
