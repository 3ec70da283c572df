/*
 * A GL preview of a parallax wallpaper. ParallaxRenderer draws only on request
 * (RENDERMODE_WHEN_DIRTY), and a RotationSensor feeds device tilt to it through onSensorChanged.
 * setPreviewParallaxZipPath loads a zip and starts both the sensor and the animation.
 * setSensorActive(false) pauses both, and stopTracking stops the sensor and releases the renderer.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.yy.bivideowallpaper.biz.parallax.EglConfigChooser.ComponentSizeChooser;
import com.yy.bivideowallpaper.biz.parallax.opengl.ParallaxRenderer;
import com.yy.bivideowallpaper.biz.parallax.sensor.RotationSensor;

public class ParallaxGLSurfaceView extends GLSurfaceView implements ParallaxRenderer.Callbacks, RotationSensor.Callback {

    private RotationSensor sensor;

    private ParallaxRenderer renderer;

    private ParallaxRenderer.OnTextureLoadCallbacks textureCallbacks;

    public ParallaxGLSurfaceView(Context context) {
        super(context);
        initRenderer();
    }

    public ParallaxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    private void initRenderer() {
        setEGLContextClientVersion(2);
        // Asks for 8-bit red, green and blue with no alpha, depth or stencil; the override below
        // wraps these sizes in a ComponentSizeChooser.
        setEGLConfigChooser(8, 8, 8, 0, 0, 0);

        // Set up the renderer
        renderer = new ParallaxRenderer(getContext().getApplicationContext(), this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Set up the sensor
        sensor = new RotationSensor(getContext().getApplicationContext(), this, 60);

        // Continue with renderer setup
        renderer.setMaxOffset(20);
        renderer.setSmoothing(10);
        renderer.queueTilt(true);
        renderer.markDirty(false);
        renderer.allocateMatrices();
    }

    /**
     * sensor is created unconditionally in initRenderer, so only renderer is null-checked here.
     */
    public void stopTracking() {
        sensor.stop();
        if (renderer != null) {
            renderer.release();
        }
    }


    public ParallaxRenderer.OnTextureLoadCallbacks getOnTextureLoadCallbacks() {
        return textureCallbacks;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSensorChanged(float[] angles) {
        // Landscape passes angles 1 and 2 as they are. Portrait swaps them and negates angle 2.
        // For example, in portrait, angles 1 = 0.3 and 2 = 0.1 give the tilt (-0.1, 0.3).
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            renderer.setTargetTilt(angles[1], angles[2]);
        } else {
            renderer.setTargetTilt(-angles[2], angles[1]);
        }
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    @Override
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize,
                                    int alphaSize, int depthSize, int stencilSize) {
        setEGLConfigChooser(new ComponentSizeChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize, 2));
    }

    public void setOnTextureLoadCallbacks(ParallaxRenderer.OnTextureLoadCallbacks callbacks) {
        this.textureCallbacks = callbacks;
        renderer.setTextureLoadCallbacks(this.textureCallbacks);
    }

    /**
     * Loading a preview also turns the sensor and animation on, so the tilt starts at once;
     * nothing happens while renderer is null.
     */
    public void setPreviewParallaxZipPath(String path) {
        if (renderer != null) {
            renderer.setZipPathAndReload(path,true);
            setSensorActive(true);
        }
    }

    public void setSensorActive(boolean active) {
        if (active) {
            sensor.start();
            renderer.startAnimation();
        } else {
            sensor.stop();
            renderer.stopAnimation();
        }

    }
}
