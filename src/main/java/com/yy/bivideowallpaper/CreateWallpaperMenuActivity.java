package com.yy.bivideowallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.bivideowallpaper.biz.download.ParseVideoActivity;
import com.yy.bivideowallpaper.biz.individualitywallpaper.IndividualityWallpaperActivity;
import com.yy.bivideowallpaper.ebevent.ClearEvent;
import com.yy.bivideowallpaper.ebevent.PostMomentEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The menu of the main screen's create button: post a video, make a moving picture, make an
 * individuality wallpaper, save a video from a link. The first two are done by the main screen
 * (BiMainActivity hears PostMomentEvent and ClearEvent); each choice closes the menu.
 */
public class CreateWallpaperMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set when the main screen is destroyed: the menu then has no screen to hand its choices to
     * and closes when it comes back.
     */
    public static boolean needReset = false;

    public static void start(Activity activity) {
        needReset = false;
        activity.startActivity(new Intent(activity, CreateWallpaperMenuActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.create_wallpaper_menu_activity);
        findViewById(R.id.create_menu_root).setOnClickListener(this);
        findViewById(R.id.create_menu_close_iv).setOnClickListener(this);
        findViewById(R.id.create_post_video_tv).setOnClickListener(this);
        findViewById(R.id.create_flow_image_tv).setOnClickListener(this);
        findViewById(R.id.create_individuality_tv).setOnClickListener(this);
        findViewById(R.id.create_parse_link_tv).setOnClickListener(this);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReset) {
            needReset = false;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_post_video_tv) {
            EventBus.getDefault().post(new PostMomentEvent());
            StatisticsManager.logEventWithContent("CreateSourceSelEvent", "发布视频");
        } else if (id == R.id.create_flow_image_tv) {
            EventBus.getDefault().post(new ClearEvent());
        } else if (id == R.id.create_individuality_tv) {
            IndividualityWallpaperActivity.start(this);
            StatisticsManager.logEventWithContent("CreateSourceSelEvent", "个性壁纸");
        } else if (id == R.id.create_parse_link_tv) {
            ParseVideoActivity.start(this);
            StatisticsManager.logEventWithContent("CreateSourceSelEvent", "链接下载视频");
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
