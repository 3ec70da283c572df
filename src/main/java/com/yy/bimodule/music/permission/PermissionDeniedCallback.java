/*
 * Abstract callback for a denied permission request, with a private PermissionRequest. Its proceed
 * asks the activity for the permissions, and its cancel reports the denial to the callback.
 */
package com.yy.bimodule.music.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * 拒绝权限回调
 */
public abstract class PermissionDeniedCallback {

    /**
     * 权限申请被取消时回调
     */
    public abstract void onPermissionDenied();

    private static final class PermissionRequestImpl implements PermissionRequest {
        private String[] permissions;
        private int requestCode;
        /**
         * Both references are weak, so proceed and cancel do nothing once the activity or callback
         * has been collected.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<PermissionDeniedCallback> callbackRef;

        @Override
        public void proceed() {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

        @Override
        public void cancel() {
            PermissionDeniedCallback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.onPermissionDenied();
        }
    }
}
