/*
 * Drives a single toggle that turns the camera wallpaper on or off, plus a VIP badge. A tap checks
 * camera permission, then either stops the active video wallpaper or enables the camera wallpaper
 * after VIP login and membership checks. Stopping restores an earlier video wallpaper when a
 * preference says so. syncToggle redraws the toggle from the live wallpaper state, optionally
 * routed through a reward ad whose result arrives in onRewardAdComplete. The host should call
 * setActivity first, since several steps skip or change course when the activity is null.
 */
package com.yy.bivideowallpaper.biz.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.member.BiMemberCenterActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

/**
 * "相机壁纸"独特显示逻辑的控件
 */

public class CameraWallpaperPanelLayout extends LinearLayout implements View.OnClickListener, BiuAdReward.AdRewardCallback {

    private ImageView toggleView;
    private SimpleDraweeView vipGifView;
    private FragmentActivity activity;
    /**
     * When set, showing the toggle as on waits for the reward ad result.
     */
    private BiuAdReward adReward = null;
    /**
     * Starts true, so until setVipUsed(false) is called, enabling requires a logged-in honor user.
     */
    private boolean vipUsed = true;

    public CameraWallpaperPanelLayout(Context context) {
        this(context, null, 0);
    }

    public CameraWallpaperPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraWallpaperPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.camera_wallpaper_panel_layout, this);
        toggleView = view.findViewById(R.id.wallpaper_toggle_iv);
        toggleView.setOnClickListener(this);
        vipGifView = view.findViewById(R.id.vip_used_gif);
    }

    /**
     * 刷新 toggle 状态
     */
    public void syncToggle() {
        if (WallpaperUtils.isVideoWallpaperActive(getContext())) {
            if (null != adReward) {
                adReward.setCallback(this);
                // Passes the activity from setActivity, which stays null until that is called; the
                // toggle turns on only if onRewardAdComplete reports a reward.
                adReward.requestReward(activity);
            } else {
                setToggleOn();
            }
        } else {
            // Showing the off state is not logged, unlike showing the on state.
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
        }
    }

    @Override
    public void onClick(View v) {
        //toggle
        if (v == toggleView) {
            handleToggle();
            return;
        }
    }

    private void handleToggle() {

        //首先，检测权限，如果没有开启摄像头权限，进行权限请求
        int cameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        // With permission missing, the tap only asks for it and returns; with no activity the
        // request is skipped and the flow goes on.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED && activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1234);
            return;
        }

        //如果相机壁纸开启
        boolean isVideoActive = WallpaperUtils.isVideoWallpaperActive(getContext());
        // A null activity also takes the off branch, so with no activity the tap can only turn the
        // wallpaper off.
        if (isVideoActive || activity == null) {
            //关闭
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            // The recover flag is set by enableWallpaper. When it is true, the saved video
            // wallpaper is applied again instead of clearing, falling back to clearing when no
            // path or activity is available.
            if (!PreferenceUtils.getBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, false)) {
                WallpaperUtils.clearWallpaper(getContext());
            } else {
                String wallpaperPath = WallpaperUtils.getWallpaperVideoPath();
                if (!TextUtils.isEmpty(wallpaperPath) && activity != null) {
                    WallpaperUtils.applyWallpaper(activity, wallpaperPath, 1, true);
                } else {
                    WallpaperUtils.clearWallpaper(getContext());
                }
            }
            StatisticsManager.logEventWithContent("CameraWallpaperToggleEvent", "off");
        } else {
            //开启
            //首先，判断是否开启了VIP特效，如果是，那么先判断是否登录
            if (vipUsed) {
                // Not logged in opens login, and logged in but not an honor user opens the member
                // center; only the third case enables the wallpaper.
                if (!LoginCache.isLoggedIn()) {
                    LoginActivity.startFrom(getContext(), "LoginFromPay");
                } else if (!LoginCache.isHonorUser()) {
                    BiMemberCenterActivity.start(getContext());
                } else {
                    enableWallpaper();
                }
            } else {
                enableWallpaper();
            }
        }
    }

    /**
     * 开启壁纸
     */
    private void enableWallpaper() {
        // The toggle image is not changed here; syncToggle redraws it from the wallpaper state.
        if (WallpaperUtils.isModeOneSelected()) {
            //标记关闭时需恢复视频壁纸
            PreferenceUtils.putBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, true);
        }
        WallpaperUtils.applyWallpaperQuiet(activity, null, 2);
    }

    private void setToggleOn() {
        //开启
        toggleView.setImageResource(R.drawable.splash_main_toggle_on);
        // Logs each time the on state is shown, including on repeated syncToggle calls.
        StatisticsManager.logEventWithContent("CameraWallpaperToggleEvent", "on");
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardAdComplete(boolean isRewarded) {
        if (isRewarded) {
            setToggleOn();
        }
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }

    public void setVipUsed(boolean vipUsed) {
        this.vipUsed = vipUsed;
        if (vipUsed) {
            vipGifView.setVisibility(View.VISIBLE);
            // Loads a GIF bundled in the app assets.
            FrescoImageLoader.loadImage(vipGifView, "asset://com.yy.bivideowallpaper/edge_material_vip_icon.gif");
        } else {
            vipGifView.setVisibility(View.GONE);
        }
    }
}
