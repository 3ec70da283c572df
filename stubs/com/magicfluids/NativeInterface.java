// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The bridge to the native simulation, which is not here: as a renderer it fills each frame with
 * the first colour of the settings' palette, and clearScreen starts the picture afresh.
 */
public class NativeInterface implements GLSurfaceView.Renderer {
    private volatile Settings settings = new Settings();
    private volatile boolean cleared = true;

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }

    public void clearScreen() {
        cleared = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        cleared = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        ColorPalette.init();
        int color = ColorPalette.List.get(Math.abs(settings.Palette) % ColorPalette.List.size()).Colors[0];
        GLES20.glClearColor(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f,
                (color & 0xff) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        cleared = false;
    }
}
