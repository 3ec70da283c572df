/*
 * Static helpers for the skin-show feature: they keep its settings in preferences, drive
 * SkinShowService through its static calls, and check overlay and usage-access permissions.
 * Setters and getters share preference keys, so showVideoSkin and applyImageSkin store a path that
 * reapplyLastSkin later checks, and resetSkinShow clears both paths. The two confirm dialogs and
 * promptQqWxSetup chain these helpers and report back through callbacks or EventBus events.
 * Getters fall back to fixed defaults when a key was never written, and the two-argument
 * send*Switch overloads pass type 2.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.TopActivityUtil;
import com.gyf.barlibrary.e;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.CancelEvent;
import com.yy.bivideowallpaper.ebevent.SwitchEvent;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkinShowHelper {
    /**
     * Exact brand or model strings matched by isDeviceSupported. The list starts empty, so that
     * check returns false until entries are added.
     */
    public static ArrayList<String> supportedDevices = new ArrayList<>();

    public static void setPlaceholder(boolean used) {}

    /**
     * The service is stopped before both stored paths are cleared. After this, reapplyLastSkin
     * finds an empty path for either last-set type, logs an error and returns without sending
     * anything.
     */
    public static void resetSkinShow(Context context) {
        stopSkinShow(context);
        setVideoPath(null);
        setImagePath(null);
        EventBus.getDefault().post(new CancelEvent());
    }

    public static void setInAppSwitch(boolean on) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_skin_show_in_app_switch, on);
    }

    /**
     * Turning sound on restores 0.7 only when the stored level is exactly 0, so a level of 0.4
     * stays 0.4 and a level of 0 becomes 0.7. Turning it off stores 0 as the level, and either way
     * the on/off flag is saved separately.
     */
    public static void setVolumeOn(boolean on) {
        if (on) {
            if (getVolumeLevel() == 0.0f) {
                setVolumeLevel(0.7f);
            }
        } else {
            setVolumeLevel(0.0f);
        }

        PreferenceUtils.putBooleanRes(R.string.pref_key_skin_show_volume_on, on);
    }

    /**
     * The two-argument senders here and below pass type 2. The three-argument forms pick the on or
     * off action string from the flag and forward type unchanged to SkinShowService.
     */
    public static void sendWxSwitch(Context context, boolean on) {
        sendWxSwitch(context, on, 2);
    }

    public static void sendWxSwitch(Context context, boolean on, int type) {
        if (on) {
            SkinShowService.sendActionWithType(context, "com.duowan.skin.fw.action_switch_wx_on", type);
        } else {
            SkinShowService.sendActionWithType(context, "com.duowan.skin.fw.action_switch_wx_off", type);
        }
    }

    public static void sendQqSwitch(Context context, boolean on) {
        sendQqSwitch(context, on, 2);
    }

    public static void sendQqSwitch(Context context, boolean on, int type) {
        if (on) {
            SkinShowService.sendActionWithType(context, "com.duowan.skin.fw.action_switch_qq_on", type);
        } else {
            SkinShowService.sendActionWithType(context, "com.duowan.skin.fw.action_switch_qq_off", type);
        }
    }

    public static void sendInAppSwitch(Context context, boolean on) {
        sendInAppSwitch(context, on, 2);
    }

    public static void sendInAppSwitch(Context context, boolean on, int type) {
        if (on) {
            SkinShowService.sendActionWithType(context, "com.duowan.skin.fw.action_switch_show_in_app_on", type);
        } else {
            SkinShowService.sendActionWithType(context, "com.duowan.skin.fw.action_switch_show_in_app_off", type);
        }
    }

    /**
     * Writes the same value to both keys. This pairs with isQqWxEnabled, which is true only when
     * both keys are true.
     */
    public static void setQqWxEnabled(boolean on) {
        setWxEnabled(on);
        setQqEnabled(on);
    }

    public static void setWxEnabled(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_skin_show_fw_enable_wx, enabled);
    }

    public static void setQqEnabled(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_skin_show_fw_enable_qq, enabled);
    }

    public static void setAllEnabled(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_skin_show_fw_enable_all, enabled);
    }

    public static void stopSkinShow(Context context) {
        SkinShowService.stopShowService(context);
    }

    public static void setVideoPath(String videoPath) {
        PreferenceUtils.putStringRes(R.string.pref_key_skin_show_video_path, videoPath);
    }

    public static void setImagePath(String imagePath) {
        PreferenceUtils.putStringRes(R.string.pref_key_skin_show_img_path, imagePath);
    }

    public static void setToggleMain(boolean toggle) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_skin_show_toggle_main, toggle);
    }

    public static void setFirstSetQqWx(boolean first) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_skin_show_first_set_qq_wx, first);
    }

    public static void setVolumeLevel(float level) {
        PreferenceUtils.putFloatRes(R.string.pref_key_skin_show_volume_curr, level);
    }

    public static void setAlphaLevel(float level) {
        PreferenceUtils.putFloatRes(R.string.pref_key_skin_show_alpha_curr, level);
    }

    public static void setLastSetType(int type) {
        PreferenceUtils.putIntRes(R.string.pref_key_skin_show_last_set_type, type);
    }


    /**
     * Each getter below returns its stated default when its key was never written. For example,
     * isFirstSetQqWx stays true until promptQqWxSetup clears it, while isToggleMainOn and
     * isAllEnabled start false.
     */
    public static boolean isToggleMainOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_skin_show_toggle_main, false);
    }

    public static boolean isFirstSetQqWx() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_skin_show_first_set_qq_wx, true);
    }

    public static boolean isInAppSwitchOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_skin_show_in_app_switch, true);
    }

    public static boolean isWxEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_skin_show_fw_enable_wx, true);
    }

    public static boolean isQqEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_skin_show_fw_enable_qq, true);
    }

    /**
     * Both flags default to true, so on a fresh install this returns true and promptQqWxSetup
     * takes its QQ/WeChat branch.
     */
    public static boolean isQqWxEnabled() {
        return isQqEnabled() && isWxEnabled();
    }

    public static boolean isAllEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_skin_show_fw_enable_all, false);
    }

    // accessor functions
    public static boolean isVolumeOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_skin_show_volume_on, true);
    }

    /**
     * The 0.7 default matches the level that setVolumeOn(true) restores from 0.
     */
    public static float getVolumeLevel() {
        return PreferenceUtils.getFloatRes(R.string.pref_key_skin_show_volume_curr, 0.7f);
    }

    public static float getAlphaLevel() {
        return PreferenceUtils.getFloatRes(R.string.pref_key_skin_show_alpha_curr, 0.3f);
    }

    public static String getVideoPath() {
        return PreferenceUtils.getStringRes(R.string.pref_key_skin_show_video_path, null);
    }

    public static String getImagePath() {
        return PreferenceUtils.getStringRes(R.string.pref_key_skin_show_img_path, null);
    }

    /**
     * With the default of 2, reapplyLastSkin takes its image branch until a different type is
     * stored.
     */
    public static int getLastSetType() {
        return PreferenceUtils.getIntRes(R.string.pref_key_skin_show_last_set_type, 2);
    }

    public static void applyImmersiveStatusBar(Activity activity) {
        e.a(activity);
    }

    public static SkinShowImgLayout createImgLayout(Context context) {
        return new SkinShowImgLayout(context);
    }

    /**
     * Both OverlayPermissionUtil checks must pass; either one failing makes this false.
     */
    public static boolean isSkinShowReady(Context context) {
        return OverlayPermissionUtil.isOverlayAllowed(context) && canDrawOverlays(context);
    }

    /**
     * The checks short-circuit left to right, so the scan of running services and the permission
     * checks run only when the earlier checks pass.
     */
    public static boolean isSkinShowActive(Context context) {
        return isSkinShowSupported() && isSkinShowServiceRunning(context) && isSkinShowReady(
                context);
    }

    public static boolean isSkinShowSupported() {
        return true;
    }

    /**
     * True with usage access granted, or when there is no usage-access settings screen to ask on.
     */
    public static boolean canShowSkinOverlay(Context context) {
        // This is true when either condition holds.
        return TopActivityUtil.isUsageAccessAllowed(context) || !TopActivityUtil.isUsageSettingsAvailable(context);
    }


    /**
     * Sends the change-alpha action with the caller's type; setDefaultAlpha passes 2.
     */
    public static void changeAlpha(Context context, int type) {
        SkinShowService.sendActionWithType(context, "com.duowan.skin.fw.action_change_alpha", type);
    }

    public static void setDefaultAlpha(Context context) {
        changeAlpha(context, 2);
    }

    /**
     * An empty imagePath means reuse the stored image path. If none is stored, a warning is shown
     * and the method returns before openOppoPermission. A non-empty imagePath replaces the stored
     * one before the show action is sent.
     */
    public static void applyImageSkin(Context context, String imagePath) {
        if (isSkinShowSupported()) {
            if (TextUtils.isEmpty(imagePath)) {
                if (TextUtils.isEmpty(SkinShowHelper.getImagePath())) {
                    ToastHelper.showWarningRes(R.string.last_skin_show_img_path_error);
                    return;
                }
            } else {
                setImagePath(imagePath);
            }

            // Posts the same event that SkinShowChoiceListener posts when sound is turned off.
            EventBus.getDefault().post(new SwitchEvent(false));

            SkinShowService.sendAction(context, "com.duowan.skin.action_show");
        } else {
            ToastHelper.showWarningRes(R.string.str_set_skin_show_not_support);
        }

        // This runs after both the supported and the unsupported branch, but not after the early
        // return for a missing path.
        OverlayPermissionUtil.openOppoPermission(context);
    }

    /**
     * Type 1 re-shows the video skin through sendActionDefault, and type 2 re-shows the image skin
     * through sendAction. Any other type sends nothing. A missing path is only logged, with no
     * toast, unlike showVideoSkin and applyImageSkin.
     */
    public static void reapplyLastSkin(Context context) {
        if (isSkinShowSupported()) {
            if (getLastSetType() == 1) {
                if (TextUtils.isEmpty(SkinShowHelper.getVideoPath())) {
                    DebugLog.logError(context.getString(R.string.last_skin_show_path_error));

                    return;
                }

                SkinShowService.sendActionDefault(context, "com.duowan.skin.action_show");
            } else if (getLastSetType() == 2) {
                if (TextUtils.isEmpty(SkinShowHelper.getImagePath())) {
                    DebugLog.logError(context.getString(R.string.last_skin_show_img_path_error));
                    return;
                }
                SkinShowService.sendAction(context, "com.duowan.skin.action_show");
            }
        } else {
            ToastHelper.showWarningRes(R.string.str_set_skin_show_not_support);
        }
    }

    /**
     * When both the QQ and the WeChat flag are on, it shows the QQ/WeChat tip and, the first time
     * only, opens one app: QQ if installed, otherwise WeChat. When either flag is off, it shows
     * the general tip instead.
     */
    public static void promptQqWxSetup(Context context) {
        if (isQqWxEnabled()) {
            ToastHelper.showResourceText(R.string.str_set_skin_show_qq_wx_tips);

            if (isFirstSetQqWx()) {
                if (isQqInstalled(context)) {
                    launchQq(context);
                } else if (isWechatInstalled(context)) {
                    launchWechat(context);
                }
                // The first-time flag is cleared even when neither app is installed, so the launch
                // is tried at most once.
                setFirstSetQqWx(false);
            }
        } else {
            ToastHelper.showResourceText(R.string.str_set_skin_show_all_tips);
        }
    }

    /**
     * Works like applyImageSkin for the video path, except that it sends through sendActionDefault
     * and posts no SwitchEvent.
     */
    public static void showVideoSkin(Context context, String videoPath) {
        if (isSkinShowSupported()) {
            if (TextUtils.isEmpty(videoPath)) {
                if (TextUtils.isEmpty(SkinShowHelper.getVideoPath())) {
                    ToastHelper.showWarningRes(R.string.last_skin_show_path_error);
                    return;
                }
            } else {
                setVideoPath(videoPath);
            }

            SkinShowService.sendActionDefault(context, "com.duowan.skin.action_show");
        } else {
            ToastHelper.showWarningRes(R.string.str_set_skin_show_not_support);
        }

        OverlayPermissionUtil.openOppoPermission(context);
    }

    // Whether the device's brand or model is in supportedDevices
    public static boolean isDeviceSupported() {
        boolean findBrand = false;

        // Matches use case-sensitive equals against Build.BRAND or Build.MODEL, and the first
        // match returns true.
        for (String device : supportedDevices) {
            if (Build.BRAND.equals(device) || Build.MODEL.equals(device)) {
                findBrand = true;
                return findBrand;
            }
        }

        return findBrand;
    }

    /**
     * True only when usage access is denied and a settings screen exists to send the user to.
     */
    public static boolean shouldRequestUsageAccess(Context context) {
        return TopActivityUtil.isUsageAccessDenied(context) && TopActivityUtil.isUsageSettingsAvailable(context);
    }

    public static boolean canDrawOverlays(Context context) {
        return OverlayPermissionUtil.canDrawOverlaysReflect(context);
    }

    public static boolean isSdkAtLeastLollipop(Context context) {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isWechatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }


    /**
     * The callback gets (1, whether the settings screen opened) for button 1 and (0, true) for any
     * other button. The dialog is dismissed after the callback returns.
     */
    public static void confirmUsageAccess(Activity activity, final MethodInvoke.Action2<Integer, Boolean> callback) {
        BiAlertDialog confirmDialog = new BiAlertDialog(activity);
        confirmDialog.setTitle(com.yy.bivideowallpaper.R.string.usage_access_dialog_title).setMessage(com.yy.bivideowallpaper.R.string.usage_access_dialog_msg).setCancelText(com.yy.bivideowallpaper.R.string.usage_access_cancel).setOkText(com.yy.bivideowallpaper.R.string.usage_access_go).setCancelable(false).setCancelTextColor(0xff333333).setOkTextColor(0xff333333);
        confirmDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    if (TopActivityUtil.openUsageAccessSettings(activity)) {
                        callback.invoke(1, true);
                    } else {
                        callback.invoke(1, false);
                    }
                } else {
                    callback.invoke(0, true);
                }

                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Only button 1 resets the skin show and invokes the callback; any other button just dismisses
     * the dialog.
     */
    public static void confirmCancelSkin(Activity activity, final MethodInvoke.Func callback) {

        BiAlertDialog confirmDialog = new BiAlertDialog(activity);
        confirmDialog.setTitle(com.yy.bivideowallpaper.R.string.str_cancel_skin_current_set).
                setCancelText(com.yy.bivideowallpaper.R.string.str_no).setOkText(com.yy.bivideowallpaper.R.string.str_yes).setCancelable(false).
                setCancelTextColor(0xff333333).setOkTextColor(0xff333333);
        confirmDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    resetSkinShow(activity);
                    callback.invoke();
                }

                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    /**
     * A null context gives false. The match is against the fully qualified class name as a string
     * literal, so moving or renaming SkinShowService requires updating that literal. On newer
     * Android versions, getRunningServices lists only the caller's own services, and this service
     * is one of them.
     */
    public static boolean isSkinShowServiceRunning(Context context) {
        // check whether SkinShowService is among the running services
        if (context != null) {
            List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if ("com.yy.bivideowallpaper.biz.skin.SkinShowService".equals(serviceInfo.service.getClassName().toString())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns quietly on a null context or when the app is missing. Any exception from resolving
     * or starting the launch intent is only printed.
     */
    public static void launchQq(Context context) {
        if (context == null || !isQqInstalled(context)) {
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void launchWechat(Context context) {
        if (context == null || !isWechatInstalled(context)) {
            return;
        }
        try {
            Intent intent = new Intent();
            // Targets that package's launcher activity by explicit component instead of asking
            // PackageManager for a launch intent.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // NEW_TASK is needed because context may not be an Activity, and Android rejects
            // startActivity from a non-Activity context without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (
                Exception e
                )

        {
            e.printStackTrace();
        }

    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName, 0);
    }

    /**
     * A NameNotFoundException from PackageManager means the package is absent, so it returns
     * false. The two-argument overload passes flags 0.
     */
    public static boolean isPackageInstalled(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * An empty or null name never matches, even when no image path is stored.
     */
    public static boolean isCurrentImage(String imageName) {
        return !TextUtils.isEmpty(imageName) && imageName.equals(getImagePath());
    }
}
