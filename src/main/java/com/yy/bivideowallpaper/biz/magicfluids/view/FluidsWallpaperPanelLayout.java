/*
 * A panel with a switch that turns the fluid live-wallpaper feature on or off, with the enabled
 * flag stored in FluidsToggleHelper. refreshState brings that flag back in line with whether the
 * live wallpaper is actually set. Turning on goes through a reward ad when one has been supplied,
 * and otherwise happens at once. Turning off either restores the saved video wallpaper or clears
 * the wallpaper, depending on a preference. The switch icon, the panel background and
 * switchCallback are updated on each change.
 */
package com.yy.bivideowallpaper.biz.magicfluids.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.magicfluids.FluidsMainActivity;
import com.yy.bivideowallpaper.biz.magicfluids.FluidsToggleHelper;
import com.yy.bivideowallpaper.common.CommSwitchCallback;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.SoundPoolUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class FluidsWallpaperPanelLayout extends RelativeLayout implements View.OnClickListener, BiuAdReward.AdRewardCallback {

    private ImageView toggleView;
    private TextView openLocalView;
    private SimpleDraweeView effectAnim;
    private View panelBg;

    private FragmentActivity activity;
    private CommSwitchCallback switchCallback;
    /**
     * When null, turning on skips the ad and happens at once.
     */
    private BiuAdReward adReward = null;


    public FluidsWallpaperPanelLayout(Context context) {
        this(context, null, 0);
    }

    public FluidsWallpaperPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FluidsWallpaperPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Throws ClassCastException for any context that is not a FragmentActivity.
        this.activity = (FragmentActivity)context;
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fluids_panel_layout, this);
        toggleView = view.findViewById(R.id.fluids_toggle_iv);
        openLocalView = view.findViewById(R.id.open_me_local);
        openLocalView.setVisibility(GONE);
        effectAnim = view.findViewById(R.id.fluids_effect_anim);
        panelBg = view.findViewById(R.id.panel_bg);
        FrescoImageLoader.loadImage(effectAnim, "asset://com.yy.bivideowallpaper/fluids_card_anim.webp");
        toggleView.setOnClickListener(this);
        openLocalView.setOnClickListener(this);
        // Runs during construction, before setCommSwitchCallback can be called, so no callback
        // fires here.
        refreshState();
    }

    /**
     * Overwrites the stored flag with whether the live wallpaper is set now, so a flag left on
     * after the wallpaper was replaced becomes off. It then redraws the UI and reports the result.
     */
    public void refreshState() {
        if (FluidsToggleHelper.isLiveWallpaperSet(activity)) {
            FluidsToggleHelper.setFluidsEnabled(true);
        } else {
            FluidsToggleHelper.setFluidsEnabled(false);
        }

        boolean on = FluidsToggleHelper.isFluidsEnabled();
        if (on) {
            toggleView.setImageResource(R.drawable.splash_main_toggle_on);
            panelBg.setBackgroundResource(R.drawable.bg_gradient_top_10dp_corner);
        } else {
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_gradient_10dp_corner);
        }
        if(switchCallback != null) {
            switchCallback.onToggle(on);
        }
    }

    /**
     * Reached directly from toggle when there is no ad, or from onRewardAdComplete after a
     * rewarded view. The main screen opens only after the flag and the callback are updated.
     */
    private void turnOn() {
        toggleView.setImageResource(R.drawable.splash_main_toggle_on);
        panelBg.setBackgroundResource(R.drawable.bg_gradient_top_10dp_corner);
        FluidsToggleHelper.setFluidsEnabled(true);
        if (switchCallback != null) {
            switchCallback.onToggle(true);
        }
        FluidsMainActivity.start(activity);
    }

    /**
     * The target state is the inverse of the stored flag. On the ad path this method returns at
     * once, and the state changes only later, in onRewardAdComplete.
     */
    public void toggle() {
        boolean on = !FluidsToggleHelper.isFluidsEnabled();
        if (on) {
            if (adReward != null) {
                // Set again before each request so that the result comes back to this panel.
                adReward.setCallback(this);
                adReward.requestReward(activity);
            } else {
                turnOn();
            }
        } else {
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_gradient_10dp_corner);
            FluidsToggleHelper.setFluidsEnabled(false);
            if (switchCallback != null) {
                switchCallback.onToggle(false);
            }
            // Defaults to false when the preference is unset, so by default the wallpaper is
            // cleared rather than restored.
            boolean recoverMode =  PreferenceUtils.getBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, false);

            if(!recoverMode){
                if(WallpaperUtils.isModeSevenActive(activity)) {
                    WallpaperUtils.clearWallpaper(getContext());
                }
            } else {
                String videoPath = WallpaperUtils.getWallpaperVideoPath();
                if (!TextUtils.isEmpty(videoPath)) {
                    if (activity != null) {
                        // Reapplies the last saved video wallpaper; with no activity available it
                        // falls back to clearing.
                        WallpaperUtils.applyWallpaper(activity, videoPath, 1, true);
                    } else {
                        WallpaperUtils.clearWallpaper(getContext());
                    }
                } else {
                    //没有上一次壁纸
                    WallpaperUtils.clearWallpaper(getContext());
                }
            }
        }
        // Logs the target state, so "true" is logged even while the reward ad is still pending or
        // is later declined.
        StatisticsManager.logEventWithContent("FluidsMainToggleEvent", String.valueOf(on));
    }

    @Override
    public void onClick(View v) {
        // Only the toggle icon is handled, and the click sound plays before the state changes.
        if (v.getId() == R.id.fluids_toggle_iv) {
            SoundPoolUtil.INSTANCE.play();
            toggle();
        }
    }

    @Override
    public void onRewardAdComplete(boolean isReward) {
        // When no reward is earned, the flag, the UI and the callback stay unchanged, so the
        // feature stays off.
        if (isReward) {
            turnOn();
        }
    }

    /**
     * Replaces the activity taken from the constructor's context cast.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }

    public void setCommSwitchCallback(CommSwitchCallback callback) {
        switchCallback = callback;
    }
}
