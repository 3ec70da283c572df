/*
 * Builds the footer of the edge-flash settings screen from a layout with two clickable rows, and
 * one onClick handler dispatches by view id. The permission row opens
 * ServicePermissionCheckActivity, and the plugin row is hidden as soon as the view is built.
 */
package com.yy.bivideowallpaper.biz.edgeflash.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ServicePermissionCheckActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class EdgeFlashSettingFooterLayout extends LinearLayout implements View.OnClickListener{

    private LinearLayout usePluginLayout;

    public EdgeFlashSettingFooterLayout(Context context) {
        super(context);
        inflate(context, R.layout.edge_flash_setting_footer_layout, this);
        LinearLayout permissionLayout = findViewById(R.id.edge_flash_check_per_ll);
        usePluginLayout = findViewById(R.id.edge_flash_use_plugin_ll);
        findViewById(R.id.edge_flash_check_per_ll).setOnClickListener(this);
        findViewById(R.id.edge_flash_use_plugin_ll).setOnClickListener(this);
        // The row is hidden from the start, so its case in onClick runs only if something makes
        // the row visible again.
        usePluginLayout.setVisibility(GONE);
    }

    private void startPermissionCheck(){
        // The fixed value 4 is passed to the activity's start method as it stands.
        ServicePermissionCheckActivity.start(getContext(), 4);
    }

    private void onUsePluginClick(){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edge_flash_check_per_ll:
                startPermissionCheck();
                break;
            case R.id.edge_flash_use_plugin_ll:
                onUsePluginClick();
                StatisticsManager.logEventWithContent("EdgeFlashUsePlugin", "2");
                break;
        }
    }
}
