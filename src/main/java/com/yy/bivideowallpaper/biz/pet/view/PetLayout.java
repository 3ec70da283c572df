/*
 * Draws a frame-based pet style on a transparent view and redraws it on a timer driven by a
 * main-looper Handler. Each message 100 schedules the next one after petStyle.getStyleId()
 * milliseconds and then invalidates the view. startAnimation and onResume begin the loop, and
 * stopAnimation or onStop remove pending messages.
 */
package com.yy.bivideowallpaper.biz.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.yy.bivideowallpaper.biz.pet.FramePetStyle;
import com.yy.bivideowallpaper.lock.IViewLife;

public class PetLayout extends View implements IViewLife {

    private FramePetStyle petStyle;
    private Handler handler;

    public PetLayout(Context context) {
        this(context, null);
    }

    public PetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        initHandler();

    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With no style set, the chain ends here because no further message is scheduled.
                if(petStyle != null){
                    handler.sendEmptyMessageDelayed(100, petStyle.getStyleId());
                    postInvalidate();
                }
            }
        };

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Save and restore keep any transform or clip that the style applies from affecting later
        // drawing on this canvas.
        canvas.save();

        if (petStyle != null) {
            petStyle.draw(canvas);
        }

        canvas.restore();
    }


    public void startAnimation() {
        if(petStyle != null){
            // Restarts the style at its first frame before the loop begins.
            petStyle.resetIndex();
        }
        handler.sendEmptyMessage(100);
    }

    public void setLayoutAlpha(float alpha) {
        if (petStyle != null) {
            petStyle.applyAlpha(alpha);
        }
    }

    public void setLayoutVolume(boolean noAudio) {
    }

    public void setPetStyle(FramePetStyle petStyle) {
        this.petStyle = petStyle;
    }


    @Override
    public void onResume() {
        handler.sendEmptyMessage(100);
    }

    @Override
    public void onStop() {
        handler.removeMessages(100);
    }

    @Override
    public void onDestroy() {

    }

    public void stopAnimation() {
        handler.removeMessages(100);
    }
}
