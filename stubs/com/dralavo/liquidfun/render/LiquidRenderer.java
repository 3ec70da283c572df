// Stand-in for LiquidFun paint (com.dralavo.liquidfun), a native physics engine no registry serves; written for this project.
package com.dralavo.liquidfun.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dralavo.liquidfun.wallpaper.LiquidSettings;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the liquid wallpaper. The particle simulation is the native LiquidFun engine, which is not
 * here: each frame only clears to the paper colour from LiquidSettings, while running.
 */
public class LiquidRenderer implements GLSurfaceView.Renderer {

    /** Renderer settings shared with the tool controller. */
    public static class Config {
        public volatile boolean backgroundChanged;
        private volatile boolean moveMode;

        public void setMoveMode(boolean moveMode) {
            this.moveMode = moveMode;
        }
    }

    public long lastFrameTime;

    private final Config config = new Config();
    private volatile boolean running;

    public void init(Context context) {
        LiquidSettings.getInstance().init(context);
    }

    public Config getConfig() {
        return config;
    }

    public void start() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        running = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!running) {
            return;
        }
        config.backgroundChanged = false;
        int color = LiquidSettings.getInstance().getPaperColorForRender();
        GLES20.glClearColor(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f,
                (color & 0xff) / 255f, ((color >>> 24) & 0xff) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        lastFrameTime = System.currentTimeMillis();
    }
}
