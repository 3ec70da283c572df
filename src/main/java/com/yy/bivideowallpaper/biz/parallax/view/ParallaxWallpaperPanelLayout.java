/*
 * Panel with a toggle that switches the parallax wallpaper on or off, keeping the toggle image,
 * the panel background, a stored flag and an optional switch callback in step. Switching on goes
 * through a reward ad when one is set and completes in onRewardAdComplete; otherwise it happens at
 * once. Switching off clears or restores the system wallpaper. refreshToggleState resyncs the
 * stored flag from the live wallpaper state, and it first runs during inflation, before
 * setActivity, setAdReward or setCommSwitchCallback can be called.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.yy.bivideowallpaper.common.CommSwitchCallback;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.SoundPoolUtil;
import com.yy.bivideowallpaper.util.WallpaperUtils;

public class ParallaxWallpaperPanelLayout extends RelativeLayout implements View.OnClickListener, BiuAdReward.AdRewardCallback {

    private ImageView toggleView;
    private View panelBg;
    private TextView openLocalView;
    private SimpleDraweeView effectAnimView;

    private CommSwitchCallback switchCallback;
    private FragmentActivity activity;
    private AnimationDrawable animDrawable;

    private BiuAdReward adReward = null;

    public ParallaxWallpaperPanelLayout(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        // Inflates into this layout itself, so the inflated root is this view.
        View view = LayoutInflater.from(context).inflate(R.layout.parallax_panel_layout, this);

        toggleView = view.findViewById(R.id.parallax_toggle_iv);
        openLocalView = view.findViewById(R.id.open_me_local);
        openLocalView.setVisibility(View.GONE);

        effectAnimView = view.findViewById(R.id.parallax_effect_anim);
        panelBg = view.findViewById(R.id.panel_bg);

        FrescoImageLoader.loadImage(effectAnimView, "asset://com.yy.bivideowallpaper/parallax_card_effect_anim.webp");

        toggleView.setOnClickListener(this);
        openLocalView.setOnClickListener(this);

        // Runs during construction while switchCallback is still null, so no callback fires for
        // this first refresh.
        refreshToggleState();
    }

    /**
     * 3D设置开启
     */
    private void enableToggle() {
        toggleView.setImageResource(R.drawable.splash_main_toggle_on);
        panelBg.setBackgroundResource(R.drawable.bg_6cdbe5_top_10dp_corner);
        ParallaxWallpaperUtils.setParallaxEnabled(true);

        if (switchCallback != null) {
            switchCallback.onToggle(true);
        }

        // Runs after the callback, so listeners see the new state before the main parallax screen
        // opens.
        ParallaxMainActivity.launch(activity);
    }

    public void onToggleClicked() {
        // The current state is read from preferences, not from the toggle image.
        final boolean currentState = ParallaxWallpaperUtils.isParallaxEnabled();
        final boolean switchToOn = !currentState;

        if (switchToOn) {
            // Switching on waits for the ad, and nothing changes until onRewardAdComplete receives
            // true.
            if (adReward != null) {
                adReward.setCallback(this);
                adReward.requestReward(activity);
            } else {
                // 没有广告时，直接设置开启状态
                enableToggle();
            }
        } else {
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_6cdbe5_10dp_corner);
            ParallaxWallpaperUtils.setParallaxEnabled(false);

            if (switchCallback != null) {
                switchCallback.onToggle(false);
            }

            // 原来使用的是视频壁纸模式1,还原视频模式1壁纸
            if (PreferenceUtils.getBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, false)) {
                String video3dWallpaperPath = WallpaperUtils.getWallpaperVideoPath();

                if (!TextUtils.isEmpty(video3dWallpaperPath) && activity != null) {
                    WallpaperUtils.applyWallpaper(activity, video3dWallpaperPath, 1, true);
                } else {
                    WallpaperUtils.clearWallpaper(getContext());
                }
            } else { // 原来使用的模式3，清除视频壁纸
                // Otherwise the wallpaper is cleared only while mode three is active.
                if (WallpaperUtils.isModeThreeActive(activity)) {
                    WallpaperUtils.clearWallpaper(getContext());
                }
            }
        }

        // Logs the requested state, so a switch-on still waiting for an ad is logged as true
        // before it takes effect.
        StatisticsManager.logEventWithContent("ParallaxMainToggleEvent", String.valueOf(switchToOn));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only the toggle plays the sound and switches state; taps on the local-open view do
        // nothing here.
        if (id != R.id.open_me_local && id == R.id.parallax_toggle_iv) {
            SoundPoolUtil.INSTANCE.play();
            onToggleClicked();
        }
    }

    @Override
    public void onRewardAdComplete(boolean success) {
        // When success is false, the image, the flag and the callback all stay unchanged.
        if (success) {
            enableToggle();
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }

    public void setCommSwitchCallback(CommSwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    public ParallaxWallpaperPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxWallpaperPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Throws ClassCastException unless the context is a FragmentActivity, for example when it
        // is a wrapped context.
        this.activity = (FragmentActivity) context;
        initView(context);
    }

    public void refreshToggleState() {
        // The stored flag is overwritten from whether mode three is active, so after a refresh the
        // preference matches the live wallpaper.
        if (ParallaxWallpaperUtils.isVideoWallpaperActive(activity)) {
            ParallaxWallpaperUtils.setParallaxEnabled(true);
        } else {
            ParallaxWallpaperUtils.setParallaxEnabled(false);
        }
        boolean enabled = ParallaxWallpaperUtils.isParallaxEnabled();

        if (enabled) {
            toggleView.setImageResource(R.drawable.splash_main_toggle_on);
            panelBg.setBackgroundResource(R.drawable.bg_6cdbe5_top_10dp_corner);
        } else {
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_6cdbe5_10dp_corner);
        }

        if (switchCallback != null) {
            switchCallback.onToggle(enabled);
        }
    }

    public void setAnimPlaying(boolean play) {
        if (animDrawable != null) {
            if (play) {
                animDrawable.start();
            } else {
                animDrawable.stop();
            }
        }
    }

}
