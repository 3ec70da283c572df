/*
 * Panel holding the on/off switch for the date-time wallpaper. The stored flag in WallpaperHelper
 * is the single source of truth. toggle flips it: turning on may first wait for a reward ad and
 * then opens the preview screen; turning off either restores the saved video wallpaper or clears
 * the wallpaper. updateToggleState re-syncs the flag with the wallpaper actually active on the
 * device and redraws the switch. The optional switch callback is told the new state on every
 * change.
 */
package com.yy.bivideowallpaper.biz.datetime.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.datetime.DateTimePreviewActivity;
import com.yy.bivideowallpaper.biz.datetime.helper.WallpaperHelper;
import com.yy.bivideowallpaper.common.CommSwitchCallback;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.SoundPoolUtil;
import com.yy.bivideowallpaper.util.WallpaperUtils;

/**
 * 时间、日期动态壁纸
 */
public class DateTimeWallpaperPanelLayout extends RelativeLayout implements View.OnClickListener, BiuAdReward.AdRewardCallback {
    /**
     * When this is null, switching on skips the ad and calls turnOn directly.
     */
    private BiuAdReward adReward = null;
    private FragmentActivity activity;
    private View panelBgView;
    private ImageView toggleView;
    private SimpleDraweeView effectAnimView;
    private CommSwitchCallback switchCallback;
    private AnimationDrawable animDrawable;

    public DateTimeWallpaperPanelLayout(Context context) {
        this(context, null, 0);
    }

    private void initView(Context context) {
        View container = LayoutInflater.from(context).inflate(R.layout.datetime_panel_layout, this);
        toggleView = container.findViewById(R.id.datetime_toggle_iv);
        effectAnimView = container.findViewById(R.id.datetime_effect_anim);
        panelBgView = container.findViewById(R.id.panel_bg);

        // Loads the animated WebP from the app's assets through Fresco.
        FrescoImageLoader.loadImage(effectAnimView, "asset://com.yy.bivideowallpaper/datetime_card_effect_anim.webp");

        toggleView.setOnClickListener(this);
        // Draws the starting state right away; this depends on the constructor having set activity
        // before calling initView.
        updateToggleState();
    }

    /**
     * Sets the flag and notifies the callback before starting the preview screen, so listeners
     * already see the on state when the screen opens.
     */
    private void turnOn() {
        toggleView.setImageResource(R.drawable.splash_main_toggle_on);
        panelBgView.setBackgroundResource(R.drawable.bg_a5c1fa_top_10dp_corner);
        WallpaperHelper.setDateTimeEnabled(true);
        if (this.switchCallback != null) {
            this.switchCallback.onToggle(true);
        }
        DateTimePreviewActivity.start(activity);
    }

    public void refresh() {
        updateToggleState();
    }

    /**
     * 更新开关状态
     */
    public void updateToggleState() {
        // Overwrites the stored flag with the device's real wallpaper state. For example, if the
        // user switched to another wallpaper from outside the app, the flag becomes false and the
        // switch is drawn off.
        if (WallpaperHelper.isWallpaperActive(activity)) {
            WallpaperHelper.setDateTimeEnabled(true);
        } else {
            WallpaperHelper.setDateTimeEnabled(false);
        }

        boolean enabled = WallpaperHelper.isDateTimeEnabled();
        if (enabled) {
            toggleView.setImageResource(R.drawable.splash_main_toggle_on);
            panelBgView.setBackgroundResource(R.drawable.bg_a5c1fa_top_10dp_corner);
        } else {
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBgView.setBackgroundResource(R.drawable.bg_a5c1fa_10dp_corner);
        }

        if (this.switchCallback != null) {
            this.switchCallback.onToggle(enabled);
        }
    }

    public void toggle() {
        boolean newState;
        // The new state is the inverse of the stored flag, not of the icon on screen.
        boolean oldState = WallpaperHelper.isDateTimeEnabled();
        newState = !oldState;

        if (newState) {
            // With an ad configured, switching on waits for onRewardAdComplete. A failed ad leaves
            // both the flag and the switch off.
            if (this.adReward != null) {
                this.adReward.setCallback(this);
                this.adReward.requestReward(this.activity);
            } else {
                turnOn();
            }
        } else {
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBgView.setBackgroundResource(R.drawable.bg_a5c1fa_10dp_corner);

            WallpaperHelper.setDateTimeEnabled(false);
            if (this.switchCallback != null) {
                this.switchCallback.onToggle(false);
            }

            //关动态壁纸时，检查动壁是否为当前在播放关闭
            boolean  isRevert = PreferenceUtils.getBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, false);
            if (!isRevert) {
                if (WallpaperUtils.isModeFiveActive(activity))  {
                    WallpaperUtils.clearWallpaper(getContext());
                }
            } else {
                String path = WallpaperUtils.getWallpaperVideoPath();
                if (!TextUtils.isEmpty(path) && activity != null) {
                    WallpaperUtils.applyWallpaper(activity, path, 1, true);
                } else {
                    WallpaperUtils.clearWallpaper(getContext());
                }
            }

        }
        // Logs the requested state even when switching on is still waiting for the ad result.
        StatisticsManager.logEventWithContent("DateTimeMainToggleEvent", String.valueOf(newState));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.datetime_toggle_iv:
                SoundPoolUtil.INSTANCE.play();
                toggle();
                break;

            default:
                break;
        }

    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public DateTimeWallpaperPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimeWallpaperPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the panel to be inflated with a FragmentActivity context; any other
        // context throws ClassCastException here.
        this.activity = (FragmentActivity) context;
        // activity must be assigned before initView, because updateToggleState passes it to
        // isWallpaperActive.
        initView(context);
    }

    @Override
    public void onRewardAdComplete(boolean isSuccess) {
        // Only a successful reward switches the feature on; a failed reward changes nothing.
        if (isSuccess) {
            turnOn();
        }
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }

    public void setCommSwitchCallback(CommSwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    /**
     * Does nothing while animDrawable is null.
     */
    public void setAnimationPlaying(boolean isPlaying) {
        if (this.animDrawable != null) {
            if (isPlaying) {
                this.animDrawable.start();
            } else {
                this.animDrawable.stop();
            }
        }
    }
}
