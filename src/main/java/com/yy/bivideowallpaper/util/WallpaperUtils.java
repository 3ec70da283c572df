/*
 * Manages the app's video live wallpaper and lock-screen sound settings, all stored through
 * PreferenceUtils. The stored mode number, together with isVideoWallpaperActive, drives the
 * isModeXActive checks. applyWallpaper clears the current wallpaper when switching modes, stores
 * the new mode, and then either opens the system live-wallpaper picker or posts a VisibleEvent.
 * checkWallpaperPermission gates applyWallpaperAndCount and both showVolumeSelectDialog overloads.
 * The dialog's choice sets the wallpaper or lock-screen sound before anything is applied.
 */
package com.yy.bivideowallpaper.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.ApplyPermissionActivity;
import com.yy.bivideowallpaper.ebevent.VisibleEvent;
import com.yy.bivideowallpaper.plugin.PluginUtils;
import com.yy.bivideowallpaper.service.VideoWallpaperService;
import com.yy.bivideowallpaper.setting.WallpaperPermissionActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WallpaperUtils {

    /**
     * Each isModeXSelected uses its own mode number as the default, so when no mode has been
     * stored, every one of them returns true.
     */
    public static boolean isModeFiveSelected() {
        return PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_mode, 5) == 5;
    }

    public static boolean isModeFiveActive(Context context) {
        return isModeFiveSelected() && isVideoWallpaperActive(context);
    }

    public static void applyWallpaperQuiet(Activity activity, String wallpaperPath, int mode) {
        applyWallpaper(activity, wallpaperPath, mode, false);
    }

    /**
     * Clearing runs before the new mode is stored because the isModeXActive checks read the stored
     * mode. For example, with stored mode 5, the service active and mode 1 requested, the
     * wallpaper is cleared and then 1 is stored.
     */
    public static void applyWallpaper(Activity activity, String wallpaperPath, int mode, boolean needCheck) {
        if (activity == null) {
            return;
        }
        try {
            if (isModeSevenActive(activity) && mode != 7) {
                clearWallpaper(activity);
            }
            if (isModeFiveActive(activity) && mode != 5) {
                clearWallpaper(activity);
            }
            if (isModeThreeActive(activity) && mode != 3) {
                clearWallpaper(activity);
            }
            if (isModeFourActive(activity) && mode != 4) {
                clearWallpaper(activity);
            }
            // Modes 1 and 2 are cleared only when switching to 3, 4, 5 or 7; switching between 1
            // and 2 keeps the current wallpaper.
            if ((isModeOneActive(activity) || isModeTwoActive(activity))) {
                if (mode == 3 || mode == 4 || mode == 5 || mode == 7)
                    clearWallpaper(activity);
            }

            // The mode is stored even if the mode-1 branch below returns early because no video
            // path is available.
            PreferenceUtils.putIntRes(R.string.pref_key_set_wallpaper_mode, mode);
            if (mode == 1) {
                StatisticsManager.logEventWithContent("SetWallpaperId", wallpaperPath);
                // An empty path means the last saved video path is reused. If none is saved, a
                // warning is shown and nothing is launched.
                if (TextUtils.isEmpty(wallpaperPath)) {
                    String path = PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null);
                    if (TextUtils.isEmpty(path)) {
                        ToastHelper.showWarningRes(R.string.last_wallpaper_path_error);
                        return;
                    }
                } else {
                    PreferenceUtils.putStringRes(R.string.pref_key_wallpaper_video_path, wallpaperPath);
                }
            }
            // If the service is not current, the system change-live-wallpaper screen opens with
            // this app's VideoWallpaperService preselected. On API 15 and below, only the generic
            // chooser is available. The mode is passed as the request code, so onActivityResult
            // receives it back.
            if (!isVideoWallpaperActive(activity)) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT > 15) {
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity.getPackageName(), VideoWallpaperService.class.getCanonicalName()));
                } else {
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                activity.startActivityForResult(intent, mode);
            } else {
                // The service is already current, so nothing is relaunched, and needCheck is
                // passed on in the VisibleEvent.
                EventBus.getDefault().post(new VisibleEvent(needCheck));
            }
        } catch (Exception ex) {
            ToastHelper.showWarningRes(R.string.setting_wallpaper_error);
            ex.printStackTrace();
        }
    }

    public static boolean isModeOneActive(Context context) {
        return isModeOneSelected() && isVideoWallpaperActive(context);
    }

    public static boolean isModeTwoSelected() {
        return PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_mode, 2) == 2;
    }

    public static boolean isModeTwoActive(Context context) {
        return isModeTwoSelected() && isVideoWallpaperActive(context);
    }

    /**
     * Returns true when the system's current live wallpaper is this package's
     * VideoWallpaperService, or when PluginUtils reports an active plugin wallpaper. A static
     * image wallpaper gives a null WallpaperInfo and so fails the first test.
     */
    public static boolean isVideoWallpaperActive(Context context) {
        boolean pluginActive = false, ret = false;
        WallpaperManager wm = WallpaperManager.getInstance(context);
        WallpaperInfo info = wm.getWallpaperInfo();
        if (info != null && info.getPackageName().equals(context.getPackageName()) &&
                info.getServiceName().equals(VideoWallpaperService.class.getCanonicalName())) {
            ret = true;
        }
        pluginActive = PluginUtils.isPluginWallpaperActive(context);
        return ret || pluginActive;
    }

    public static boolean isModeFourSelected() {
        return PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_mode, 4) == 4;
    }

    public static boolean isModeFourActive(Context context) {
        return isModeFourSelected() && isVideoWallpaperActive(context);
    }

    public static boolean isModeThreeSelected() {
        return PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_mode, 3) == 3;
    }

    public static boolean isModeThreeActive(Context context) {
        return isModeThreeSelected() && isVideoWallpaperActive(context);
    }

    /**
     * Mode one also counts as selected whenever a plugin wallpaper is active, whatever mode is
     * stored; this affects isModeOneActive and the clearing in applyWallpaper.
     */
    public static boolean isModeOneSelected() {
        return PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_mode, 1) == 1 ||
                PluginUtils.isPluginWallpaperActive(AppContextUtils.getAppContext());
    }

    /**
     * Returns true only when the context is non-null and both shouldCheckOverlay and
     * needsPowerProtect return true. checkWallpaperPermission uses the same two calls to decide
     * which screen to open when this is false.
     */
    public static boolean canApplyWallpaper(Context context) {
        if (context == null) return false;
        if (!OverlayPermissionUtil.shouldCheckOverlay(context)) return false;
        if (!OppoPowerUtils.needsPowerProtect()) {
            return false;
        }
        return true;
    }

    public static boolean isLockScreenVolumeOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_lock_screen_volume_on, true);
    }

    public static String getWallpaperVideoPath() {
        return PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null);
    }

    public static boolean isWallpaperVolumeOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_wallpaper_volume_on, true);
    }

    public static boolean isModeSevenSelected() {
        return PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_mode, 7) == 7;
    }

    public static boolean isModeSevenActive(Context context) {
        return isModeSevenSelected() && isVideoWallpaperActive(context);
    }

    /**
     * Returns true only on MIUI running API 26.
     */
    public static boolean isOnLegacyAndroid() {
        return RomUtils.isMiui() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    /**
     * Starts the launcher home screen; any failure is printed and swallowed.
     */
    public static void goToHomeScreen(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the same key with the same 0.7 default as getVideoVolume.
     */
    public static float getVideoVolume2() {
        return PreferenceUtils.getFloatRes(R.string.pref_key_video_volume_f, 0.7f);
    }

    /**
     * Turning sound on while the stored volume is 0 restores 0.7, so the on state is audible.
     * Turning it off leaves the stored volume unchanged, unlike setLockScreenVolumeOn.
     */
    public static void setWallpaperVolumeOn(boolean wallpaperVolumeOn) {
        if (wallpaperVolumeOn) {
            float prevVolume = getVideoVolume2();
            if (prevVolume == 0) {
                setVideoVolume(0.7f);
            }
        }
        PreferenceUtils.putBooleanRes(R.string.pref_key_wallpaper_volume_on, wallpaperVolumeOn);
    }

    public static void setLockScreenVolume(float lockScreenVolume) {
        PreferenceUtils.putFloatRes(R.string.pref_key_lock_screen_volume_f, lockScreenVolume);
    }

    public static float getLockScreenVolume() {
        return PreferenceUtils.getFloatRes(R.string.pref_key_lock_screen_volume_f, 0.7f);
    }

    /**
     * An IOException from clear is printed and ignored, so callers carry on regardless.
     */
    public static void clearWallpaper(Context context) {
        WallpaperManager wallpaperManager = null;
        try {
            wallpaperManager = WallpaperManager.getInstance(context);
            wallpaperManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * If permission is missing, returns false without applying or counting. Otherwise the counter
     * is incremented even when wallpaperPath is empty or the type is neither 1 nor 2; for example,
     * a stored count of 4 becomes 5.
     */
    public static boolean applyWallpaperAndCount(Activity activity, String wallpaperPath, int wallpaperType) {
        if (!checkWallpaperPermission(activity, wallpaperType)) {
            return false;
        }
        if (!TextUtils.isEmpty(wallpaperPath)) {
            if (1 == wallpaperType) {
                applyWallpaperQuiet(activity, wallpaperPath, 1);
            } else if (2 == wallpaperType) {
                FloatWindowPermissionHelper.applyFloatWindowWallpaper(activity, wallpaperPath);
            }
        }
        PreferenceUtils.putIntRes(R.string.pref_key_set_wallpaper_count,
                PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_count, 0) + 1);
        return true;
    }

    public static void setWallpaperVideoPath(String videoPath) {
        PreferenceUtils.putStringRes(R.string.pref_key_wallpaper_video_path, videoPath);
    }

    public static float getVideoVolume() {
        return PreferenceUtils.getFloatRes(R.string.pref_key_video_volume_f, 0.7f);
    }

    public static void setVideoVolume(float videoVolume) {
        PreferenceUtils.putFloatRes(R.string.pref_key_video_volume_f, videoVolume);
    }

    /**
     * Turning sound on sets 0.7 only if the stored lock-screen volume is 0, keeping any other
     * level. Turning it off forces the volume to 0 before the flag is saved.
     */
    public static void setLockScreenVolumeOn(boolean lockScreenVolumeOn) {
        if (lockScreenVolumeOn) {
            float prevVolume = getLockScreenVolume();
            if (prevVolume == 0) {
                setLockScreenVolume(0.7f);
            }
        } else {
            setLockScreenVolume(0f);
        }
        PreferenceUtils.putBooleanRes(R.string.pref_key_lock_screen_volume_on, lockScreenVolumeOn);
    }

    /**
     * Type 2 and type 1 have separate checks, and any other type passes. A false result means the
     * wallpaper should not be applied now.
     */
    public static boolean checkWallpaperPermission(Activity activity, int wallpaperType) {
        final int LOCK_SCREEN = 2;
        final int VIDEO_WALLPAPER = 1;
        if (LOCK_SCREEN == wallpaperType) {
            // The float-window permission is needed here and either the stored dialog state is not
            // 2 or overlay is not allowed, so ApplyPermissionActivity is launched with 3.
            // Otherwise, a missing overlay permission alone triggers the float-window request
            // below.
            if (FloatWindowPermissionHelper.needsFloatWindowPermission(activity)
                    && (PreferenceUtils.getIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state, 0) != 2
                    || !OverlayPermissionUtil.isOverlayAllowed(activity))) {
                ApplyPermissionActivity.launch(activity, 3);
                return false;
            }
            if (!OverlayPermissionUtil.isOverlayAllowed(activity)) {
                FloatWindowPermissionHelper.requestFloatWindowPermission(activity);
                return false;
            }
        }
        // When canApplyWallpaper fails, this opens WallpaperPermissionActivity if
        // needsPowerProtect is false, or else requests the float-window permission if
        // shouldCheckOverlay is false.
        if (VIDEO_WALLPAPER == wallpaperType
                && !canApplyWallpaper(activity)) {
            if (!OppoPowerUtils.needsPowerProtect()) {
                WallpaperPermissionActivity.startWithType(activity, VIDEO_WALLPAPER);
            } else if (!OverlayPermissionUtil.shouldCheckOverlay(activity)) {
                FloatWindowPermissionHelper.requestFloatWindowPermission(activity);
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing if checkWallpaperPermission fails. In the dialog, which == 1 turns sound off
     * and any other value turns it on. A non-empty shareText is then applied as the wallpaper
     * path. The wallpaper count is incremented even when shareText is empty.
     */
    public static void showVolumeSelectDialog(final Activity activity,
                                              final String shareText,
                                              final int wallpaperType) {
        if (!checkWallpaperPermission(activity, wallpaperType)) {
            return;
        }

        final BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setTitleText(R.string.volume_select_dialog_title)
                .setCancelText(R.string.volume_on_mode)
                .setOkText(R.string.volume_off_mode)
                .setCancelTextColor(0xff333333)
                .setOkTextColor(0xff333333);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    if (1 == wallpaperType) {
                        setWallpaperVolumeOn(false);
                        StatisticsManager.logEventWithContent("VolumeSelectEvent", "off");
                    } else if (2 == wallpaperType) {
                        setLockScreenVolumeOn(false);
                    }
                } else {
                    if (1 == wallpaperType) {
                        setWallpaperVolumeOn(true);
                        StatisticsManager.logEventWithContent("VolumeSelectEvent", "on");
                    } else if (2 == wallpaperType) {
                        setLockScreenVolumeOn(true);
                    }
                }
                if (!TextUtils.isEmpty(shareText)) {
                    if (1 == wallpaperType) {
                        applyWallpaperQuiet(activity, shareText, 1);
                    } else if (2 == wallpaperType) {
                        FloatWindowPermissionHelper.applyFloatWindowWallpaper(activity, shareText);
                    }
                }
                PreferenceUtils.putIntRes(R.string.pref_key_set_wallpaper_count,
                        PreferenceUtils.getIntRes(R.string.pref_key_set_wallpaper_count, 0) + 1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same permission check and volume choice as the other overload. Instead of applying
     * and counting, it forwards the click to onClickListener, if one is given, before dismissing.
     */
    public static void showVolumeSelectDialog(final Activity activity,
                                              final String shareText,
                                              final int wallpaperType,
                                              final DialogInterface.OnClickListener onClickListener) {
        if (!checkWallpaperPermission(activity, wallpaperType)) {
            return;
        }

        final BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setTitleText(R.string.volume_select_dialog_title)
                .setCancelText(R.string.volume_on_mode)
                .setOkText(R.string.volume_off_mode)
                .setCancelTextColor(0xff333333)
                .setOkTextColor(0xff333333);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    if (1 == wallpaperType) {
                        setWallpaperVolumeOn(false);
                        StatisticsManager.logEventWithContent("VolumeSelectEvent", "off");
                    } else if (2 == wallpaperType) {
                        setLockScreenVolumeOn(false);
                    }
                } else {
                    if (1 == wallpaperType) {
                        setWallpaperVolumeOn(true);
                        StatisticsManager.logEventWithContent("VolumeSelectEvent", "on");
                    } else if (2 == wallpaperType) {
                        setLockScreenVolumeOn(true);
                    }
                }

                if (onClickListener != null) {
                    onClickListener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
