/*
 * A card view that shows and drives the liquid wallpaper toggle. On construction it inflates its
 * layout, loads the effect animation and syncs the toggle with the wallpaper actually active. A
 * tap either turns the toggle on, optionally behind a rewarded ad and then opening
 * LiquidPreviewActivity, or turns it off and restores the earlier wallpaper. Each toggle change is
 * reported to the optional CommSwitchCallback. The on/off state lives in the preference that
 * LiquidWallpaperHelper reads and writes.
 */
package com.yy.bivideowallpaper.biz.liquid.view;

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

public class LiquidWallpaperPanelLayout extends RelativeLayout implements View.OnClickListener,
    BiuAdReward.AdRewardCallback {
  private ImageView toggleView;
  private TextView openMeText;
  private SimpleDraweeView effectAnimView;
  private View panelBg;

  private AnimationDrawable animDrawable;
  private FragmentActivity activity;
  private CommSwitchCallback commSwitchCallback;

  private BiuAdReward adReward = null;

  public LiquidWallpaperPanelLayout(Context context) {
    this(context, null, 0);
  }

  public LiquidWallpaperPanelLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiquidWallpaperPanelLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The cast means this view must be inflated with a FragmentActivity context, or construction
    // throws ClassCastException; setActivity can replace the reference later.
    activity = (FragmentActivity) context;
    initView(context);
  }

  private void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.liquid_panel_layout, this);
    toggleView = view.findViewById(R.id.liquid_toggle_iv);
    openMeText = view.findViewById(R.id.open_me_local);
    // onClick only handles the toggle id, so a click on this text does nothing here.
    openMeText.setVisibility(GONE);
    effectAnimView = view.findViewById(R.id.liquid_effect_anim);
    panelBg = view.findViewById(R.id.panel_bg);
    FrescoImageLoader.loadImage(effectAnimView, "asset://com.yy.bivideowallpaper/liquid_card_effect_anim.webp");
    toggleView.setOnClickListener(this);
    openMeText.setOnClickListener(this);

    // Runs before any setter, so commSwitchCallback is still null and is not told the initial
    // state.
    refreshToggleState();
  }

  public void refresh() {
    refreshToggleState();
  }

  // Syncs the stored toggle with whether the liquid wallpaper is currently applied, then updates the UI.
  public void refreshToggleState() {
    // The stored toggle is overwritten with the active state, so the read that follows always
    // equals isSelected; a wallpaper changed elsewhere shows up here as the toggle turning off.
    boolean isSelected = LiquidWallpaperHelper.isVideoWallpaperActive(activity);
    if (isSelected) {
      LiquidWallpaperHelper.setToggleOn(true);
    } else {
      LiquidWallpaperHelper.setToggleOn(false);
    }
    boolean on = LiquidWallpaperHelper.isToggleOn();
    if (on) {
      toggleView.setImageResource(R.drawable.splash_main_toggle_on);
      panelBg.setBackgroundResource(R.drawable.bg_a5c1fa_top_10dp_corner);
    } else {
      toggleView.setImageResource(R.drawable.splash_main_toggle_off);
      panelBg.setBackgroundResource(R.drawable.bg_a5c1fa_10dp_corner);
    }
    if (commSwitchCallback != null) {
      commSwitchCallback.onToggle(on);
    }
  }

  public void setAnimating(boolean animating) {
    if (animDrawable == null) {
      return;
    }
    if (animating) {
      animDrawable.start();
    } else {
      animDrawable.stop();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.liquid_toggle_iv) {
      SoundPoolUtil.INSTANCE.play();
      onToggleClicked();
    }
  }

  /**
   * Flips the stored value. When turning on with an adReward set, turnOn is deferred until
   * onRewardAdComplete(true), and a failed ad leaves the toggle off. When turning off, the UI, the
   * preference and the callback are updated first, and then the wallpaper is restored.
   */
  public void onToggleClicked() {
    boolean newValue = !LiquidWallpaperHelper.isToggleOn();
    if (newValue) {
      if (adReward != null) {
        adReward.setCallback(this);
        adReward.requestReward(activity);
      } else {
        turnOn();
      }
    } else {
      toggleView.setImageResource(R.drawable.splash_main_toggle_off);
      panelBg.setBackgroundResource(R.drawable.bg_a5c1fa_10dp_corner);
      LiquidWallpaperHelper.setToggleOn(false);

      if (commSwitchCallback != null) {
        commSwitchCallback.onToggle(false);
      }

      // 恢复到普通壁纸模式
      if (!PreferenceUtils.getBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, false)) {
        if (WallpaperUtils.isModeFourActive(activity)) {
          WallpaperUtils.clearWallpaper(getContext());
        }
      } else {
        String path = WallpaperUtils.getWallpaperVideoPath();
        if (TextUtils.isEmpty(path)) {
          WallpaperUtils.clearWallpaper(getContext());
        } else {
          if (activity != null) {
            WallpaperUtils.applyWallpaper(activity, path, 1, true);
          } else {
            WallpaperUtils.clearWallpaper(getContext());
          }
        }
      }
    }
    // Logs the requested value, so "true" is logged even while turning on still waits on the
    // reward ad.
    StatisticsManager.logEventWithContent("LiquidMainToggleEvent", String.valueOf(newValue));
  }

  private void turnOn() {
    toggleView.setImageResource(R.drawable.splash_main_toggle_on);
    panelBg.setBackgroundResource(R.drawable.bg_a5c1fa_top_10dp_corner);
    LiquidWallpaperHelper.setToggleOn(true);

    if (commSwitchCallback != null) {
      commSwitchCallback.onToggle(true);
    }

    // The toggle is stored as on before the preview opens, so a refresh while mode four is not yet
    // active switches it back off.
    LiquidPreviewActivity.start(activity);
  }

  @Override
  public void onRewardAdComplete(boolean isSuccess) {
    if (isSuccess) {
      turnOn();
    }
  }

  public void setActivity(FragmentActivity activity) {
    this.activity = activity;
  }

  /**
   * With null, the default, turning on skips the ad and calls turnOn directly.
   */
  public void setAdReward(BiuAdReward adReward) {
    this.adReward = adReward;
  }

  public void setCommSwitchCallback(CommSwitchCallback commSwitchCallback) {
    this.commSwitchCallback = commSwitchCallback;
  }
}
