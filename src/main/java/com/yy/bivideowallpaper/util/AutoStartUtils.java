/*
 * Opens a vendor-specific system screen for the app's background or auto-start permissions,
 * choosing the component from the ROM detected by RomUtils and from transferStatus. Status 1
 * targets a power or background-activity manager and status 2 an auto-start manager; on an
 * unmatched ROM or any other status the component stays null. Whether or not the target resolves,
 * the start is attempted, and a failure shows the same jump-error tip.
 */
package com.yy.bivideowallpaper.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.ToastHelper;

public class AutoStartUtils {
    public static void openAutoStartSettings(Context context, int transferStatus) {
        String Model = Build.MODEL;
        Intent intent = new Intent();
        ComponentName componentName = null;
        // Required because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (RomUtils.isHuawei()) {//华为
            if (1 == transferStatus) {
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            } else if (2 == transferStatus) {
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            }

        } else if (RomUtils.isVivo()) {
            if (1 == transferStatus) {
                componentName = new ComponentName("com.vivo.abe",
                        "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            } else if (2 == transferStatus) {
                // Models whose name contains X9 keep the auto-start manager under a different
                // class in the same package.
                if (Model.contains("X9")) {
                    componentName = new ComponentName("com.iqoo.secure",
                            "com.iqoo.secure.authority.BgStartUpManager");
                } else {
                    componentName = new ComponentName("com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                }
            }

        } else if (RomUtils.isOppo()) {
            if (1 == transferStatus) {
                componentName = new ComponentName("com.coloros.oppoguardelf",
                        "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
            } else if (2 == transferStatus) {
                componentName = new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity");
            }
        } else if (RomUtils.isLetv()) {
            if (1 == transferStatus) {
                componentName = new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.BackgroundAppManageActivity");
            } else if (2 == transferStatus) {
                componentName = new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity");
            }
        } else if (RomUtils.isMiui()) {
            if (1 == transferStatus) {
                componentName = new ComponentName("com.miui.powerkeeper",
                        "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
            } else if (2 == transferStatus) {
                componentName = new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
            }
        }
        // A null component leaves the intent with no action and no explicit target.
        intent.setComponent(componentName);
        // This check only shows a tip; it does not return, so the start below still runs.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            ToastHelper.showResourceText(R.string.resolver_problem_jump_error_tip);
        }
        try {
            // Exceptions such as a missing or non-exported activity are caught and reported with
            // the same tip.
            context.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.showResourceText(R.string.resolver_problem_jump_error_tip);
        }
    }
}
