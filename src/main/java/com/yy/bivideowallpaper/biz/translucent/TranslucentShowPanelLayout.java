/*
 * Draws the control panel for the translucent show feature: an on/off toggle, a looping effect
 * animation and a local-video button that starts hidden. Turning the toggle on passes through
 * several checks in order: a device list that opens a warning dialog, then float-show permission,
 * then an optional rewarded ad, and only then turnOnSwitch. Each path that changes state updates
 * the toggle image, the panel corner background, the flag stored in TranslucentShowHelper and the
 * CommSwitchCallback together. The host supplies the activity, ad reward and callback through
 * setters after construction, so all three fields are null while the constructor runs.
 */
package com.yy.bivideowallpaper.biz.translucent;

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
import com.dralavo.imageselector.ResourceSelectorAPI;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.comingshow.ApplyPermissionActivity;
import com.yy.bivideowallpaper.common.CommSwitchCallback;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.SoundPoolUtil;
import com.yy.bivideowallpaper.util.imageselector.BiuVideoFileTypeSelectableFilter;
import com.yy.bivideowallpaper.util.imageselector.FrescoImageSelectorLoader;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

public class TranslucentShowPanelLayout extends RelativeLayout implements View.OnClickListener, BiuAdReward.AdRewardCallback {
    private SimpleDraweeView effectView;
    private ImageView toggleIv;
    private AnimationDrawable effectAnim;
    private TextView openLocalView;
    private FragmentActivity activity;
    private CommSwitchCallback switchCallback;
    private View panelBg;

    private BiuAdReward adReward = null;

    public TranslucentShowPanelLayout(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors chain to the three-argument one, which calls initView. Every
     * instance therefore inflates its layout and starts the animation.
     */
    public TranslucentShowPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.translucent_show_panel_layout, this);

        toggleIv = rootView.findViewById(R.id.translucent_show_toggle_iv);
        openLocalView = rootView.findViewById(R.id.open_me_local);
        // The button is hidden here, but its click handling stays wired in onClick.
        openLocalView.setVisibility(GONE);

        effectView = rootView.findViewById(R.id.translucent_show_effect_anim);
        panelBg = rootView.findViewById(R.id.panel_bg);

        // The effect view's background must be an AnimationDrawable for this cast to succeed. The
        // animation starts as soon as the view is built.
        effectAnim = (AnimationDrawable) effectView.getBackground();
        effectAnim.start();

