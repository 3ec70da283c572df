/*
 * SurfaceView that draws the date-time renderer inside the app. The renderer is bound to this
 * view's holder at construction. It runs only between surfaceCreated and surfaceDestroyed, so
 * drawing stops whenever the surface goes away.
 */
package com.yy.bivideowallpaper.biz.datetime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class DateTimeView extends SurfaceView implements SurfaceHolder.Callback {
    DateTimeRenderer renderer;

    public DateTimeView(Context context) {
        super(context);
        initRenderer();
    }

    private void initRenderer() {
        renderer = new DateTimeRenderer();
        renderer.setSurfaceHolder(this.getHolder());
        // Registering this view as the holder callback is what lets the surface lifecycle start
        // and stop the renderer.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderer.setRunning(true);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the renderer here so it does not keep drawing after the surface is released.
        renderer.setRunning(false);
    }

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }


}
