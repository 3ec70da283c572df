/*
 * Shows a floating quick-settings panel that toggles the video wallpaper, the lock-screen video
 * and their shared volume. validateArguments inflates the layout, looks up the views and plays the
 * panel's scale-in animation. onDataReady then wires the click and touch listeners and syncs every
 * switch through initTitleBar. Each switch change goes through checkedChangeListener to one toggle
 * method, which acts on the live state from WallpaperUtils, PluginUtils and
 * FloatWindowPermissionHelper rather than on the box's own checked value. Each programmatic update
 * goes through setCheckedSilently so that resyncing never re-enters a toggle. Closing always runs
 * through onBackPressed, which plays the scale-out animation before finishing.
 */
package com.yy.bivideowallpaper.biz.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.plugin.OutdatedPluginDialog;
import com.yy.bivideowallpaper.plugin.OutdatedPluginDialogHelper;
import com.yy.bivideowallpaper.plugin.PluginUtils;
import com.yy.bivideowallpaper.setting.BivwSettingsActivity;
import com.yy.bivideowallpaper.statistics.AdExposureReporter;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.RomUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 快捷设置界面
 */
public class QuickSettingMenuActivity extends BaseActivity {
    /**
     * Request code whose result is handled in onActivityResult to confirm that the video wallpaper
     * actually became active.
     */
    private static final int REQUEST_CODE_WALLPAPER_SERVICE = 1;

    /**
     * Holds the last outdated-plugin dialog shown from toggleWallpaper so that onDestroy can
     * dismiss it if it is still showing.
     */
    private OutdatedPluginDialog pluginDialog;

    private View rootLayout;
    private ImageView closeButton;
    private View floatSettingLayout;

    private CheckBox liveWallpaperSwitch;
    private View lockScreenSwitchDivider;
    private View lockScreenSwitchLayout;
    private CheckBox lockScreenSwitch;
    private CheckBox volumeSwitch;

    private View moreSettingLayout;

