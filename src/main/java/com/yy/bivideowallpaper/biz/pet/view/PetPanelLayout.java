package com.yy.bivideowallpaper.biz.pet.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralavo.callcheckhelper.CallCheckHelper;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.pet.PetManager;
import com.yy.bivideowallpaper.comingshow.ApplyPermissionActivity;
import com.yy.bivideowallpaper.common.CommSwitchCallback;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.SoundPoolUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;

/**
 * Main pet on/off toggle. The on state is stored in the pet toggle preference and shared with
 * PetHorizontalListPanelLayout.
 */
public class PetPanelLayout extends RelativeLayout implements View.OnClickListener , BiuAdReward.AdRewardCallback {
    private FragmentActivity activity;
    private ImageView toggleView;
    private AnimationDrawable effectAnim;
    private View panelBg;
    private CommSwitchCallback switchCallback;

    private BiuAdReward adReward = null;


    public PetPanelLayout(Context context) {
        this(context, null);
    }

    public PetPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PetPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.pet_panel_layout, this);
        toggleView = rootView.findViewById(R.id.pet_toggle_iv);
        SimpleDraweeView effectView = rootView.findViewById(R.id.pet_effect_anim);
        panelBg = rootView.findViewById(R.id.pet_panel_bg);
        // The effect view's background must be an AnimationDrawable, or this cast throws.
        effectAnim = (AnimationDrawable) effectView.getBackground();
        effectAnim.start();

        toggleView.setOnClickListener(this);
        // On state uses the top-rounded background, off state the fully rounded one. The other
        // branches must keep this pairing.
        if(PreferenceUtils.getBooleanRes(R.string.pref_key_pet_toggle_main, false)) {
            toggleView.setImageResource(R.drawable.splash_main_toggle_on);
            panelBg.setBackgroundResource(R.drawable.bg_e6a88a_top_10dp_corner);
        }else{
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_e6a88a_10dp_corner);
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setAnimationRunning(boolean run) {
        if (null != effectAnim) {
            if (run) {
                effectAnim.start();
            } else {
                effectAnim.stop();
            }
        }
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }

    /**
     * This flips the toggle, so calling it while the preference is already on turns the pet off.
     */
    public void restoreToggle() {
        if (PetManager.isPetSupported(getContext())) {
            onToggleClicked();
        }
    }

    public void onToggleClicked() {
        // From off there are three outcomes. Only applyToggleOn, reached directly or after a
        // successful reward, starts the pet service.
        if(!PreferenceUtils.getBooleanRes(R.string.pref_key_pet_toggle_main, false)) {
            if(PetManager.isSupportedDevice()) {
                showUnsupportedDialog(this.activity);
            }else if (!PetManager.isPetSupported(getContext())) {
                ApplyPermissionActivity.launch(getContext(), 6);
            } else {
                // With a reward set, the toggle only turns on after onRewardAdComplete(true). This
                // view is the callback.
                if (null != adReward) {
                    adReward.setCallback(this);
                    adReward.requestReward(this.activity);
                } else {
                    applyToggleOn();
                }
            }
        }else{
            // Turning off updates the UI and preference first, then stops the services, and only
            // then notifies the callback.
            toggleView.setImageResource(R.drawable.splash_main_toggle_off);
            panelBg.setBackgroundResource(R.drawable.bg_e6a88a_10dp_corner);
            PreferenceUtils.putBooleanRes(R.string.pref_key_pet_toggle_main, false);
            CallCheckHelper.getInstance().startHideServiceLegacy(getContext());
            PetManager.stopPetService(getContext());
            if(null != switchCallback) { // 开关回调
                switchCallback.onToggle(false);
            }
        }
    }

    private void applyToggleOn() {
        toggleView.setImageResource(R.drawable.splash_main_toggle_on);
        panelBg.setBackgroundResource(R.drawable.bg_e6a88a_top_10dp_corner);
        PreferenceUtils.putBooleanRes(R.string.pref_key_pet_toggle_main, true);
        PetManager.startPetService(getContext());
        if(null != switchCallback) { // 开关回调
            switchCallback.onToggle(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.pet_toggle_iv: {
                // The click sound plays on every tap, including taps that only open a dialog or
                // permission screen.
                SoundPoolUtil.INSTANCE.play();
                onToggleClicked();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onRewardAdComplete(boolean success) {
        // A failed reward changes nothing; the toggle stays off.
        if (success) {
            applyToggleOn();
        }
    }

    /**
     * 不支持pet功能的弹框提示
     */
    private void showUnsupportedDialog(final Activity activity) {
        // With no activity set, the tap has no visible effect.
        if(null != activity) {
            final BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setTitle(getContext().getString(R.string.str_system_pet_not_supported)).
                    setCancelText(R.string.cancel).setOkText(R.string.ok).
                    setCancelTextColor(0xFF333333).setOkTextColor(0xFF333333).setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // This path only sets the image and preference. The panel background, pet
                    // service and switch callback are left untouched.
                    if(which == 1) {
                        toggleView.setImageResource(R.drawable.splash_main_toggle_on);
                        PreferenceUtils.putBooleanRes(R.string.pref_key_pet_toggle_main, true);
                    }
                    dialog.dismiss();
                }
            }).show();
        }
    }

    public void setCommSwitchCallback(CommSwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }
}
