package com.yy.bivideowallpaper.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.lock.LockScreenLayout;
import com.yy.bivideowallpaper.lock.LockScreenService;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;
import com.yy.bivideowallpaper.view.ToastHelper;

/**
 * The floating-window permission and the app's lock screen, which is a floating window: asking
 * for the permission, the keyguard state, and setting, starting and stopping the lock screen.
 */
public class FloatWindowPermissionHelper {

    private static Context appContext() {
        return AppContextUtils.getAppContext();
    }

    // ---- permission ----

    public static boolean hasFloatWindowPermission() {
        return hasFloatWindowPermission(appContext());
    }

    public static boolean hasFloatWindowPermission(Context context) {
        return OverlayPermissionUtil.isOverlayAllowed(context);
    }

    public static void requestPermission(Activity activity) {
        OverlayPermissionUtil.requestOverlayPermission(activity);
    }

    public static void requestFloatWindowPermission(Activity activity) {
        requestPermission(activity);
    }

    /**
     * MIUI also asks for a "show on lock screen" permission, granted by the user in its settings.
     */
    public static boolean needsLockScreenShowPermission(Context context) {
        return RomUtils.isMiui();
    }

    public static boolean needLockScreenShowPermission(Context context) {
        return needsLockScreenShowPermission(context);
    }

    public static boolean isLockScreenPermissionRequired(Context context) {
        return needsLockScreenShowPermission(context);
    }

    public static boolean needsFloatWindowPermission(Activity activity) {
        return needsLockScreenShowPermission(activity);
    }

    /** Floating windows can be shown: the permission is granted. */
    public static boolean isSupported() {
        return hasFloatWindowPermission();
    }

    /** A floating window would be hidden now: the keyguard is up. */
    public static boolean isBlocked(Context context) {
        return isScreenLocked(context);
    }

    // ---- keyguard ----

    private static KeyguardManager keyguard(Context context) {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = keyguard(context);
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isKeyguardLocked() {
        return isScreenLocked(appContext());
    }

    public static boolean isKeyguardSecure() {
        KeyguardManager km = keyguard(appContext());
        return km != null && km.isKeyguardSecure();
    }

    /** The video wallpaper doesn't play under the keyguard. */
    public static boolean isPlaybackBlocked() {
        return isKeyguardLocked();
    }

    public static boolean isScreenOnPlaybackAllowed() {
        return !isPlaybackBlocked();
    }

    // ---- lock screen ----

    public static boolean isLockScreenSwitchOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_lock_screen_on, false);
    }

    /**
     * The lock screen is on: its switch is on, a video is set and its service runs.
     */
    public static boolean isLockScreenRunning(Context context) {
        return isLockScreenSwitchOn()
                && !TextUtils.isEmpty(PreferenceUtils.getStringRes(R.string.pref_key_lock_screen_video_path, null))
                && ServiceUtil.isServiceRunning(context, LockScreenService.class.getName());
    }

    public static LockScreenLayout createLockScreenLayout(Context context) {
        return new LockScreenLayout(context);
    }

    /**
     * Starts the lock screen service; with a video path, that video becomes the lock screen's.
     */
    public static void startLockScreen(Context context, String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            PreferenceUtils.putStringRes(R.string.pref_key_lock_screen_video_path, videoPath);
        }
        LockScreenService.startWithAction(context, "com.duowan.lock.action_disable_sys_keyguard");
    }

    public static void stopLockScreen(Context context) {
        LockScreenService.stopService(context);
    }

    /**
     * Sets the video as the lock screen once the permissions it needs are there (else their
     * screens open) and turns the lock screen on.
     */
    public static void applyFloatWindowWallpaper(Activity activity, String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !WallpaperUtils.checkWallpaperPermission(activity, 2)) {
            return;
        }
        PreferenceUtils.putBooleanRes(R.string.pref_key_lock_screen_on, true);
        startLockScreen(activity, videoPath);
        ToastHelper.showResourceText(R.string.lock_screen_on);
    }

    public static void setLockScreen(Activity activity, String videoPath) {
        applyFloatWindowWallpaper(activity, videoPath);
    }

    /**
     * Brings the lock screen back when its switch is on and its service was stopped.
     */
    public static void autoStartFloatWindow(Context context, String fromLabel) {
        try {
            if (isLockScreenSwitchOn()
                    && !TextUtils.isEmpty(PreferenceUtils.getStringRes(R.string.pref_key_lock_screen_video_path, null))
                    && !ServiceUtil.isServiceRunning(context, LockScreenService.class.getName())) {
                startLockScreen(context, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
