/*
 * Draws an edge-flash effect and redraws it on a main-thread timer. startFrameLoop resets the
 * FlashEffect, reports onStart and starts a Handler loop. Each message 100 schedules the next one
 * and invalidates the view, so onDraw repaints the effect; stopFrameLoop removes pending messages.
 * The effect gets this view as its callback, and invoke passes that call on to the listener's
 * onComplete.
 */
package com.yy.bivideowallpaper.biz.edgeflash.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.yy.bivideowallpaper.biz.edgeflash.setting.FlashEffect;
import com.yy.bivideowallpaper.util.MethodInvoke;

/**
 * 边缘灯效果View
 */
public class EdgeFlashView extends View implements MethodInvoke.Func {

    public interface IAnimListener {
        void onStart();
        void onComplete();
    }

    private FlashEffect flashStyle;
    private IAnimListener animListener;

    /**
     * Runs on the main looper. Each next frame is delayed by flashStyle.getWidth() milliseconds,
     * and the loop ends by itself once flashStyle is null, because no new message is queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (flashStyle != null){
                handler.sendEmptyMessageDelayed(100, flashStyle.getWidth());
                postInvalidate();
            }
        }
    };

    public EdgeFlashView(Context context) {
        super(context);
    }

    public void stopFrameLoop(){
        handler.removeMessages(100);
    }

    @Override
    public Object invoke() {
        if (animListener != null) {
            animListener.onComplete();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore keep any canvas changes the effect makes from lasting beyond this draw.
        canvas.save();
        if (flashStyle != null){
            flashStyle.draw(canvas);
        }
        canvas.restore();
    }

    public void setAnimListener(IAnimListener listener){
        animListener = listener;
    }

    public void setFlashStyle(FlashEffect flashStyle) {
        this.flashStyle = flashStyle;
        if (this.flashStyle != null){
            this.flashStyle.setCallback(this);
        }
    }

    public void setLoopCount(int loopCount){
        if (flashStyle != null){
            flashStyle.setLoopCount(loopCount);
        }
    }

    public void resetStyle(){
        if (flashStyle != null){
            flashStyle.reset();
        }
    }

    public void startFrameLoop(){
        if (flashStyle != null){
            flashStyle.reset();
        }
        if (animListener != null){
            animListener.onStart();
        }
        handler.sendEmptyMessage(100);
    }
}
