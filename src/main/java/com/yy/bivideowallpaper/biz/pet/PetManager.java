/*
 * Static entry points for the floating pet: starting, stopping and querying the pet service,
 * checking overlay and usage-access permissions, and storing pet settings. Commands reach
 * PetService as action strings through PetService.sendAction. Alpha, show-only-desktop, the main
 * toggle and the usage start time live in preferences that the window manager and the setting
 * screen read back. The static resumed flag is written by PetSettingActivity's lifecycle callbacks
 * and read by isPetSettingOnTop.
 */
package com.yy.bivideowallpaper.biz.pet;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.TopActivityUtil;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.biz.pet.view.PetLayout;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PetManager {

    /**
     * Brand or model names that isSupportedDevice matches exactly. An empty list makes every
     * device unsupported.
     */
    public static ArrayList<String> supportedModels = new ArrayList<>();
    /**
     * True only between PetSettingActivity.onResume and its next onPause or onDestroy.
     */
    public static boolean resumed = false;

    public static boolean isTransparentShowSupported() {
        // Returns true on every call, so the callers below always take their supported branch.
        return true;
    }

    public static File getMaterialCacheFile(PetMaterial pm) {
        if (null == pm) {
            return null;
        }

        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.PET_MATERIAL);
        if (null == dir) {
            return null;
        }

        // The cache entry is named by the material id, so lId 42 gives <pet material cache
        // dir>/42. The result is null when either the material or the cache dir is missing.
        return new File(dir, String.valueOf(pm.lId));
    }

    public static void showPet(Context context, PetMaterial pm) {
        if (isTransparentShowSupported()) {
            if (pm == null) {
                ToastHelper.showWarningRes(R.string.last_translucent_show_path_error);
                return;
            }
            // The material is saved before the show action is sent, so the service can find it
            // through the saved material.
            PetMaterial.setSavedPetMaterial(pm);
            PetService.sendAction(context, "com.duowan.pet.action_show");
        } else {
            ToastHelper.showWarningRes(R.string.str_set_trans_show_not_support);
        }
        // This runs after both branches; only a null material returns before it.
        OverlayPermissionUtil.openOppoPermission(context);
    }

    public static boolean isSavedMaterial(PetMaterial pm) {
        // Matches by id only, so a different object with the same lId counts as saved.
        return pm != null && PetMaterial.getSavedPetMaterialId() == pm.lId;
    }

    public static boolean isPetSettingOnTop(Context context) {
        String topActivity = getTopActivityName(context);
        // Needs a case-insensitive class-name match plus the resumed flag. A null top-activity
        // name makes equalsIgnoreCase false.
        return ("com.yy.bivideowallpaper.biz.pet.PetSettingActivity".equalsIgnoreCase(topActivity) && isResumed());
    }

    public static boolean isResumed() {
        return resumed;
    }

    public static void setResumed(boolean resumed) {
        PetManager.resumed = resumed;
    }


    public static void autoStartPet(Context context, String fromLabel) {
        try {
            // All four checks must pass: show supported, service not already running, main toggle
            // on, and overlay allowed by the legacy check. Any exception is swallowed, so
            // auto-start never passes a failure to its caller.
            if (isTransparentShowSupported() && !isPetServiceRunning(context) &&
                    isPetToggleOn() && OverlayPermissionUtil.isOverlayAllowedLegacy(context)) {
                if (null == PetMaterial.getSavedPetMaterial()) {
                    DebugLog.logError(context.getString(R.string.last_translucent_show_path_error));
                    return;
                }
                PetService.sendAction(context, "com.duowan.pet.action_show");
                // The caller's label is logged only when the show action was actually sent.
                StatisticsManager.logEventWithContent("AutoStartEvent", fromLabel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPetToggleOn() {
        // Defaults to off when the preference was never written.
        return PreferenceUtils.getBooleanRes(R.string.pref_key_pet_toggle_main, false);
    }

    public static void startPetService(Context ctxt) {
        if (isTransparentShowSupported()) {
            // Unlike autoStartPet, this checks neither the running service nor overlay permission;
            // it only needs a saved material.
            if (null == PetMaterial.getSavedPetMaterial()) {
                DebugLog.logError(ctxt.getString(R.string.last_translucent_show_path_error));
                return;
            }
            PetService.sendAction(ctxt, "com.duowan.pet.action_show");
        } else {
            ToastHelper.showWarningRes(R.string.str_set_trans_show_not_support);
        }
    }

    public static void stopPetService(Context ctxt) {
        PetService.stop(ctxt);
    }

    public static boolean isPetServiceRunning(Context ctxt) {
        if (ctxt != null) {
            ActivityManager manager = (ActivityManager) ctxt.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans every running service, using Integer.MAX_VALUE as the limit, and matches
            // PetService by its full class name. A null context yields false.
            for (ActivityManager.RunningServiceInfo service : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if ("com.yy.bivideowallpaper.biz.pet.PetService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasPermission(Context ctxt) {
        return OverlayPermissionUtil.canDrawOverlaysReflect(ctxt);
    }

    public static PetLayout createLayout(Context ctxt) {
        return new PetLayout(ctxt);
    }

    public static String getTopActivityName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the front task. The class name of its top activity is returned when at
            // least one activity in that task is running.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

            if (runningTaskInfos != null && runningTaskInfos.size() != 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
                if (runningTaskInfo != null && runningTaskInfo.numRunning >= 1) {
                    DebugLog.logObject("getCurrentAppTopActivity:" + runningTaskInfo.topActivity.getClassName());
                    return runningTaskInfo.topActivity.getClassName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // Out-of-memory errors are caught as well, so every failure path returns null.
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isSupportedDevice() {
        for (String model : supportedModels) {
            // Each entry is compared exactly and case-sensitively against both the brand and the
            // model.
            if (Build.BRAND.equals(model) || Build.MODEL.equals(model))
                return true;
        }
        return false;
    }

    public static boolean isUsageAccessGranted(Context context) {
        // Counts as granted when access is allowed, or when the device has no usage-access
        // settings screen, so such devices are not blocked.
        return TopActivityUtil.isUsageAccessAllowed(context)
                || !TopActivityUtil.isUsageSettingsAvailable(context);
    }

    public static boolean isPetSupported(Context context) {
        // All three permission checks must pass.
        return OverlayPermissionUtil.isOverlayAllowed(context)
                && hasPermission(context)
                && isUsageAccessGranted(context);
    }

    public static void stopUsageReport() {
        PetMaterial savedMaterial = PetMaterial.getSavedPetMaterial();
        if (savedMaterial != null) {
            StatisticsManager.logEventWithProperty("PetServiceInUsing", "关闭", savedMaterial.name);
        }

        long startTime = PreferenceUtils.getLongRes(R.string.pref_key_create_pet_time, 0L);
        // Elapsed seconds since startUsageReport. For example, a start of 1,000,000 ms and a
        // current time of 1,005,500 ms give 5.
        long useTime = (System.currentTimeMillis() - startTime) / 1000;
        DebugLog.logObject("useTime = " + useTime);
        // Logged only if a start time was recorded and more than one second passed. With no
        // record, startTime is 0 and nothing is sent.
        if (startTime > 0 && useTime > 1) {
            StatisticsManager.logEventWithContent("PetUseTime", String.valueOf(useTime));
        }
    }

    public static void startUsageReport() {
        PetMaterial savedMaterial = PetMaterial.getSavedPetMaterial();
        if (savedMaterial != null) {
            StatisticsManager.logEventWithProperty("PetServiceInUsing", "开启", savedMaterial.name);
        }
        // This start time is read back by stopUsageReport.
        PreferenceUtils.putLongRes(R.string.pref_key_create_pet_time, System.currentTimeMillis());
    }

    public static float getSavedAlpha() {
        // Defaults to fully opaque (1.0).
        return PreferenceUtils.getFloatRes(R.string.pref_key_pet_alpha_curr, 1.0f);
    }

    public static void setAlphaAndNotify(Context ctxt, float alpha) {
        // The value is saved before the notification, so a receiver that reads getSavedAlpha, as
        // PetWindowManager.refreshAlpha does, sees the new value.
        saveAlpha(alpha);
        if (isPetServiceRunning(ctxt)) {
            PetService.sendAction(ctxt, "com.duowan.pet.fw.action_change_alpha");
        }
    }

    public static void saveAlpha(float alpha) {
        PreferenceUtils.putFloatRes(R.string.pref_key_pet_alpha_curr, alpha);
    }


    public static boolean isShowOnlyDesktop() {
        // Defaults to true: the pet shows only on the desktop unless this is turned off.
        return PreferenceUtils.getBooleanRes(R.string.pref_key_pet_show_only_desktop, true);
    }

    public static void setShowOnlyDesktop(Context context, boolean showOnlyDesktop) {
        // The chosen state travels in the action name itself and is then persisted for
        // isShowOnlyDesktop.
        if (showOnlyDesktop)
            PetService.sendAction(context, "com.duowan.pet.fw.action_switch_show_only_desktop_on");
        else
            PetService.sendAction(context, "com.duowan.pet.fw.action_switch_show_only_desktop_off");
        saveShowOnlyDesktop(showOnlyDesktop);
    }

    public static void saveShowOnlyDesktop(boolean showOnlyDesktop) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_pet_show_only_desktop, showOnlyDesktop);
    }

    public static void requestUsageAccess(Activity ctxt) {
        requestUsageAccessForResult(ctxt, 1);
    }

    public static void requestUsageAccessForResult(Activity ctxt, int requestCode) {
        try {
            // Below API 21 nothing happens. If the settings screen cannot be opened, for example
            // because no activity handles the action, a toast is shown instead.
            if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ctxt.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            ToastHelper.showWarningRes(R.string.open_in_setting);
        }
    }

    public static boolean isMaterialCacheDir(File f) {
        File cacheDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.PET_MATERIAL);
        // Both files must exist and their absolute paths must be equal.
        return f != null && f.exists() && cacheDir != null && cacheDir.exists() && f.getAbsolutePath().equals(cacheDir.getAbsolutePath());
    }

    public static void clearOldMaterials(Context ctxt, File dir) {
        if (ctxt == null || dir == null || !dir.exists() || !dir.isDirectory())
            return;

        // keep the material currently shown by the running service
        String curMaterialPath = null;
        // The saved material's path is protected only while the service runs; otherwise every
        // entry is cleared.
        if (isPetServiceRunning(ctxt)) {
            curMaterialPath = PetMaterial.getSavedPetMaterialPath();
        }
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (curMaterialPath == null || !curMaterialPath.equals(file.getAbsolutePath())) {
                // The .nomedia marker is kept, and FileUtils.deleteFileContents is applied to
                // every other entry.
                if (!".nomedia".equals(file.getName()) && (file != null && file.exists()))
                    FileUtils.deleteFileContents(file);
            }
        }
    }

    public static void showCancelDialog(Activity activity, MethodInvoke.Func callback) {
        BiAlertDialog biAlertDialog = new BiAlertDialog(activity);
        biAlertDialog.setTitleRes(R.string.cancel_pet_current_set).setCancelText(R.string.str_no).setOkText(R.string.str_yes).
                setDialogCancelable(false).setCancelTextColor(0xFF333333).setOkTextColor(0xFF333333);
        biAlertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Button index 1 is treated as confirm: the pet stops, then the callback runs. The
                // dialog is dismissed for every button.
                if (which == 1) {
                    stopPet(activity);
                    callback.invoke();
                }
                dialog.dismiss();
            }
        });
        biAlertDialog.show();
    }

    public static void stopPet(Context context) {
        stopPetService(context);
    }

}
