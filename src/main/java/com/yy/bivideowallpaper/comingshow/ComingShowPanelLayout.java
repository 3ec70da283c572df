/*
 * Home-screen control panel for the coming-show feature, with an on/off toggle and a button that
 * opens a local mp4 picker. The on/off state is the boolean preference
 * pref_key_coming_show_toggle_main: it is read at inflation to pick the icon and background, and
 * flipped by toggle. Turning on passes a device check, a prerequisite check and an optional
 * rewarded ad before applyToggleOn. Turning off takes effect at once and stops the show service.
 * setActivity must be called before clicks, because the permission request, the ad and the picker
 * all run against that activity.
 */
package com.yy.bivideowallpaper.comingshow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralavo.callcheckhelper.CallCheckHelper;
import com.dralavo.imageselector.ResourceSelectorAPI;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.common.CommSwitchCallback;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.SoundPoolUtil;
import com.yy.bivideowallpaper.util.imageselector.BiuVideoFileTypeSelectableFilter;
import com.yy.bivideowallpaper.util.imageselector.FrescoImageSelectorLoader;
import com.yy.bivideowallpaper.view.BiAlertDialog;

/**
 * 首页，小视频来电播放控制面板
 */
public class ComingShowPanelLayout extends RelativeLayout implements View.OnClickListener, BiuAdReward.AdRewardCallback {
    private ImageView toggleIv;
    private AnimationDrawable effectAnim;
    private TextView localVideoBtn;
    private View panelBg;
    /**
     * Set only through setActivity; showNotSupportedDialog returns silently while it is null.
     */
    private FragmentActivity activity;
    private CommSwitchCallback switchCallback;
    /**
     * When null, turning on skips the ad and calls applyToggleOn directly.
     */
    private BiuAdReward adReward = null;

    public ComingShowPanelLayout(Context context) {
        this(context, null);
    }

    public ComingShowPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComingShowPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.coming_show_panel_layout, this);
        toggleIv = view.findViewById(R.id.coming_show_toggle_iv);
        localVideoBtn = view.findViewById(R.id.open_me_local);
        SimpleDraweeView effectIv = view.findViewById(R.id.coming_show_effect_anim);
        panelBg = view.findViewById(R.id.panel_bg);
        // The effect view's background must be an AnimationDrawable; anything else throws
        // ClassCastException here.
        effectAnim = (AnimationDrawable) effectIv.getBackground();
        effectAnim.start();

        toggleIv.setOnClickListener(this);
        localVideoBtn.setOnClickListener(this);

        // The initial look comes only from the stored preference, not from whether the show
        // service is running.
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)) {
            toggleIv.setImageResource(R.drawable.splash_main_toggle_on);
            panelBg.setBackgroundResource(R.drawable.bg_9b86e7_top_10dp_corner);

        } else {
            toggleIv.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_9b86e7_10dp_corner);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coming_show_toggle_iv:
                SoundPoolUtil.INSTANCE.play();
                toggle();
                break;

            case R.id.open_me_local:
                // On API 23 and above, storage permission is requested first with request code 1.
                // This branch does not open the picker; a later tap after the grant reaches the
                // else branch.
                if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    selectLocalVideo();
                    StatisticsManager.onEvent("ComingShowMainLocalVideoClick");
                }
                break;
            default:
                break;
        }
    }

    public void toggle() {
        // The target state is the inverse of the stored one: stored false gives true, which takes
        // the enabling path.
        boolean targetIsOn = !PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false);
        if (targetIsOn) {  // 当前是关闭状态，开启
            // On a listed device the dialog is shown instead, and its button 1 can still turn the
            // toggle on.
            if (ComingShowUtil.isDeviceListed()) {
                showNotSupportedDialog(activity);
            } else if (!ComingShowUtil.checkShowPrerequisites(getContext())) {   // 条件不满足，去申请权限
                // If prerequisites are missing, the permission screen opens and the stored state
                // stays off.
                ApplyPermissionActivity.launch(getContext(), 2);
            } else {
                // With an ad configured, the toggle turns on only when onRewardAdComplete reports
                // success; a failed ad leaves it off.
                if (adReward != null) {
                    adReward.setCallback(this);
                    adReward.requestReward(activity);
                } else {
                    applyToggleOn();
                }
            }
        } else {    // 当前是开启状态，关闭
            // Turning off updates the icon, background and preference, then calls the legacy
            // hide-service path.
            toggleIv.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_9b86e7_10dp_corner);
            PreferenceUtils.putBooleanRes(R.string.pref_key_coming_show_toggle_main, false);
            CallCheckHelper.getInstance().startHideServiceLegacy(getContext());

            if (switchCallback != null) {
                switchCallback.onToggle(false);
            }
        }
        //  埋点
        StatisticsManager.logEventWithContent("ComingShowMainToggleEvent", String.valueOf(targetIsOn));
    }

    @Override
    public void onRewardAdComplete(boolean isSuccessed) {
        // Only a successful reward turns the toggle on; false leaves every state unchanged.
        if (isSuccessed) {
            applyToggleOn();
        }
    }

    /**
     * Shared by the direct path, the ad callback and the dialog. It updates the icon, background,
     * preference and callback but does not call CallCheckHelper.
     */
    private void applyToggleOn() {
        toggleIv.setImageResource(R.drawable.splash_main_toggle_on);
        panelBg.setBackgroundResource(R.drawable.bg_9b86e7_top_10dp_corner);
        PreferenceUtils.putBooleanRes(R.string.pref_key_coming_show_toggle_main, true);

        if (switchCallback != null) {
            switchCallback.onToggle(true);
        }
    }

    private void selectLocalVideo() {
        // Videos (type 2), no camera, and only mp4 files pass the filter; the result comes back
        // under request code 10001.
        ResourceSelectorAPI.getInstance(activity)
                .loader(FrescoImageSelectorLoader.class)
                .selectType(2)
                .hasCamera(false)
                .addFilter(new SelectableFilter[]{new BiuVideoFileTypeSelectableFilter(1, "mp4")})
                .requestCode(10001)
                .go();
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setEffectAnimating(boolean animating) {
        // The null check guards against initView ending before effectAnim was assigned.
        if (null != effectAnim) {
            if (animating) {
                effectAnim.start();
            } else {
                effectAnim.stop();
            }
        }
    }

    public void setCommSwitchCallback(CommSwitchCallback commSwitchCallback) {
        this.switchCallback = commSwitchCallback;
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }

    /**
     * 提示当前系统不支持来电秀
     */
    private void showNotSupportedDialog(Activity activity) {
        if (null == activity) {
            return;
        }

        // Declared final so the click listener can dismiss this same dialog after handling the
        // button.
        final BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setTitle(getContext().getString(R.string.str_system_coming_show_not_supported))
                .setCancelText(R.string.cancel)
                .setOkText(R.string.ok)
                .setCancelTextColor(0xff333333)
                .setOkTextColor(0xff333333)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Button 1 turns the toggle on through applyToggleOn.
                        if (which == 1) {
                            applyToggleOn();
                        }

                        dialog.dismiss();
                    }
                })
                .show();
    }
}
