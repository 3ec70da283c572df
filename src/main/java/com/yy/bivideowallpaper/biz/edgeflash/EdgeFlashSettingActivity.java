/*
 * Settings screen where the user picks which sources may trigger an edge flash: a vertical list of
 * three app options between a header layout and a footer layout. validateArguments builds the
 * layout and the adapter and returns true. initData, which relies on that adapter, then fills it.
 * start opens the screen from any Context.
 */
package com.yy.bivideowallpaper.biz.edgeflash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.widget.BaseRecyclerView;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.adapter.SelectAppListAdapter;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeOption;
import com.yy.bivideowallpaper.biz.edgeflash.widget.EdgeFlashSettingFooterLayout;
import com.yy.bivideowallpaper.biz.edgeflash.widget.EdgeFlashSettingHeaderLayout;

import java.util.ArrayList;

public class EdgeFlashSettingActivity extends BaseActivity {
    private SelectAppListAdapter appListAdapter;
    private BaseRecyclerView recyclerView;

    public static void start(Context context) {
        Intent starter = new Intent(context, EdgeFlashSettingActivity.class);
        context.startActivity(starter);
    }
    
    /**
     * Builds the fixed option list, each option with an icon, a label and a key; the keys are the
     * same strings EdgeFlashSettings.getValidApps uses as defaults, and the SMS entry uses the
     * EDGE_FLASH_APP_SMS marker rather than a package name.
     */
    private ArrayList<EdgeOption> bindClickListeners() {
        ArrayList<EdgeOption> options = new ArrayList<>();
        options.add(new EdgeOption(R.drawable.app_logo_qq, getString(R.string.str_qq), "com.tencent.mobileqq"));
        options.add(new EdgeOption(R.drawable.app_logo_wx, getString(R.string.str_wechat), "com.tencent.mm"));
        options.add(new EdgeOption(R.drawable.app_logo_sms, getString(R.string.str_phone_sms), "EDGE_FLASH_APP_SMS"));
        return options;
    }

    @Override
    public boolean validateArguments(Bundle arguments) {
        setContentView(R.layout.select_valid_app_list_activity);
        recyclerView = findViewAs(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(appListAdapter = new SelectAppListAdapter());
        setTitleText(getString(R.string.setting));
        EdgeFlashSettingHeaderLayout headerLayout = new EdgeFlashSettingHeaderLayout(this);
        appListAdapter.addHeaderView(headerLayout);
        EdgeFlashSettingFooterLayout footerLayout = new EdgeFlashSettingFooterLayout(this);
        appListAdapter.addFooterView(footerLayout);
        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The data is set after the header and footer were added, so the options sit between them.
        appListAdapter.setNewData(bindClickListeners());
    }
}
