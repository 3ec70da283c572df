/*
 * Static checks and prompts for the flash alert feature. hasFlash and hasCameraPermission decide
 * whether SplashFlashManager can build a controller. shouldFlash decides whether an event of one
 * category should blink, checking in turn the main toggle, the category toggle, the ringer mode
 * rules, the screen-on rule and the time window, and returns false at the first check that fails.
 * showNotificationPermissionDialog asks for notification access when the notification category is
 * on but its listener service is not running.
 */
package com.yy.bivideowallpaper.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.ServiceUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashUtil {
    public static boolean hasCameraPermission(Context context) {
        // False for a null context; otherwise true only when CAMERA is granted at runtime.
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFlash(Context context) {
        if (context != null) {
            return context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH);
        }
        return false;
    }

    public static boolean isComingShowAllowed(Context context) {
        return ComingShowUtil.checkShowPrerequisites(context);
    }

    /**
     * 如果当前配置需要进行闪烁提示返回true，反之返回false
     */
    public static boolean shouldFlash(Context context, int cateId) {
        // 主开关
        if (!PreferenceUtils.getBooleanRes(R.string.pref_key_splash_toggle_main, false)) {
            return false;
        }
        // 分项开关
        SplashCategory type = SplashCategory.getSplashCateInfo(cateId);
        // A category that getSplashCateInfo does not find counts as switched off.
        if (type == null || !type.bIsOn) {
            return false;
        }
        if (context == null) {
            return false;
        }
        // 通知类不检测铃声模式
        if (cateId != SplashCategory.SPLASH_CATE_NOTIFICATION_ID) {
            // 静默模式开关
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentRingType = manager.getRingerMode();
            // Two preferences, both defaulting to true, decide which ringer modes allow flashing.
            // With both on, every mode passes. Silence on with bell off rejects normal mode.
            // Silence off with bell on rejects vibrate and silent. With both off, every mode is
            // rejected.
            if (PreferenceUtils.getBooleanRes(R.string.pref_key_splash_silence_mode, true)) {
                if (!PreferenceUtils.getBooleanRes(R.string.pref_key_splash_bell_mode, true)) {
                    if (currentRingType == AudioManager.RINGER_MODE_NORMAL) {
                        return false;
                    }
                }
            } else {
                if (PreferenceUtils.getBooleanRes(R.string.pref_key_splash_bell_mode, true)) {
                    if (currentRingType == AudioManager.RINGER_MODE_VIBRATE || currentRingType == AudioManager.RINGER_MODE_SILENT) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        // 亮屏时不闪烁开关
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_splash_screen_on_stop, false)) {
            // When the screen-on preference is set, a screen that is currently on blocks flashing.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager.isScreenOn()) {
                return false;
            }
        }
        // 通知闪烁时间段
        // 全天
        if (!"全天".equals(PreferenceUtils.getStringRes(R.string.pref_key_splash_period_txt, "全天"))) {
            // 获取系统时间
            SimpleDateFormat format = new SimpleDateFormat("HHmm");
            // The current hour and minute come from formatting now as HHmm; for example, 21:05
            // gives "2105", so hour 21 and minute 5.
            Date now = new Date();
            String strNow = format.format(now);
            int formartHour = Integer.parseInt(strNow.substring(0, 2));
            int formartMinute = Integer.parseInt(strNow.substring(2, 4));
            // The stored window is eight digits: start HHmm, then end HHmm. Any other length skips
            // the window check, and flashing is allowed.
            String settedTimeStrs = PreferenceUtils.getStringRes(R.string.pref_key_splash_period_time, "00002359");
            if (settedTimeStrs.length() == 8) {
                int startHour = Integer.parseInt(settedTimeStrs.substring(0, 2));
                int startMinute = Integer.parseInt(settedTimeStrs.substring(2, 4));
                int endHour = Integer.parseInt(settedTimeStrs.substring(4, 6));
                int endMinute = Integer.parseInt(settedTimeStrs.substring(6, 8));
                // An end hour after the start hour is a same-day window, and an earlier end hour
                // wraps past midnight. When the hours are equal, the current hour must match and
                // the minute must lie within both bounds.
                if (endHour - startHour > 0) {
                    if ((formartHour < startHour)
                            || (endHour < formartHour)) {
                        return false;
                    }
                } else if (endHour - startHour < 0) {
                    if ((endHour < formartHour) && (formartHour < startHour)) {
                        return false;
                    }
                } else {
                    if (formartHour == startHour) {
                        if (formartMinute < startMinute || formartMinute > endMinute) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                // The hour checks alone accept the whole of both boundary hours, so these checks
                // trim them by minute. Example "22000630" at 06:45: hour 6 passes the wrapping
                // check, but minute 45 is after end minute 30, so the result is false. At 03:15
                // every check passes and the result is true.
                if (formartHour == startHour) {
                    if (formartMinute < startMinute) {
                        return false;
                    }
                }
                if (formartHour == endHour) {
                    if (endMinute < formartMinute) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 展示打开通知栏权限的提示
     */
    public static void showNotificationPermissionDialog(final Activity activity) {
        // 通知开关打开且服务没有运行
        SplashCategory type = SplashCategory.getSplashCateInfo(SplashCategory.SPLASH_CATE_NOTIFICATION_ID);
        // Skipped when the notification category is off or missing, or when the listener service
        // is already running.
        if (type != null && type.bIsOn
                && !ServiceUtil.isServiceRunning(activity, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
            BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setTitleText(R.string.str_go_and_turn_on_notification_permission)
                    .setCancelText(R.string.str_cancel)
                    .setOkText(R.string.ok)
                    .setCancelTextColor(0xff999999)
                    .setOkTextColor(0xff333333);
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For button index 1, this opens the notification settings. If the listener is
                    // already enabled at that moment, it also starts
                    // SetNotificationManagerAgainActivity. The dialog is dismissed whichever
                    // button is pressed.
                    if (which == 1) {
                        PermissionUtils.openNotificationSettings(activity);

                        // 检测到用户打开权限
                        if (PermissionUtils.isNotificationListenerEnabled(activity)) {
                            // 重新设置通知监听服务
                            SetNotificationManagerAgainActivity.start(activity);
                        }
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Reads the same main toggle that shouldFlash checks first, with a default of false.
     */
    public static boolean isSplashToggleOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_splash_toggle_main, false);
    }
}
