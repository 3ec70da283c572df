/*
 * Builds the dialog from its layout and listens on both buttons; the update button installs
 * through a PluginInstallHelper and logs a click event.
 */
package com.yy.bivideowallpaper.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

/**
 * Tells that the installed wallpaper plugin is too old: "update" installs the plugin shipped with
 * the app, "cancel" closes.
 */
public class OutdatedPluginDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    /**
     * Created on the first update click and reused if update is clicked again.
     */
    private PluginInstallHelper installHelper;

    public OutdatedPluginDialog(Activity activity) {
        super(activity, R.style.ReportDialogStyle);
        this.activity = activity;
        setContentView(R.layout.outdated_plugin_dialog_layout);
        findViewById(R.id.update_plugin_tv).setOnClickListener(this);
        findViewById(R.id.cancel_update_plugin_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_plugin_tv) {
            if (installHelper == null) {
                installHelper = new PluginInstallHelper(activity);
            }
            installHelper.installPlugin();
            StatisticsManager.onEvent("PluginOutdatedUpdateClick");
        }
        // Both buttons close the dialog; for update this happens after installPlugin is called.
        dismiss();
    }
}
