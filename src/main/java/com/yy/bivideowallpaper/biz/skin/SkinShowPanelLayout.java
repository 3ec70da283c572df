/*
 * A panel view that inflates its own layout, plays an animated webp from assets and flips the main
 * on/off toggle of the skin show feature. The host has to call setActivity, and may call
 * setAdReward and setCommSwitchCallback, before the toggle is used, because the click path,
 * dialog, ad request and screen launch all read those fields. A toggle click goes through onClick
 * and onToggleClicked. It then ends in one of four places: a dialog, a permission screen, a
 * rewarded ad whose result lands in onRewardAdComplete, or turnOnAndOpen directly. The toggle
 * state itself lives in SkinShowHelper, and this view and its callback follow it.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.SoundPoolUtil;
import com.yy.bivideowallpaper.util.imageselector.BiuVideoFileTypeSelectableFilter;
import com.yy.bivideowallpaper.util.imageselector.FrescoImageSelectorLoader;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

public class SkinShowPanelLayout extends RelativeLayout implements View.OnClickListener, BiuAdReward.AdRewardCallback {

    /**
     * Told the new toggle state whenever this panel changes the toggle image. It may stay null,
     * and every use is null-checked.
     */
    private CommSwitchCallback callback;

    /**
     * Stays null until setActivity is called, so the refreshToggle run from the constructor passes
     * null to SkinShowHelper, and showUnsupportedDialog returns without showing anything.
     */
    private FragmentActivity activity;
    private View panelBg;
    private ImageView toggleView;
    private SimpleDraweeView effectAnim;

    public SkinShowPanelLayout(Context context) {
        this(context, null);
    }

    public SkinShowPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so inflation and the first toggle refresh run once
     * per instance whichever constructor the framework picks.
     */
    public SkinShowPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root puts the layout's children directly under this
        // RelativeLayout, so the lookups below search inside this panel.
        View view = LayoutInflater.from(context).inflate(R.layout.skin_show_panel_layout, this);
        toggleView = view.findViewById(R.id.skin_show_toggle_iv);
        effectAnim = view.findViewById(R.id.skin_show_effect_anim);
        panelBg = view.findViewById(R.id.panel_bg);
        FrescoImageLoader.loadImage(effectAnim, "asset://com.yy.bivideowallpaper/skin_show_anim.webp");
        toggleView.setOnClickListener(this);
        // This runs before any setter can have been called, so only the images reflect the state
        // here, because the callback is still null.
        refreshToggle();
    }

    /**
     * First forces the stored main toggle to match whether SkinShowHelper reports the show as
     * active, then repaints. On uses the top-rounded background and off uses the fully rounded
     * one, and the callback receives the final value.
     */
    public void refreshToggle() {
        if (SkinShowHelper.isSkinShowActive(activity)) {
            SkinShowHelper.setToggleMain(true);
        } else {
            SkinShowHelper.setToggleMain(false);
        }
        final boolean isToggleOn = SkinShowHelper.isToggleMainOn();
        if (isToggleOn) {
            toggleView.setImageResource(R.drawable.splash_main_toggle_on);
            panelBg.setBackgroundResource(R.drawable.bg_68f2a6_top_10dp_corner);
        } else {
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_68f2a6_10dp_corner);
        }
        if (callback != null) {
            callback.onToggle(isToggleOn);
        }
    }

    /**
     * Goes into the toggle path only when SkinShowHelper reports readiness. onToggleClicked
     * inverts the stored state, so calling this while the toggle is on switches it off.
     */
    public void refreshIfPermitted() {
        if (!SkinShowHelper.isSkinShowReady(getContext())) return;

        onToggleClicked();
    }

    /**
     * Optional. When it is set, turning the toggle on waits for a rewarded ad and finishes in
     * onRewardAdComplete.
     */
    private BiuAdReward adReward = null;

    /**
     * Works on the inverse of the stored state. Going on branches to the dialog, to the permission
     * screen with the value 7, to the ad, or to turnOnAndOpen. Going off repaints, clears the
     * flag, stops the show and notifies the callback at once. The statistics event logs the
     * requested state even when the on branch only opens a dialog or a permission screen.
     */
    public void onToggleClicked() {
        final boolean isToggleOn = !SkinShowHelper.isToggleMainOn();
        if (isToggleOn) {
            if (SkinShowHelper.isDeviceSupported()) {
                showUnsupportedDialog(activity);
            } else if (!SkinShowHelper.isSkinShowReady(getContext())) {
                ApplyPermissionActivity.launch(getContext(), 7);
            } else {
                if (adReward != null) {
                    adReward.setCallback(this);
                    // The panel registers itself right before each request, so the reward result
                    // comes back to onRewardAdComplete on this instance.
                    adReward.requestReward(activity);
                } else {
                    turnOnAndOpen();
                }
            }
        } else {
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_68f2a6_10dp_corner);
            SkinShowHelper.setToggleMain(false);
            SkinShowHelper.stopSkinShow(getContext());
            if (callback != null) {
                callback.onToggle(isToggleOn);
            }
        }
        StatisticsManager.logEventWithContent("SkinShowMainToggleEvent", String.valueOf(isToggleOn));
    }

    /**
     * The flag, the images and the callback are all updated before the last skin is reapplied and
     * the main screen is started with the stored activity.
     */
    private void turnOnAndOpen() {
        toggleView.setImageResource(R.drawable.splash_main_toggle_on);
        panelBg.setBackgroundResource(R.drawable.bg_68f2a6_top_10dp_corner);
        SkinShowHelper.setToggleMain(true);
        if (callback != null) {
            callback.onToggle(true);
        }
        SkinShowHelper.reapplyLastSkin(activity);
        SkinShowMainActivity.start(activity);

    }

    /**
     * Returns quietly when the activity is null. A click whose which value is 1 turns the toggle
     * on in the UI and in the helper and notifies the callback, without starting the show. Any
     * click dismisses the dialog.
     */
    private void showUnsupportedDialog(Activity activity) {
        if (activity == null) return;
        final BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setTitle(getContext().getString(R.string.str_system_trans_show_not_supported))
                .setCancelText(R.string.cancel).setOkText(R.string.ok)
                .setCancelTextColor(0xff333333).setOkTextColor(0xff333333)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == 1) {
                            toggleView.setImageResource(R.drawable.splash_main_toggle_on);
                            panelBg.setBackgroundResource(R.drawable.bg_68f2a6_top_10dp_corner);
                            SkinShowHelper.setToggleMain(true);
                            if (callback != null) {
                                callback.onToggle(true);
                            }
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * initViews registers only the toggle image with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_show_toggle_iv:
                // On an older SDK or an unsupported device the user gets a toast, with no sound
                // and no state change.
                if (!SkinShowHelper.isSdkAtLeastLollipop(activity) || !SkinShowHelper.isSkinShowSupported()) {
                    ToastHelper.showResourceText(R.string.str_set_trans_show_not_support);
                    return;
                }
                SoundPoolUtil.INSTANCE.play();
                onToggleClicked();
                break;
            case R.id.open_me_local:
                // On API 23 and later, without storage write permission, the request goes out
                // through the activity with code 1, and the picker is not opened on this click.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                        return;
                    }
                }
                showVideoPicker();
                StatisticsManager.onEvent("SkinShowMainLocalVideoClick");
                break;

        }
    }

    /**
     * Launches the resource selector from the activity with the Fresco loader and a file-type
     * filter that accepts mp4 videos.
     */
    private void showVideoPicker() {
        ResourceSelectorAPI.a(activity)
                .a(FrescoImageSelectorLoader.class)
                .c(2)
                .a(false)
                .a(new SelectableFilter[]{new BiuVideoFileTypeSelectableFilter(1, "mp4")})
                .b(10001)
                .a();
    }

    // ad
    public void onAdStateChanged(boolean success) {

    }

    /**
     * A result that is not rewarded leaves the toggle and the UI unchanged.
     */
    @Override
    public void onRewardAdComplete(boolean rewarded) {
        if (rewarded) {
            turnOnAndOpen();
        }
    }

    /**
     * Must be set before the toggle is used, because the dialog, the ad request, reapplying the
     * skin and starting the main screen all take this activity.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }

    public void setCommSwitchCallback(CommSwitchCallback callback) {
        this.callback = callback;
    }
}
