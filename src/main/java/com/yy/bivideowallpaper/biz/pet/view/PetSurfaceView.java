package com.yy.bivideowallpaper.biz.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.yy.bivideowallpaper.biz.pet.BasePetStyle;

/**
 * SurfaceView variant that draws a BasePetStyle and receives its animation-complete callback.
 */
public class PetSurfaceView extends SurfaceView implements BasePetStyle.AnimCompleteCallback {

    private BasePetStyle petStyle;
    private Handler handler;

    public PetSurfaceView(Context context) {
        this(context, null);
    }

    public PetSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PetSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SurfaceView skips onDraw by default; the style is drawn there.
        setWillNotDraw(false);
        initHandler();

    }

    private void initHandler() {
        // Same loop as PetLayout: each message 100 reschedules itself after getStyleId()
        // milliseconds, then requests a redraw.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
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
        canvas.save();

        if (petStyle != null) {
            petStyle.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * A style starts the redraw loop over, with one chain of messages; passing null ends the loop
     * but leaves this view registered as the callback on the previous style.
     */
    public void setPetStyle(BasePetStyle petStyle) {
        this.petStyle = petStyle;
        if(petStyle != null){
            this.petStyle.setAnimCompleteCallback(this);
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onAnimComplete() {

    }
}