    /**
     * Shared by all four clickable views. floatSettingLayout has no branch here, but because it
     * has a listener it consumes taps inside the panel. Only taps outside the panel reach
     * rootLayout and close the menu.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == moreSettingLayout) {//设置
                BivwSettingsActivity.start(QuickSettingMenuActivity.this);

                StatisticsManager.onEvent("QuickSettingMoreClickEvent");

                // The settings screen is started first, then the panel closes through its exit
                // animation.
                onBackPressed();
            } else if (v == rootLayout || v == closeButton) {
                onBackPressed();
            }
        }
    };

    /**
     * Routes each user change of a switch to its toggle method; it is detached and reattached
     * around programmatic updates in setCheckedSilently.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == liveWallpaperSwitch) {
                toggleWallpaper();
            } else if (buttonView == lockScreenSwitch) {
                toggleLockScreen();
            } else if (buttonView == volumeSwitch) {
                toggleVolume();
            }
        }
    };

    @Override
    protected int getTitleBarLayoutId() {
        return -1;

    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {

        // The layout must be set before any findViewAs call, and returning true lets the base
        // activity continue to onDataReady.
        setContentView(R.layout.quick_setting_menu_activity);

        rootLayout = findViewAs(R.id.root_layout);
        closeButton = findViewAs(R.id.float_setting_close_btn);
        floatSettingLayout = findViewAs(R.id.float_setting_lin);

        liveWallpaperSwitch = findViewAs(R.id.live_wallpaper_switch);
        lockScreenSwitchDivider = findViewAs(R.id.lock_screen_switch_layout_divider);
        lockScreenSwitchLayout = findViewAs(R.id.lock_screen_switch_layout);
        lockScreenSwitch = findViewAs(R.id.lock_screen_switch);
        volumeSwitch = findViewAs(R.id.volume_switch);

        moreSettingLayout = findViewAs(R.id.more_setting_layout_item);

        // The panel scales in from the bottom-right corner; onBackPressed plays the matching
        // scale-out.
        Animation scale_in = AnimationUtils.loadAnimation(this, R.anim.scale_right_bottom_fade_in);
        floatSettingLayout.startAnimation(scale_in);

        return true;
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        super.onDataReady(savedInstanceState);

        closeButton.setOnClickListener(clickListener);
        floatSettingLayout.setOnClickListener(clickListener);
        moreSettingLayout.setOnClickListener(clickListener);
        rootLayout.setOnClickListener(clickListener);

        // Runs after the listeners are set, and its setCheckedSilently calls reattach
        // checkedChangeListener to each switch.
        initTitleBar();

        // Scales the close button up on press and back down on release or cancel. Returning false
        // leaves the event unconsumed, so the click listener still closes the menu.
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Animation scaleIn = AnimationUtils.loadAnimation(QuickSettingMenuActivity.this, R.anim.scale_100_114);
                        closeButton.startAnimation(scaleIn);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        Animation scaleOut = AnimationUtils.loadAnimation(QuickSettingMenuActivity.this, R.anim.scale_114_100);
                        closeButton.startAnimation(scaleOut);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The no-animation flag and the zero transition suppress the system window animation, so the
     * panel's own scale-in is the only motion shown.
     */
    public static void startQuickSettingMenu(Activity activity, int requestCode){
        Intent intent = new Intent(activity, QuickSettingMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        activity.overridePendingTransition(0, 0);
        activity.startActivityForResult(intent, requestCode);
    }

    private void dismissPluginDialog() {
        if (pluginDialog != null && pluginDialog.isShowing()) {
            pluginDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs only from onAnimationEnd, so the panel visibly shrinks away before the
        // activity closes, with no system transition after it.
        Animation scaleOut =  AnimationUtils.loadAnimation(QuickSettingMenuActivity.this, R.anim.scale_right_bottom_fade_out);
        scaleOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        floatSettingLayout.startAnimation(scaleOut);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissPluginDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_CANCELED is accepted as well as RESULT_OK because success is judged by querying
        // whether the video wallpaper is active, not by the result code.
        if (requestCode == REQUEST_CODE_WALLPAPER_SERVICE
                && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            if (WallpaperUtils.isVideoWallpaperActive(this)) {
                if (!TextUtils.isEmpty(PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null))) {
                    ToastHelper.showResourceText(R.string.wallpaper_on);
                }
                setCheckedSilently(liveWallpaperSwitch, true);
                // The volume switch depends on whether a wallpaper is active, so it is recomputed
                // once the wallpaper has started.
                setCheckedSilently(volumeSwitch, isAnyWallpaperActive());

                PreferenceUtils.putBooleanRes(R.string.pref_key_wallpaper_switch_on_off, true);

                StatisticsManager.logEventWithContext(this, "QuickSettingWallpaperToggleEvent", "on");

                // A RetryEvent is broadcast on the default EventBus after the wallpaper is
                // confirmed active.
                EventBus.getDefault().post(new RetryEvent());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resynced on every resume because the wallpaper can change outside this screen. Like
        // initTitleBar, both the live and the plugin wallpaper are counted here.
        setCheckedSilently(liveWallpaperSwitch,
                WallpaperUtils.isVideoWallpaperActive(this) || PluginUtils.isPluginWallpaperActive(this));
    }


    /**
     * Reports true when either surface is playing with its own volume flag on. For example, with
     * the video wallpaper active and its volume on, the result is true even if the lock screen is
     * stopped. With the wallpaper volume off and the lock screen running on a known ROM with its
     * volume on, the result is also true. The volume switch shows this combined value.
     */
    private boolean isAnyWallpaperActive() {
        boolean enableWallpaper = WallpaperUtils.isWallpaperVolumeOn()
                && (WallpaperUtils.isVideoWallpaperActive(this) || PluginUtils.isPluginWallpaperActive(this));
        boolean enableLockScreen = RomUtils.isAnyKnownRom() && WallpaperUtils.isLockScreenVolumeOn()
                && FloatWindowPermissionHelper.isLockScreenRunning(this);

        return enableWallpaper || enableLockScreen;
    }

    private void initTitleBar() {
        setCheckedSilently(liveWallpaperSwitch,
                WallpaperUtils.isVideoWallpaperActive(this) || PluginUtils.isPluginWallpaperActive(this));

        // The lock-screen row and its divider appear only on ROMs that RomUtils recognizes;
        // elsewhere the switch keeps its layout default and is hidden.
        if (RomUtils.isAnyKnownRom()) {
            lockScreenSwitchDivider.setVisibility(View.VISIBLE);
            lockScreenSwitchLayout.setVisibility(View.VISIBLE);
            setCheckedSilently(lockScreenSwitch, FloatWindowPermissionHelper.isLockScreenRunning(this));
        } else {
            lockScreenSwitchDivider.setVisibility(View.GONE);
            lockScreenSwitchLayout.setVisibility(View.GONE);
        }

        setCheckedSilently(volumeSwitch, isAnyWallpaperActive());
    }

    /**
     * Detaches the listener before setChecked so that a programmatic update does not call a toggle
     * method. A null box is ignored.
     */
    private void setCheckedSilently(CheckBox checkBox, boolean checked) {
        if (checkBox == null) {
            return;
        }
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void toggleWallpaper() {
        // The target state is the opposite of the system video wallpaper's current state, not the
        // value the user just set on the box.
        boolean isOn = !WallpaperUtils.isVideoWallpaperActive(this);

        // With the plugin installed there are three cases. If the plugin wallpaper is running, it
        // is told to switch on or off. If it is stopped and the user turns it on, it is started
        // with the saved path and volume. If it is stopped and the user turns it off, the system
        // wallpaper is cleared and the state is saved.
        if (AppContextUtils.isPackageInstalled("cn.show.wallpaperplugin", 0)) { // 插件已安装

            if (PluginUtils.isPluginWallpaperActive(this)) { // 插件正在运行，只需要启动或停止
                PluginUtils.sendWallpaperSwitch(this, isOn);
                PreferenceUtils.putBooleanRes(R.string.pref_key_wallpaper_switch_on_off, isOn);

            } else if (isOn) { // 插件未运行，用户要求启动

                String lastVideoPath = PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null);
                if(TextUtils.isEmpty(lastVideoPath)) {

                    ToastHelper.showWarningRes(R.string.last_wallpaper_path_error);
                    setCheckedSilently(liveWallpaperSwitch, false);
                    return;
                }

                // A non-null result means an update dialog is shown in place of starting the
                // plugin, so the switch is reverted and nothing is applied.
                pluginDialog = OutdatedPluginDialogHelper.showOutdatedPluginDialog(QuickSettingMenuActivity.this);

                if (pluginDialog != null)
                {//插件更新
                   setCheckedSilently(liveWallpaperSwitch, false);
                   return;
                }

                // 启动插件时，使用上次保存的视频路径和音量
                PluginUtils.setVideoWallpaper(this, WallpaperUtils.getWallpaperVideoPath(), WallpaperUtils.getVideoVolume());

            } else { // 插件未运行，需要保存状态

                // 如果正在使用系统壁纸，同步关闭
                if (WallpaperUtils.isVideoWallpaperActive(this)) {
                    WallpaperUtils.clearWallpaper(QuickSettingMenuActivity.this);
                    // Clearing the wallpaper can change isAnyWallpaperActive, so the volume switch
                    // is resynced right after.
                    setCheckedSilently(volumeSwitch, isAnyWallpaperActive());

                    if(!TextUtils.isEmpty(PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null))) {
                        ToastHelper.showResourceText(R.string.wallpaper_off);

                    }

                    StatisticsManager.logEventWithContext(this, "QuickSettingWallpaperToggleEvent", "off");

                    AdExposureReporter.onEvent("CloseWallpaperService");
                }

                PreferenceUtils.putBooleanRes(R.string.pref_key_wallpaper_switch_on_off, isOn);
            }

        } else { // 插件未安装
            if (isOn) {
                // The switch is reset to the real state, which is unchecked here. onActivityResult
                // checks it again only once the video wallpaper is found active.
                setCheckedSilently(liveWallpaperSwitch, WallpaperUtils.isVideoWallpaperActive(this));

                String lastVideoPath = PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null);
                if(TextUtils.isEmpty(lastVideoPath)) {

                    ToastHelper.showWarningRes(R.string.last_wallpaper_path_error);
                    return;
                }

                // The saved path is applied with mode 1, the same mode used for the wallpaper;
                // toggleLockScreen uses mode 2 for the lock screen.
                WallpaperUtils.applyWallpaperAndCount(QuickSettingMenuActivity.this, lastVideoPath, 1);

            } else {
                WallpaperUtils.clearWallpaper(QuickSettingMenuActivity.this);
                setCheckedSilently(volumeSwitch, isAnyWallpaperActive());

                PreferenceUtils.putBooleanRes(R.string.pref_key_wallpaper_switch_on_off, false);

                if(!TextUtils.isEmpty(PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null))) {
                    ToastHelper.showResourceText(R.string.wallpaper_off);

                }

                StatisticsManager.logEventWithContext(this, "QuickSettingWallpaperToggleEvent", "off");

                AdExposureReporter.onEvent("CloseWallpaperService");
            }
        }

    }