        toggleIv.setOnClickListener(this);
        openLocalView.setOnClickListener(this);
        refreshToggle();
    }

    public TranslucentShowPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Opens the resource selector from the activity given to setActivity, with a
     * BiuVideoFileTypeSelectableFilter built from 1 and "mp4".
     */
    private void openLocalSelector() {
            ResourceSelectorAPI.a(activity)
                    .a(FrescoImageSelectorLoader.class)
                    .c(2)
                    .a(false)
                    .a(new SelectableFilter[]{new BiuVideoFileTypeSelectableFilter(1, "mp4")})
                    .b(10001)
                    .a();
    }

    /**
     * The stored main flag is overwritten from isAutoShowReady, so the displayed state follows
     * readiness rather than the previous flag. On uses the top-corner background and off uses the
     * all-corner one. When called from initView, activity is still null.
     */
    public void refreshToggle() {
        if (TranslucentShowHelper.isAutoShowReady(activity)) {
            TranslucentShowHelper.setToggleMain(true);
        }
        else {
            TranslucentShowHelper.setToggleMain(false);
        }
        boolean toggleOn = TranslucentShowHelper.isToggleMainOn();
        int toggleResourceId = toggleOn ? R.drawable.splash_main_toggle_on : R.drawable.splash_main_toggle_off;
        toggleIv.setImageResource(toggleResourceId);
        if (toggleOn) {
            panelBg.setBackgroundResource(R.drawable.bg_68aff2_top_10dp_corner);
        }
        else {
            panelBg.setBackgroundResource(R.drawable.bg_68aff2_10dp_corner);
        }
        if (switchCallback != null)
            switchCallback.onToggle(toggleOn);

    }

    /**
     * Does nothing unless float-show permission is granted, so this path never launches the
     * permission screen.
     */
    public void toggleIfPermitted() {
        if(TranslucentShowHelper.isFloatShowAllowed(getContext())) {
            toggleSwitch();
        }
    }

    /**
     * Besides updating the view, flag and callback, this restores the last show and opens
     * TranslucentShowMainActivity.
     */
    private void turnOnSwitch() {
        int toggleResourceId = R.drawable.splash_main_toggle_on;
        toggleIv.setImageResource(toggleResourceId);
        panelBg.setBackgroundResource(R.drawable.bg_68aff2_top_10dp_corner);

        TranslucentShowHelper.setToggleMain(true);
        if (switchCallback != null)
            switchCallback.onToggle(true);

        TranslucentShowHelper.restoreLastShow(activity);
        TranslucentShowMainActivity.start(activity);
    }

    /**
     * The direction is the inverse of the stored flag. For example, with the flag false the on
     * branch runs, but the flag itself only changes once turnOnSwitch runs or the user confirms
     * the dialog.
     */
    public void toggleSwitch() {
        boolean turnOn = !TranslucentShowHelper.isToggleMainOn();
        if (turnOn) {
            if (TranslucentShowHelper.matchesDeviceList()) {
                showNotSupportedDialog(activity);
            }
            else if(!TranslucentShowHelper.isFloatShowAllowed(getContext())) {
                ApplyPermissionActivity.launch(getContext(), 5);
            }
            else if(adReward != null) {
                adReward.setCallback(this);
                adReward.requestReward(activity);
            }
            else {
                turnOnSwitch();
            }
        } else {
            // Turning off stops the show service as well as clearing the flag.
            int toggleResourceId = R.drawable.splash_main_toggle_off;
            toggleIv.setImageResource(toggleResourceId);
            panelBg.setBackgroundResource(R.drawable.bg_68aff2_10dp_corner);

            TranslucentShowHelper.setToggleMain(false);
            TranslucentShowHelper.stopShowService(getContext());
            if (switchCallback != null)
                switchCallback.onToggle(turnOn);
        }
        // The logged value is the requested direction, even when the on branch only opened the
        // dialog, the permission screen or the ad.
        StatisticsManager.logEventWithContent("TranslucentShowMainToggleEvent", String.valueOf(turnOn));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_me_local:
                // On API 23 and above without storage permission, the click only requests it with
                // request code 1. The selector is not opened on that click.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                } else {
                    openLocalSelector();
                    StatisticsManager.onEvent("TranslucentShowMainLocalVideoClick");
                }

                break;
            case R.id.translucent_show_toggle_iv:
                // An unsupported SDK or platform shows a toast and returns before the sound plays
                // or the switch is touched.
                if (!TranslucentShowHelper.isSdkSupported(activity) || !TranslucentShowHelper.isPlatformSupported()) {
                    ToastHelper.showResourceText(R.string.str_set_trans_show_not_support);
                    return;
                }
                SoundPoolUtil.INSTANCE.play();
                toggleSwitch();
                break;
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setEffectPlaying(boolean play) {
        // Safe before initView has assigned effectAnim.
        if (effectAnim != null)
            if (play) effectAnim.start();
            else effectAnim.stop();
    }

    public void setCommSwitchCallback(CommSwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    private void showNotSupportedDialog(Activity activity) {
        // With a null activity no dialog appears and the toggle stays off.
        if (activity != null) {
            final BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setTitle(getContext().getString(R.string.str_system_trans_show_not_supported))
                    .setCancelText(R.string.cancel)
                    .setOkText(R.string.ok)
                    .setCancelTextColor(0xFF333333)
                    .setOkTextColor(0xFF333333)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // which == 1: the user chose to turn it on anyway
                            if (which == 1) {
                                // Unlike turnOnSwitch, this path does not restore the last show or
                                // start the main activity. Any other button only dismisses the
                                // dialog.
                                toggleIv.setImageResource(R.drawable.splash_main_toggle_on);
                                panelBg.setBackgroundResource(R.drawable.bg_68aff2_top_10dp_corner);
                                TranslucentShowHelper.setToggleMain(true);
                                if (switchCallback != null)
                                    switchCallback.onToggle(true);
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onRewardAdComplete(boolean isReward) {
        // A non-rewarded completion leaves the toggle off.
        if (isReward) {
            turnOnSwitch();
        }
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }
}
