/*
 * Drives the camera torch through the camera2 CameraManager. The constructor picks a camera id and
 * records whether that camera has a flash. on and off toggle the torch only when that record says
 * a flash exists. Any failure there shows a toast and is forwarded to the optional callback
 * registered with setExceptionCallback.
 */
package com.yy.bivideowallpaper.splash;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.annotation.RequiresApi;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.ToastHelper;

public class PostMarshmallowController implements FlashLightController {
    private String cameraId;
    /**
     * Holds whether the chosen camera reports a flash unit, not whether the torch is lit; it can
     * be null when that characteristic is missing.
     */
    private Boolean flashOn;
    private CameraManager cameraManager;
    private OnControllerExceptionCallback exceptionCallback;

    @TargetApi(21)
    public PostMarshmallowController(Context context) {
        try {
            flashOn = false;
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // Stops at the first back-facing camera with a flash. If none qualifies, cameraId and
            // flashOn keep the last camera's values; e.g. ids "0" (front, flash) and "1" (back, no
            // flash) end with cameraId "1" and flashOn false, so on() does nothing. An empty list
            // leaves flashOn false.
            for (int i = 0; i < cameraManager.getCameraIdList().length; i++) {
                cameraId = cameraManager.getCameraIdList()[i];
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                flashOn = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (flashOn != null && flashOn && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    break;
                }
            }
        } catch (CameraAccessException e) {
            ToastHelper.showWarningRes(R.string.str_camera_is_occupied);
        } catch (IllegalArgumentException e) {
            ToastHelper.showWarningRes(R.string.str_do_not_support_coming_show);
        } catch (Throwable th) {
            ToastHelper.showWarning(context.getString(R.string.str_do_not_support_splash));
        }
    }

    public void setExceptionCallback(OnControllerExceptionCallback cb) {
        this.exceptionCallback = cb;
    }

    @Override
    @RequiresApi(api = 23)
    public void on() {
        try {
            // Both checks matter: cameraManager stays null if the constructor failed before
            // assigning it, and flashOn may be null when the characteristic was absent.
            if (cameraManager != null && flashOn != null && flashOn) {
                cameraManager.setTorchMode(cameraId, true);
            }
        } catch (Throwable t) {
            ToastHelper.showWarning("请检查相机是否被占用");
            if (exceptionCallback != null) {
                exceptionCallback.onExceptionCallback(t);
            }
        }
    }

    @Override
    @RequiresApi(api = 23)
    public void off() {
        try {
            if (cameraManager != null && flashOn != null && flashOn) {
                cameraManager.setTorchMode(cameraId, false);
            }
        } catch (Throwable t) {
            ToastHelper.showWarningRes(R.string.str_camera_is_occupied);
            if (exceptionCallback != null) {
                exceptionCallback.onExceptionCallback(t);
            }
        }
    }

    /**
     * Receives any Throwable raised while switching the torch in on or off, after the warning
     * toast has been shown.
     */
    public interface OnControllerExceptionCallback {
        void onExceptionCallback(Throwable t);
    }

}
