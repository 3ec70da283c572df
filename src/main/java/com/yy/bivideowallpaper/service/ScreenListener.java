/*
 * Tracks screen on, screen off and unlock for one listener. start stores the listener, registers a
 * runtime receiver and reports the current screen state at once; unregisterListeners unregisters
 * the receiver and releases the detector. Where isDetectorSupported holds, a UserPresentDetector
 * also watches for unlock, and both the detector callback and the USER_PRESENT broadcast cancel
 * further detection. When needsPresentWorkaround holds, the unlock callback is repeated one second
 * later.
 */
package com.yy.bivideowallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.RomUtils;

public class ScreenListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private Context context;
    private ScreenReceiver receiver;
    private ScreenStateListener stateListener;
    private boolean detectorEnabled = false;
    private UserPresentDetector presentDetector;
    /**
     * Reports an unlock only when the keyguard is secure and a listener is set, and cancels
     * detection first so one detection run reports once. The result value is ignored.
     */
    private UserPresentDetector.OnDetectCallback presentCallback = new UserPresentDetector.OnDetectCallback() {
        @Override
        public void onCallback(int result) {
            if (FloatWindowPermissionHelper.isKeyguardSecure()) {
                if (stateListener != null) {
                    presentDetector.cancelDetect();
                    stateListener.onUserPresent();
                }
            }
        }
    };

    public static boolean isDetectorSupported() {
        return RomUtils.isOppo();
    }

    /**
     * The detector is set up in the constructor, before start, so updatePresentDetection works as
     * soon as the object exists.
     */
    public ScreenListener(Context context) {
        this.context = context;
        receiver = new ScreenReceiver();
        initDetector();
    }

    /**
     * Must come before unregisterListeners, which unregisters the receiver registered here.
     */
    public void start(ScreenStateListener stateListener) {
        this.stateListener = stateListener;
        registerReceiver();
        notifyScreenState();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void unregisterListeners() {
        context.unregisterReceiver(receiver);
        release();
    }

    /**
     * Gives the new listener the current state at once, because the receiver only reports later
     * changes.
     */
    private void notifyScreenState() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm.isScreenOn()) {
            if (stateListener != null) {
                stateListener.onScreenOn();
            }
        } else {
            if (stateListener != null) {
                stateListener.onScreenOff();
            }
        }
    }

    private void initDetector() {
        detectorEnabled = isDetectorSupported();
        if (detectorEnabled) {
            presentDetector = new UserPresentDetector();
            presentDetector.setOnDetectCallback(presentCallback);
        }
    }

    // whether the user-present event is delivered a second time after a delay
    public boolean needsPresentWorkaround() {
        // All three conditions must hold: a ROM for which RomUtils.isMiui is true, API level 25 or
        // lower, and no float-window permission.
        return RomUtils.isMiui() && Build.VERSION.SDK_INT <= 25 && !FloatWindowPermissionHelper.hasFloatWindowPermission(context);
    }

    private class ScreenReceiver extends BroadcastReceiver {
        private String lastAction = null;

        @Override
        public void onReceive(Context context, final Intent intent) {
            lastAction = intent.getAction();
            if (stateListener != null) {
                if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                    stateListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                    stateListener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                    // The broadcast makes detection redundant, so detection is stopped before the
                    // listener is notified.
                    stopPresentDetection();
                    stateListener.onUserPresent();
                    if (needsPresentWorkaround()) {
                        // The repeat runs one second later on the main handler and reads
                        // stateListener at that moment.
                        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stateListener.onUserPresent();
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * With the screen on and the keyguard locked, detection is triggered now; with the screen off
     * or the device already unlocked, it is cancelled. Nothing happens where the detector is
     * unsupported.
     */
    public void updatePresentDetection(boolean isOn) {
        if (detectorEnabled) {
            if (isOn) {
                if (FloatWindowPermissionHelper.isKeyguardLocked()) {
                    presentDetector.triggerDetectNow();
                } else {
                    presentDetector.cancelDetect();
                }
            } else {
                presentDetector.cancelDetect();
            }
        }

    }

    public void stopPresentDetection() {
        if (detectorEnabled && presentDetector != null) {
            presentDetector.cancelDetect();
        }
    }

    /**
     * Releases only the detector; the receiver stays registered unless unregisterListeners is
     * used.
     */
    public void release() {
        if (detectorEnabled && presentDetector != null) {
            presentDetector.release();
        }
    }

}
