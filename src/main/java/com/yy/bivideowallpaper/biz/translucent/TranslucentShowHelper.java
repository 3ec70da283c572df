/*
 * Static helpers that drive the floating translucent show. They keep its settings in preferences:
 * paths, last set type, alpha, volume, and the QQ/WeChat and in-app switches. They decide from
 * service state and overlay permission whether a show may start, and they send action strings to
 * TranslucentShowService, which does the showing. Start methods choose video or image either by
 * the stored last set type or by which method is called, and stop with a log or toast when no path
 * is stored. Dialog helpers ask about volume mode, cancelling the current show, or usage access,
 * and report the choice through preferences, EventBus events or a callback.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.TopActivityUtil;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.EnableEvent;
import com.yy.bivideowallpaper.ebevent.ExitEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TranslucentShowHelper {

    /**
     * matchesDeviceList compares each entry, exactly and case-sensitively, with Build.BRAND and
     * Build.MODEL; while the list is empty it returns false.
     */
    public static ArrayList<String> deviceKeywords = new ArrayList<>();
    /**
     * In-memory flags changed only through the setters below; they are not saved to preferences
     * and start false whenever the class is loaded.
     */
    public static boolean previewActive = false;
    public static boolean previewSetActive = false;

    public static void requestOverlayPermission(Context context){
        OverlayPermissionUtil.requestOverlayPermissionOnM(context);
    }

    /**
     * Restarts the last show only when the main toggle is on, the service is not already running
     * and overlays are allowed. Type 1 sends the video action and type 2 the image action. Any
     * other type sends nothing but still logs AutoStartEvent with dst. Exceptions are printed and
     * swallowed, so the caller gets no failure signal.
     */
    public static void autoStartShow(Context context,String dst){
        try {
            if (isPlatformSupported() && !isServiceRunning(context)
                    && isToggleMainOn()
                    && OverlayPermissionUtil.isOverlayAllowedLegacy(context)) {
                if(getLastSetType() == 1){
                    if(TextUtils.isEmpty(getVideoPath())){
                        DebugLog.logError(context.getString(R.string.last_translucent_show_path_error));
                        return;
                    }
                    // No path goes with the action; the check above only stops a start when the
                    // stored path is empty.
                    TranslucentShowService.sendVideoAction(context,"com.duowan.trans.action_show");
                }else if(getLastSetType() == 2){
                    if(TextUtils.isEmpty(getImgPath())){
                        DebugLog.logError(context.getString(R.string.last_translucent_show_img_path_error));
                        return;
                    }
                    TranslucentShowService.sendImageAction(context,"com.duowan.trans.action_show");
                }

                StatisticsManager.logEventWithContent("AutoStartEvent",dst);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean matchesDeviceList() {
        for (String deviceKeyword : deviceKeywords) {
            // The keyword must equal the whole brand or model string, so partial names do not
            // match.
            if (Build.BRAND.equals(deviceKeyword)
                    || Build.MODEL.equals(deviceKeyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The context is unused; the result depends only on the device running API level 21 or higher.
     */
    public static boolean isSdkSupported(Context context) {
        if (Build.VERSION.SDK_INT >= 21) { //  Build.VERSION_CODES.LOLLIPOP
            return true;
        }
        return false;
    }

    public static boolean canDrawOverlays(Context context) {
        return OverlayPermissionUtil.canDrawOverlaysReflect(context);
    }

    /**
     * Both checks must pass, the overlay-allowed check first and then the reflective
     * canDrawOverlays check; either failing returns false.
     */
    public static boolean isFloatShowAllowed(Context context){
        if(!OverlayPermissionUtil.isOverlayAllowed(context)){
            return false;
        }

        if(!canDrawOverlays(context)){
            return false;
        }

        return true;
    }

    /**
     * Requires the service to be running already, unlike autoStartShow, which only starts when it
     * is not running.
     */
    public static boolean isAutoShowReady(Context context){
        if(!isPlatformSupported()){
            return false;
        }

        if(!isServiceRunning(context)){
            return false;
        }

        if(!isFloatShowAllowed(context)){
            return false;
        }
        return true;
    }
    /**
     * Returns true unconditionally, so every check on it elsewhere passes.
     */
    public static boolean isPlatformSupported() {
        return true;
    }

    /**
     * flag is passed to getPackageInfo as its flags; a missing package throws
     * NameNotFoundException, which is printed and turned into false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName, int flag) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkgName, flag);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isQqInstalled(Context context) {
        final String pkgName = "com.tencent.mobileqq";
        return isAppInstalled(context, pkgName);
    }

    public static boolean isWeChatInstalled(Context context) {
        String pkgName = "com.tencent.mm";
        return isAppInstalled(context, pkgName);
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        return isPackageInstalled(context, pkgName, 0);
    }

    /**
     * When both QQ and WeChat switches are on, shows the QQ/WX tip. While the stored first-time
     * flag is still true (its default), it also launches QQ if installed, or else WeChat. The flag
     * is then cleared even if neither app is installed. Otherwise shows the general tip.
     */
    public static void applyQqWxTranslucent(final Context context){
        if(isQqWxEnabled()){
            ToastHelper.showResourceText(R.string.str_set_trans_show_qq_wx_tips);
            if(isFirstSetQqWx()){
                // 优先级 qq>wx 所以就算是qq和wx一起启动，也只要启动qq
                if (isQqInstalled(context)) {
                    launchQq(context);
                } else if (isWeChatInstalled(context)) {
                    launchWeChat(context);
                }

                setFirstSetQqWx(false);
            }
        }else {
            ToastHelper.showResourceText(R.string.str_set_trans_show_all_tips);
        }
    }

    /**
     * Uses the package's launcher intent; any exception from starting it is printed and swallowed.
     */
    public static void launchQq(Context context){
        if (context!=null&&isQqInstalled(context)) {
            try {
                PackageManager pkgManager=context.getPackageManager();
                final String pkgName = "com.tencent.mobileqq";
                Intent launchIntent = pkgManager.getLaunchIntentForPackage(pkgName);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Targets WeChat's launcher activity by name; FLAG_ACTIVITY_NEW_TASK lets the start work from
     * a context that is not an Activity.
     */
    public static void launchWeChat(Context context){
        if (context!=null&&isWeChatInstalled(context)) {
            try {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same type dispatch as autoStartShow, but without the service, toggle and permission checks
     * and without the event log.
     */
    public static void restoreLastShow(Context context){
        if(isPlatformSupported()){
            if(getLastSetType() == 1){
                if(TextUtils.isEmpty(getVideoPath())){
                    DebugLog.logError(context.getString(R.string.last_translucent_show_path_error));
                    return;
                }
                TranslucentShowService.sendVideoAction(context,"com.duowan.trans.action_show");
            }else if(getLastSetType() == 2){
                if(TextUtils.isEmpty(getImgPath())){
                    DebugLog.logError(context.getString(R.string.last_translucent_show_img_path_error));
                    return;
                }
                TranslucentShowService.sendImageAction(context,"com.duowan.trans.action_show");
            }
        }else{
            ToastHelper.showWarningRes(R.string.str_set_trans_show_not_support);
        }
    }

    public static void stopShowService(Context context){
        TranslucentShowService.stopService(context);
    }

    /**
     * Does nothing unless floating shows are allowed. Index 1 mutes and any other index turns
     * volume on. Either way an EnableEvent carrying the new state is posted.
     */
    public static void showVolumeDialog(final Activity activity, final String videoPath ) {
        if (!isFloatShowAllowed(activity)) {
            return;
        }
        final BiAlertDialog biAlertDialog = new BiAlertDialog(activity);
        biAlertDialog.setTitle(R.string.volume_select_dialog_title)
                .setCancelText(R.string.volume_on_mode)
                .setOkText(R.string.volume_off_mode)
        .setCancelTextColor(0xFF333333).setOkTextColor(0xFF333333);
        biAlertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectIndex) {
                if(selectIndex == 1){
                    setVolumeOn(false);
                    EventBus.getDefault().post(new EnableEvent(false));

                }else {
                    setVolumeOn(true);
                    EventBus.getDefault().post(new EnableEvent(true));
                }
                // With an empty path only the volume choice is recorded; otherwise the path is
                // applied and the QQ/WX tip flow runs.
                if (!TextUtils.isEmpty(videoPath)) {
                    TranslucentShowHelper.applyVideoPath(activity,videoPath);
                    TranslucentShowHelper.applyQqWxTranslucent(activity);
                }

                dialogInterface.dismiss();
            }

        });

        biAlertDialog.show();
    }

    /**
     * 判断透明秀服务是否正在运行
     */
    public static boolean isServiceRunning(Context context) {
        // Looks for the service by its full class name among the running services, and a null
        // context gives false. On newer Android versions getRunningServices reports only the
        // caller's own services.
        if(context!=null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> infos = am
                    .getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info:infos) {
                if ("com.yy.bivideowallpaper.biz.translucent.TranslucentShowService".equals(info.service.getClassName().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isToggleMainOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_translucent_show_toggle_main,false);
    }

    public static void setToggleMain(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_translucent_show_toggle_main,enabled);
    }

    public static TranslucentShowLayout createShowLayout(Context context) {
        return new TranslucentShowLayout(context);
    }

    public static TranslucentShowImgLayout createImgLayout(Context context) {
        return new TranslucentShowImgLayout(context);
    }

    // 应用内设置开关同步
    public static void setInAppEnabled(Context context, boolean enabled) {
        sendInAppSwitch(context, enabled, 2);
    }

    public static void setInAppEnabledQuick(Context context, boolean enabled) {
        sendInAppSwitch(context, enabled, 1);
    }

    /**
     * The Quick variants send showType 1 and the plain ones send 2; the service receives it as the
     * action's argument.
     */
    public static void sendInAppSwitch(Context context, boolean enabled, int showType) {
        if (enabled) {
            TranslucentShowService.sendActionWithArg(context, "com.duowan.trans.fw.action_switch_show_in_app_on", showType);
        } else {
            TranslucentShowService.sendActionWithArg(context, "com.duowan.trans.fw.action_switch_show_in_app_off", showType);
        }
    }

    public static void setQqEnabled(Context context, boolean enabled) {
        sendQqSwitch(context, enabled, 2);
    }

    public static void setQqEnabledQuick(Context context, boolean enabled) {
        sendQqSwitch(context, enabled, 1);
    }

    /**
     * Same pattern as sendInAppSwitch, using the QQ on/off actions.
     */
    public static void sendQqSwitch(Context context, boolean enabled, int showType) {
        if (enabled) {
            TranslucentShowService.sendActionWithArg(context, "com.duowan.trans.fw.action_switch_qq_on", showType);
        } else {
            TranslucentShowService.sendActionWithArg(context, "com.duowan.trans.fw.action_switch_qq_off", showType);
        }
    }

    public static void setWxEnabled(Context context, boolean enabled) {
        sendWxSwitch(context, enabled, 2);
    }

    public static void setWxEnabledQuick(Context context, boolean enabled) {
        sendWxSwitch(context, enabled, 1);
    }

    /**
     * Same pattern as sendInAppSwitch, using the WeChat on/off actions.
     */
    public static void sendWxSwitch(Context context, boolean enabled, int showType) {
        if (enabled) {
            TranslucentShowService.sendActionWithArg(context, "com.duowan.trans.fw.action_switch_wx_on", showType);
        } else {
            TranslucentShowService.sendActionWithArg(context, "com.duowan.trans.fw.action_switch_wx_off", showType);
        }
    }

    public static void setInAppSwitchSaved(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_translucent_show_in_app_switch,enabled);
    }

    public static boolean isInAppSwitchEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_translucent_show_in_app_switch,false);
    }

    // 设置透明秀动画的透明度
    public static void changeAlpha(Context context, int showType) {
        TranslucentShowService.sendActionWithArg(context, "com.duowan.trans.fw.action_change_alpha", showType);
    }

    // 暂停/播放 透明秀动画
    public static void changePauseResume(Context context) {
        // Always sends argument 1.
        TranslucentShowService.sendActionWithArg(context, "com.duowan.trans.fw.action_change_pause_resume", 1);
    }

    /**
     * Video uses showType 1 and image uses 2, matching the type numbers stored by setLastSetType.
     */
    public static void changeVideoAlpha(Context context) {
        changeAlpha(context, 1);
    }

    public static void changeImgAlpha(Context context) {
        changeAlpha(context, 2);
    }

    public static void setAlphaValue(float alpha){
        PreferenceUtils.putFloatRes(R.string.pref_key_translucent_show_alpha_curr,alpha);
    }

    /**
     * Defaults to 0.3 when nothing is stored.
     */
    public static float getAlpha() {
        return PreferenceUtils.getFloatRes(R.string.pref_key_translucent_show_alpha_curr,0.3f);
    }

    public static void setVolume(float volume){
        PreferenceUtils.putFloatRes(R.string.pref_key_translucent_show_volume_curr,volume);
    }

    /**
     * Defaults to 0.7, the same level setVolumeOn restores when unmuting from zero.
     */
    public static float getVolume() {
        return PreferenceUtils.getFloatRes(R.string.pref_key_translucent_show_volume_curr,0.7f);
    }

    // QQ/WX开关
    public static void setQqFwEnabled(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_translucent_show_fw_enable_qq,enabled);
    }

    public static boolean isQqFwEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_translucent_show_fw_enable_qq,false);
    }

    public static void setWxFwEnabled(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_translucent_show_fw_enable_wx,enabled);
    }

    public static boolean isWxFwEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_translucent_show_fw_enable_wx,false);
    }

    /**
     * Writes both switches. isQqWxEnabled is true only when both are on, so turning on just one
     * through setQqFwEnabled leaves it false.
     */
    public static void setQqWxEnabled(boolean enabled) {
        setWxFwEnabled(enabled);
        setQqFwEnabled(enabled);
    }

    public static boolean isQqWxEnabled() {
        return isQqFwEnabled() && isWxFwEnabled();
    }

    //qqWx 总开关
    public static void setFwAllEnabled(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_translucent_show_fw_enable_all,enabled);
    }

    public static boolean isFwAllEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_translucent_show_fw_enable_all,false);
    }

    /**
     * Uses sendDefaultAction, so unlike the switch and alpha actions no showType argument goes
     * with it.
     */
    public static void sendVolumeChange(Context context) {
        TranslucentShowService.sendDefaultAction(context,"com.duowan.trans.fw.action_change_volume");
    }


    public static void setVideoPath(String videoPath) {
        PreferenceUtils.putStringRes(R.string.pref_key_translucent_show_video_path,videoPath);
    }

    /**
     * Returns null when unset; the emptiness checks in this class treat null and empty the same.
     */
    public static String getVideoPath() {
        return PreferenceUtils.getStringRes(R.string.pref_key_translucent_show_video_path,null);
    }

    public static void setImgPath(String imgPath) {
        PreferenceUtils.putStringRes(R.string.pref_key_translucent_show_img_path,imgPath);
    }

    public static String getImgPath() {
        return PreferenceUtils.getStringRes(R.string.pref_key_translucent_show_img_path,null);
    }

    /**
     * Stops the service before clearing both paths, then posts ExitEvent. A later restoreLastShow
     * then finds an empty path and logs an error instead of showing.
     */
    public static void stopAndReset(Context context) {
        stopShowService(context);
        setVideoPath(null);
        setImgPath(null);
        EventBus.getDefault().post(new ExitEvent());
    }

    /**
     * The dialog cannot be cancelled. Only index 1 stops and resets the show and then runs
     * callback, which must be non-null for that choice. Any other choice only closes the dialog.
     */
    public static void confirmCancelShow(final Activity activity, final MethodInvoke.Func callback) {
        final BiAlertDialog biAlertDialog = new BiAlertDialog(activity);
        biAlertDialog.setTitle(R.string.str_cancel_trans_current_set)
                .setCancelText(R.string.str_no)
                .setOkText(R.string.str_yes)
                .setCancelable(false).setCancelTextColor(0xFF333333).setOkTextColor(0xFF333333);
        biAlertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectIndex) {

                if(selectIndex == 1){
                    //如果需要取消则执行取消操作
                    stopAndReset(activity);

                    callback.invoke();
                }

                dialogInterface.dismiss();
            }

        });

        biAlertDialog.show();
    }

    /**
     * Reports (index, opened) to callback. Index 1 comes with whether the usage-access settings
     * screen opened; the other button reports 0 with true.
     */
    public static void showUsageAccessDialog(final Activity activity, final MethodInvoke.Action2<Integer, Boolean> callback) {
        final BiAlertDialog biAlertDialog = new BiAlertDialog(activity);
        biAlertDialog.setTitle(R.string.usage_access_dialog_title)
                .setMessage(R.string.usage_access_dialog_msg)
                .setCancelText(R.string.usage_access_cancel)
                .setOkText(R.string.usage_access_go)
                .setCancelable(false).setCancelTextColor(0xFF333333).setOkTextColor(0xFF333333);
        biAlertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectIndex) {
                Integer okIndex = 1;
                Boolean opened = true;
                if (selectIndex == 1) {
                    // 回传是否成功打开使用情况访问权限设置
                    if (TopActivityUtil.openUsageAccessSettings(activity)) {
                        callback.invoke(okIndex, opened);
                    } else {
                        callback.invoke(okIndex, false);
                    }
                } else {
                    callback.invoke(0, opened);
                }

                dialogInterface.dismiss();
            }
        });

        biAlertDialog.show();
    }

    /**
     * True only when access is denied and the settings screen exists, so devices without that
     * screen are never asked.
     */
    public static boolean shouldRequestUsageAccess(Context context) {
        return TopActivityUtil.isUsageAccessDenied(context)
                && TopActivityUtil.isUsageSettingsAvailable(context);
    }


    /**
     * A device without the settings screen counts as granted even if access was never allowed.
     */
    public static boolean isUsageAccessGranted(Context context) {
        return TopActivityUtil.isUsageAccessAllowed(context)
                || !TopActivityUtil.isUsageSettingsAvailable(context);
    }


    /**
     * An empty path falls back to the stored video path, warning and returning early if that is
     * empty too; a non-empty path replaces the stored one. The openOppoPermission step runs in
     * every case except that early return, including when the platform check fails.
     */
    public static void applyVideoPath(final Context context, final String path) {
        if(TranslucentShowHelper.isPlatformSupported()){
            if(TextUtils.isEmpty(path)){
                if(TextUtils.isEmpty(getVideoPath())){
                    ToastHelper.showWarningRes(R.string.last_translucent_show_path_error);
                    return;
                }
            }else {
                setVideoPath(path);
            }

            //只负责启动服务，剩下的业务由服务去完成
            TranslucentShowService.sendVideoAction(context,"com.duowan.trans.action_show");

        }else {
            ToastHelper.showWarningRes(R.string.str_set_trans_show_not_support);
        }

        OverlayPermissionUtil.openOppoPermission(context);
    }

    /**
     * Same flow as applyVideoPath but for the image path, and it posts EnableEvent(false) before
     * sending the image action.
     */
    public static  void applyImgPath(final Context context, final String path) {
        if(TranslucentShowHelper.isPlatformSupported()){
            if(TextUtils.isEmpty(path)){
                if(TextUtils.isEmpty(getImgPath())){
                    ToastHelper.showWarningRes(R.string.last_translucent_show_img_path_error);
                    return;
                }
            }else {
                setImgPath(path);
            }

            EventBus.getDefault().post(new EnableEvent(false));

            //只负责启动服务，剩下的业务由服务去完成
            TranslucentShowService.sendImageAction(context,"com.duowan.trans.action_show");
        }else {
            ToastHelper.showWarningRes(R.string.str_set_trans_show_not_support);
        }

        OverlayPermissionUtil.openOppoPermission(context);
    }

    public static void setFirstSetQqWx(boolean firstSetQqWx) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_translucent_show_first_set_qq_wx,firstSetQqWx);
    }

    /**
     * Defaults to true, so the first applyQqWxTranslucent call with both switches on launches an
     * app.
     */
    public static boolean isFirstSetQqWx() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_translucent_show_first_set_qq_wx,true);
    }

    public static void setLastSetType(int lastSetType) {
        PreferenceUtils.putIntRes(R.string.pref_key_translucent_show_last_set_type,lastSetType);
    }

    /**
     * Defaults to 1, the video type, when nothing is stored.
     */
    public static int getLastSetType() {
        return PreferenceUtils.getIntRes(R.string.pref_key_translucent_show_last_set_type,1);
    }

    /**
     * Null or empty input gives false, even when the stored path is also empty.
     */
    public static boolean isVideoPathEqual(String videoPath) {
        return !TextUtils.isEmpty(videoPath) && videoPath.equals(getVideoPath());
    }

    public static boolean isImgPathEqual(String imgPath) {
        return !TextUtils.isEmpty(imgPath) && imgPath.equals(getImgPath());
    }

    public static void setPreviewActive(boolean previewActive) {
        TranslucentShowHelper.previewActive = previewActive;
    }

    public static void setPreviewSetActive(boolean previewSetActive) {
        TranslucentShowHelper.previewSetActive = previewSetActive;
    }

    public static boolean isPreviewActive() {
        return previewActive;
    }

    public static boolean isPreviewSetActive() {
        return previewSetActive;
    }

    public static boolean isPreviewSetActivityTop(Context context) {
        // The top activity name must match case-insensitively and previewActive must be true; a
        // null name from getTopActivityClassName gives false.
        return "com.yy.bivideowallpaper.biz.translucent.TranslucentShowPreviewSetActivity".equalsIgnoreCase(getTopActivityClassName(context)) && isPreviewActive();
    }


    /**
     * Unmuting restores 0.7 only when the stored volume is exactly 0. For example, a stored 0.4
     * stays 0.4, while a stored 0 becomes 0.7. Muting writes 0, and the on flag is saved after the
     * volume.
     */
    public static void setVolumeOn(boolean volumeOn) {
        if(volumeOn){
            if(getVolume() == 0){
                setVolume(0.7f);
            }
        }else {
            setVolume(0);
        }
       PreferenceUtils.putBooleanRes(R.string.pref_key_translucent_show_volume_on,volumeOn);
    }

    public static boolean isVolumeOn() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_translucent_show_volume_on,true);
    }


    /**
     * Reads the first entry of getRunningTasks(1). It returns null for an empty list, a null
     * entry, a task with no running activities, or any exception or OutOfMemoryError. On newer
     * Android versions getRunningTasks may return only the caller's own tasks.
     */
    public static String getTopActivityClassName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> visibleActivities = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info;
            if (visibleActivities == null || visibleActivities.size() == 0) return null;
            info = visibleActivities.get(0);
            if (info == null) return null;
            if (info.numRunning < 1) return null;
            DebugLog.logObject("getCurrentAppTopActivity:" + info.topActivity.getClassName());
            return info.topActivity.getClassName();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}
