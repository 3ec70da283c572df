package com.yy.bivideowallpaper.splash;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.ToastHelper;

/**
 * Torch controller for systems before API 23, built on the old Camera API: on() opens the camera
 * and switches the flash to torch mode, off() switches it back and releases the camera.
 */
public class PreMarshmallowController implements FlashLightController {
    private Camera camera;
    private SurfaceTexture surfaceTexture;

    @Override
    public void on() {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // Some devices light the torch only while a preview runs, so a dummy texture is used.
            if (surfaceTexture == null) {
                surfaceTexture = new SurfaceTexture(0);
            }
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Throwable t) {
            ToastHelper.showWarningRes(R.string.str_camera_is_occupied);
            release();
        }
    }

    @Override
    public void off() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        release();
    }

    private void release() {
        try {
            if (camera != null) {
                camera.release();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        camera = null;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
