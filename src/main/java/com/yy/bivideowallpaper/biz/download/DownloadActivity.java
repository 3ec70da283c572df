/*
 * Download manager screen: a ViewPager with two tabs, one for downloads in progress and one for
 * finished downloads. BaseActivity's hooks run in order. validateArguments inflates the layout and
 * binds the views. initData attaches the pager adapter and the tab strip and chooses the return
 * icon from the "ext_from" extra. onDataReady wires the return icon to back navigation.
 */
package com.yy.bivideowallpaper.biz.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.duowan.bi.bibaselib.widget.slidetab.SlidingTabLayout;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;

public class DownloadActivity extends BaseActivity {

    private DownloadPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ImageView returnIcon;
    private SlidingTabLayout tabLayout;


    /**
     * from is stored as "ext_from"; passing 0 shows a close icon instead of the default return
     * icon.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context,DownloadActivity.class);
        intent.putExtra("ext_from", from);
        context.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // Views are bound here because initData and onDataReady use them. The method always
        // returns true.
        setContentView(R.layout.activity_download);
        returnIcon = (ImageView) findViewAs(R.id.bi_titlebar_return_iv);
        viewPager = (ViewPager) findViewAs(R.id.content_viewpager);
        tabLayout = (SlidingTabLayout) findViewAs(R.id.sliding_tab_layout_down);
        applyStatusBar(true,false);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pagerAdapter =  new DownloadPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The tab strip is bound after the adapter is set so it can read the page count and
        // titles.
        tabLayout.setViewPager(viewPager);

        // Defaults to 1 when the extra is missing, which keeps the default return icon.
        int from = getIntent().getIntExtra("ext_from",1);
        if (from == 0){
          // 显示关闭
            returnIcon.setImageResource(R.drawable.close_icon_selector);
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        returnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }
}
