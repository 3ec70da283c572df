/*
 * Reacts to system boot, reboot and shutdown broadcasts. On boot or reboot it starts the lock
 * screen when the stored lock-screen preference is on, then forwards each of the three events to a
 * single static listener if one is set.
 */
package com.yy.bivideowallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    public interface BootStateListener {
        void onBoot();

        void onReboot();

        void onShutdown();
    }

    /**
     * Static, so it is shared by every receiver instance; it is checked for null before every
     * callback, so the receiver still works with no listener set.
     */
    private static BootStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            DebugLog.logObject("ACTION_BOOT_COMPLETED");
            // The preference defaults to false, so a missing setting leaves the lock screen off;
            // the shutdown branch skips this check and only notifies the listener.
            if (PreferenceUtils.getBooleanRes(R.string.pref_key_lock_screen_on, false)) {
                FloatWindowPermissionHelper.startLockScreen(context, null);
            }
            if (listener != null) {
                listener.onBoot();
            }
        } else if (Intent.ACTION_REBOOT.equals(action)) {
            if (PreferenceUtils.getBooleanRes(R.string.pref_key_lock_screen_on, false)) {
                FloatWindowPermissionHelper.startLockScreen(context, null);
            }
            if (listener != null) {
                listener.onReboot();
            }
        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            if (listener != null) {
                listener.onShutdown();
            }
        }
    }

}
