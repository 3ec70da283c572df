/*
 * Shows a composed result video and lets the user set it as the home or lock-screen wallpaper,
 * save it to the gallery, or share it. start packs the edited video URL, the material item and its
 * source into the Intent. validateArguments inflates the layout, registers with EventBus and looks
 * up the views, so it must run before initData and onDataReady use them. initData hands the extras
 * to ResultVideoAreaLayout, which plays the result and owns the result file. The set buttons go
 * through a reward ad before applySetAction acts on the view saved in clickedView, and
 * resultShared decides whether onDestroy deletes the file.
 */
package com.yy.bivideowallpaper.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.openshare.kuaishou.OpenShareHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.video.yplayer.YVideoManager;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.ebevent.ShowEvent;
import com.yy.bivideowallpaper.ebevent.VisibleEvent;
import com.yy.bivideowallpaper.entity.GetImageRsp;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.plugin.WallpaperSetHelper;
import com.yy.bivideowallpaper.preview.view.ResultVideoAreaLayout;
import com.yy.bivideowallpaper.share.LocalVideoShareActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.RomUtils;
import com.yy.bivideowallpaper.util.ShareUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.ShareKuaiShouGuideDialogFragment;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 合成结果页面
 */
public class MaterialEditResultActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Plays the result and owns the result video file; every action reads the file from here
     * instead of caching it.
     */
    private ResultVideoAreaLayout previewArea;
    private SimpleDraweeView obscureBackground;

    private View settingWallpaperView;
    private View settingLockScreenView;
    private View saveToDcimView;
    private TextView shareTv;
    private View shareIconHot;
    private View backIv;

    private MaterialItem materialItem;

    /**
     * Source of the material, forwarded to the preview area through setEditFrom; 0 when the extra
     * is absent.
     */
    private int materialFrom;

    /**
     * Becomes true when the file is saved to the gallery or handed to the home wallpaper setter;
     * while false, onDestroy deletes the result file.
     */
    private boolean resultShared;

    private WallpaperSetHelper wallpaperSetHelper;

    /**
     * Remembered because the reward callback fires later and applySetAction must know which set
     * button started it.
     */
    private View clickedView;

    //广告
    private BiuAdReward biuAdReward = new BiuAdReward(this, BiuAdReward.BiuAdRewardType.LAUNCHER);

    /**
     * Refuses while the preview is still loading and when the result file is null or missing,
     * showing a warning toast in each case; true means the file exists on disk right now.
     */
    private boolean checkVideoReady() {
        if (previewArea.isLoading()) {
            ToastHelper.showWarningRes(R.string.video_loading);
            return false;
        }
        File resultFile = previewArea.getResultVideoFile();
        if (resultFile == null || !resultFile.exists()) {
            ToastHelper.showWarningRes(R.string.video_file_not_exist);
            return false;
        }

        return true;
    }

    /**
     * Picks the share icon in priority order: Kuaishou when OpenShareHelper supports it, otherwise
     * Douyin when it is installed, otherwise WeChat.
     */
    private void initTitleBar() {
        if (shareTv != null) {
            Drawable shareDrawable = null;
            if (OpenShareHelper.isSupported()) {
                shareDrawable = getResources().getDrawable(R.drawable.share_kuaishou_white_selector);
            } else {
                if (!OpenShareHelper.isSupported() && ShareUtils.isDouyinInstalled()) {
                    shareDrawable = getResources().getDrawable(R.drawable.share_dou_yin_white_selector);
                } else {
                    // The hot badge is hidden only in the WeChat fallback.
                    shareIconHot.setVisibility(View.GONE);
                    shareDrawable = getResources().getDrawable(R.drawable.share_weixin_white_selector);
                }
            }
            shareTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, shareDrawable, null, null);
        }
    }

    /**
     * Opens the guide dialog only when ShareUtils.isKuaiShouShareGuideShown() returns true,
     * passing the result file under "args_share_file".
     */
    private void showKuaishouGuide() {
        if (!ShareUtils.isKuaiShouShareGuideShown() || previewArea == null) {
            return;
        }
        ShareKuaiShouGuideDialogFragment fragment =
                new ShareKuaiShouGuideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("args_share_file", previewArea.getResultVideoFile());
        fragment.setArguments(bundle);
        fragment.showInActivity(this, "ShareKuaiShouGuideDialogFragment");
    }

    @Override
    protected int getTitleBarLayoutId() {
        // -1 is returned instead of a layout id; the back button comes from the content layout as
        // backIv.
        return -1;
    }


    @Override
    protected void initStatusBarDefault() {
        // 设置沉浸式状态栏
        if (statusBarManager == null) {
            // Built once and tied to the top_view placeholder; later calls only re-run init on the
            // existing bar.
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view)
                    .flymeOSStatusBarFontColor(R.color.colorPrimaryWhite)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    /**
     * Does nothing when either argument is null; only rsp.url is taken from the response. The
     * extra keys must match those read in initData.
     */
    public static void start(Context from, GetImageRsp rsp, MaterialItem item, int materialFrom) {
        if (rsp == null || item == null) {
            return;
        }
        Intent intent = new Intent(from, MaterialEditResultActivity.class);
        intent.putExtra("ext_edited_video_url", rsp.url);
        intent.putExtra("ext_material_data", item);
        intent.putExtra("ext_material_from", materialFrom);
        from.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.material_edit_result_activity);
        // Needed for the three @Subscribe handlers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        previewArea = (ResultVideoAreaLayout) findViewAs(R.id.preview_area_layout);
        obscureBackground = (SimpleDraweeView) findViewAs(R.id.obscure_background_sdv);

        backIv = (View) findViewAs(R.id.back_iv);
        settingWallpaperView = (View) findViewAs(R.id.setting_wallpaper);
        settingLockScreenView = (View) findViewAs(R.id.setting_lock_screen);
        saveToDcimView = (View) findViewAs(R.id.save_to_dcim);
        shareTv = (TextView) findViewAs(R.id.share_tv);
        shareIconHot = (View) findViewAs(R.id.share_icon_hot);

        // 仅部分机型显示锁屏壁纸设置项
        if(RomUtils.isAnyKnownRom()){
            // Known ROMs show both the lock-screen and the home wallpaper options.
            settingLockScreenView.setVisibility(View.VISIBLE);

            settingWallpaperView.setVisibility(View.VISIBLE);
        }else{

            // Otherwise the lock-screen view's visibility is left untouched and the wallpaper
            // button loses its left margin; the cast requires its parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) settingWallpaperView.getLayoutParams();
            layoutParams.leftMargin = 0;
            settingWallpaperView.setLayoutParams(layoutParams);

            settingWallpaperView.setVisibility(View.VISIBLE);
        }

        // Runs after the lookups because initTitleBar changes shareTv and shareIconHot.
        initStatusBarDefault();
        initTitleBar();
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            String videoUrl = intent
                    .getStringExtra("ext_edited_video_url");

            materialItem = (MaterialItem) intent
                    .getSerializableExtra("ext_material_data");

            materialFrom = intent.getIntExtra("ext_material_from", 0);
            if (materialItem != null) {
                // The blurred cover fills the background behind the preview while the video loads.
                FrescoImageLoader.loadImage(obscureBackground, materialItem.videoBlurCover);
            }

            previewArea.setEditFrom(materialFrom);
            previewArea.setActivity(this);
            // Starts producing the result video; isLoading and getResultVideoFile report on it
            // afterwards.
            previewArea.loadMaterial(materialItem, videoUrl);

            // Created only when there is an intent, which is why onDestroy null-checks it.
            wallpaperSetHelper = new WallpaperSetHelper(this);
        }
    }

    @Override
    public void onDataReady(Bundle bundle) {
        backIv.setOnClickListener(this);
        settingLockScreenView.setOnClickListener(this);
        settingWallpaperView.setOnClickListener(this);
        saveToDcimView.setOnClickListener(this);
        shareTv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, OK and canceled are treated alike; only whether the video wallpaper
        // is now active matters, and then the posted RetryEvent reaches this activity's own
        // subscriber, which shows the Kuaishou guide.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (WallpaperUtils.isVideoWallpaperActive(this)) {
                    EventBus.getDefault().post(new RetryEvent());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        clickedView = v;
        if (v == settingWallpaperView || v == settingLockScreenView) {
            // The set action runs from the reward callback and only when it reports isAdEnabled as
            // true.
            if (biuAdReward != null) {
                biuAdReward.setCallback(new BiuAdReward.AdRewardCallback() {
                    @Override
                    public void onRewardAdComplete(boolean isAdEnabled) {
                        if (isAdEnabled) {
                            applySetAction();
                        }
                    }
                });
                biuAdReward.requestReward(this);
            } else {
                applySetAction();
            }
        } else if (v == saveToDcimView) {
            if (!checkVideoReady()) {
                return;
            }

            if (materialItem != null && previewArea != null) {
                // Marked before saving so onDestroy keeps the file even if the activity closes
                // right after.
                resultShared = true;

                FileUtils.saveToDcim(this, previewArea.getResultVideoFile());
                showKuaishouGuide();

                // 个性桌面
                StatisticsManager.logEventWithContent(
                        "SaveDcimClick", "个性桌面");
            }

        } else if (v == shareTv) {
            if (materialItem != null && previewArea != null) {
                // Opens the share screen with the material's bi_id and the current result file.
                LocalVideoShareActivity.start(this, materialItem.bi_id, previewArea.getResultVideoFile());
            }

        } else if (v == backIv) {
            finish();
        }
    }

    /**
     * Dispatches on the view saved by onClick; each branch checks readiness itself because this
     * can run after the ad has finished.
     */
    private void applySetAction() {
        if (clickedView == settingWallpaperView) {
            if (!checkVideoReady()) {
                return;
            }

            resultShared = true;

            File resultFile = previewArea.getResultVideoFile();

            // WallpaperSetHelper reports one of two outcomes: onHostSet applies the path through
            // WallpaperUtils with type 1 and logs, while onPluginSet only logs the same event.
            wallpaperSetHelper.setWallpaper(resultFile.getAbsolutePath(),
                    new WallpaperSetHelper.ISetWallpaper() {

                        @Override
                        public void onHostSet(String resultVideoPath) {
                            WallpaperUtils.applyWallpaperAndCount(
                                    MaterialEditResultActivity.this,
                                    resultVideoPath,
                                    1);

                            StatisticsManager.logEventWithContent(
                                    "CustomSetWallpaperClick",
                                    materialItem.bi_id);
                        }

                        @Override
                        public void onPluginSet(float effectVolme) {
                            StatisticsManager.logEventWithContent(
                                    "CustomSetWallpaperClick",
                                    materialItem.bi_id);
                        }
                    });

        } else if (clickedView == settingLockScreenView) {
            if (!checkVideoReady()) {
                return;
            }

            // Applied directly with type 2 through WallpaperUtils, without WallpaperSetHelper.
            WallpaperUtils.applyWallpaperAndCount(
                    this,
                    previewArea.getResultVideoFile().getAbsolutePath(),
                    2);
            StatisticsManager.logEventWithContent(
                    "CustomSetLockScreenClick", materialItem.bi_id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Deletes the result of a session in which nothing was saved or set, so the file does not
        // stay on disk.
        if (!resultShared) {
            File resultVideoFile = previewArea.getResultVideoFile();
            if (resultVideoFile != null && resultVideoFile.exists()) {
                resultVideoFile.delete();
            }

        }

        // Clears messages queued by the preview area so none are handled after the activity is
        // gone.
        previewArea.cancelPendingMessages();

        if (wallpaperSetHelper != null) {
            wallpaperSetHelper.dismissDialogs();
        }
    }

    /**
     * All three events lead to the same showKuaishouGuide check; a null event is ignored.
     */
    @Subscribe
    public void onEventMainThread(RetryEvent event) {
        if (event != null) {
            showKuaishouGuide();
        }
    }

    @Subscribe
    public void onEventMainThread(VisibleEvent event) {
        if (event != null) {
            showKuaishouGuide();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowEvent event) {
        if (event != null) {
            showKuaishouGuide();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 停止视频
        YVideoManager.onPause();
    }
}
