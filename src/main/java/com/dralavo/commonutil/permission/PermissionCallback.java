/*
 * Abstract callback for a permission request; its nested request either reports cancellation to
 * the callback or asks the system for the stored permissions under the stored request code.
 */
package com.dralavo.commonutil.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

public abstract class PermissionCallback {
    public PermissionCallback(){}

    public abstract void onCancelled();

    private static final class PermissionRequestImpl implements PermissionRequest
    {
        /**
         * Weak references, so a pending request keeps neither the activity nor the callback alive;
         * each method does nothing once its referent is gone.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<PermissionCallback> handlerRef;
        private String[] permissions;
        private int requestCode;

        @Override
        public void cancel() {
            PermissionCallback handler = handlerRef.get();
            if (handler == null) return;

            handler.onCancelled();
        }

        @Override
        public void proceed() {
            Activity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