    /**
     * Toggles the lock-screen video, with the target state taken as the opposite of whether it is
     * running now. Every path resyncs the volume switch, because isAnyWallpaperActive depends on
     * the lock screen running.
     */
    private void toggleLockScreen() {

        boolean isOn = !FloatWindowPermissionHelper.isLockScreenRunning(this);

        if (isOn) {
            String lastVideoPath = PreferenceUtils.getStringRes(R.string.pref_key_lock_screen_video_path, null);
            if (TextUtils.isEmpty(lastVideoPath)) {
                setCheckedSilently(lockScreenSwitch, false);
                setCheckedSilently(volumeSwitch, isAnyWallpaperActive());

                ToastHelper.showWarningRes(R.string.last_lock_screen_path_error);
                return;
            }

            // Only a true return saves the on flag and shows the toast. On failure both switches
            // are reset so they do not show a lock screen that never started.
            if (WallpaperUtils.applyWallpaperAndCount(this, lastVideoPath, 2)) {
                PreferenceUtils.putBooleanRes(R.string.pref_key_lock_screen_on, isOn);

                if(!TextUtils.isEmpty(PreferenceUtils.getStringRes(R.string.pref_key_lock_screen_video_path, null))) {
                    ToastHelper.showResourceText(R.string.lock_screen_on);

                }

                // Reads back the real running state rather than assuming success, since starting
                // may still depend on the float-window permission.
                setCheckedSilently(lockScreenSwitch, FloatWindowPermissionHelper.isLockScreenRunning(this));
                setCheckedSilently(volumeSwitch, isAnyWallpaperActive());

            } else {
                setCheckedSilently(lockScreenSwitch, false);
                setCheckedSilently(volumeSwitch, isAnyWallpaperActive());
            }

        } else {
            FloatWindowPermissionHelper.stopLockScreen(QuickSettingMenuActivity.this);
            setCheckedSilently(lockScreenSwitch, false);
            setCheckedSilently(volumeSwitch, isAnyWallpaperActive());

            PreferenceUtils.putBooleanRes(R.string.pref_key_lock_screen_on, isOn);

            if(!TextUtils.isEmpty(PreferenceUtils.getStringRes(R.string.pref_key_lock_screen_video_path, null))) {
                ToastHelper.showResourceText(R.string.lock_screen_off);

            }
        }

        // Logged on every path, including the ones where the lock screen failed to start, using
        // the intended state rather than the outcome.
        StatisticsManager.logEventWithContext(this, "QuickSettingLockScreenToggleEvent", isOn ? "on" : "off");
    }

    /**
     * 切换音量开关
     */
    private void toggleVolume() {
        // Flips the combined state shown by the volume switch. For example, if the wallpaper is
        // active with its volume on, isOn becomes false, both volume flags are cleared and a
        // running plugin is sent 0.0.
        boolean isOn = !isAnyWallpaperActive();

        if (isOn) {
            ToastHelper.showResourceText(R.string.volume_on);
        } else {
            ToastHelper.showResourceText(R.string.volume_off);

        }
        // Both flags are set together, so the wallpaper and the lock screen always come out of
        // this toggle with the same volume setting.
        WallpaperUtils.setWallpaperVolumeOn(isOn);
        WallpaperUtils.setLockScreenVolumeOn(isOn);
        StatisticsManager.logEventWithContext(this, "QuickSettingVolumeToggleEvent", isOn ? "on" : "off");
        // Only a running plugin is told directly. Turning the volume back on restores the saved
        // video volume rather than full volume.
        if (PluginUtils.isPluginWallpaperActive(this)) {
            if (!isOn) {
                PluginUtils.sendVolume(this, 0.0F);
            } else {
                PluginUtils.sendVolume(this, WallpaperUtils.getVideoVolume());
            }
        }
    }

}
