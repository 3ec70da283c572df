/*
 * Shows the outdated-plugin dialog when the plugin's version code is below 1092 and the context
 * yields a live activity. It returns the shown dialog, or null when nothing was shown.
 */
package com.yy.bivideowallpaper.plugin;

import android.app.Activity;
import android.content.Context;

import com.yy.bivideowallpaper.util.AppContextUtils;

public class OutdatedPluginDialogHelper {
    public static OutdatedPluginDialog showOutdatedPluginDialog(Context context) {
        int version = PluginUtils.getPluginVersionCode(context);
        // getPluginVersionCode returns 0 for a missing plugin, so a plugin that is not installed
        // also takes this branch.
        if (version < 1092) {
            Activity activity = AppContextUtils.getActivity(context);
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            OutdatedPluginDialog outdatedPluginDialog = new OutdatedPluginDialog(activity);
            outdatedPluginDialog.show();
            return outdatedPluginDialog;
        } else {
           return null;
        }

    }
}
