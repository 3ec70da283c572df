/*
 * Shows a translucent-playback preview of one video, with controls for in-app display, volume,
 * pause and transparency. The newInstance arguments give a moment, a material or a path, and
 * initViews turns them into one path for the show layout and the download bar. The switches and
 * the seek bar save their settings through TranslucentShowHelper, and volume, pause and alpha
 * changes also reach the preview player directly. onResume first applies a combined-switch change
 * held back while usage access was requested, then reads the stored settings back into the
 * controls. The fragment registers with EventBus in initListeners and unregisters in onDestroy.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.TopActivityUtil;
import com.video.yplayer.util.ScreenUtil;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ServicePermissionCheckActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.EnableEvent;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslucentShowPreviewSetFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backButton;
    private CheckBox qqWxSwitch;
    private CheckBox volumeSwitch;
    private TextView alphaTipText;
    private SeekBar alphaSeekBar;
    private TranslucentShowLayout showLayout;
    private MaterialItem material;
    private TranslucentShowDownloadProgressBar downloadProgressBar;
    private CheckBox pauseSwitch;
    /**
     * Video source for the show layout; a moment replaces it with a cached file or video URL, and
     * a material replaces it with the material's video URL.
     */
    private String path;
    private MomComment moment;
    private ImageView qqSwitch;
    private ImageView wxSwitch;
    private View qqWxPanel;
    private View checkPermissionLayout;
    /**
     * Set by the usage-access dialog callback when it reports code 1 with enable; onResume
     * consumes it through applyPendingQqWxCheck.
     */
    private boolean pendingQqWxCheck = false;

    /**
     * Reads as checked only when both the stored flag and isUsageAccessGranted are true.
     */
    private boolean isQqChecked() {
        return TranslucentShowHelper.isQqFwEnabled() && TranslucentShowHelper.isUsageAccessGranted(this.hostActivity);
    }
    /**
     * The combined switch counts as checked only when the stored in-app switch is on and usage
     * access is granted, the same rule isQqChecked applies to its flag.
     */
    private boolean isQqWxChecked() {
        return TranslucentShowHelper.isInAppSwitchEnabled() && TranslucentShowHelper.isUsageAccessGranted(this.hostActivity);
    }

    /**
     * Turning Qq off is refused with a toast unless Wx is also on, so at least one app stays
     * enabled. The icon, the stored flag and setQqEnabled change together, and the logged value
     * follows the icon's new selection. Without usage access, isQqChecked reads false, so a tap
     * always takes the enable branch.
     */
    private void toggleQq() {
        if (isQqChecked()) {
            if (!areBothAppsChecked()) {
                ToastHelper.showResourceText(R.string.str_trans_check_at_least_one_app);
                return;
            }
            this.qqSwitch.setSelected(false);
            TranslucentShowHelper.setQqFwEnabled(false);
            TranslucentShowHelper.setQqEnabled(this.hostActivity, false);
        } else {
            this.qqSwitch.setSelected(true);
            TranslucentShowHelper.setQqFwEnabled(true);
            TranslucentShowHelper.setQqEnabled(this.hostActivity, true);
        }
        StatisticsManager.logEventWithContext(getActivity(), "TranslucentShowSetQQToggleEvent", qqSwitch.isSelected() ? "on" : "off");
    }

    /**
     * Same rules as toggleQq, applied to the Wx icon, flag and setWxEnabled; a refused disable
     * leaves everything unchanged and logs nothing.
     */
    private void toggleWx() {
        if (isWxChecked()) {
            if (!areBothAppsChecked()) {
                ToastHelper.showResourceText(R.string.str_trans_check_at_least_one_app);
                return;
            }
            this.wxSwitch.setSelected(false);
            TranslucentShowHelper.setWxFwEnabled(false);
            TranslucentShowHelper.setWxEnabled(this.hostActivity, false);
        } else {
            this.wxSwitch.setSelected(true);
            TranslucentShowHelper.setWxFwEnabled(true);
            TranslucentShowHelper.setWxEnabled(this.hostActivity, true);
        }
        StatisticsManager.logEventWithContext(getActivity(), "TranslucentShowSetWXToggleEvent", wxSwitch.isSelected() ? "on" : "off");
    }

    /**
     * Checked only when the stored Wx flag is on and usage access is granted.
     */
    private boolean isWxChecked() {
        return TranslucentShowHelper.isWxFwEnabled() && TranslucentShowHelper.isUsageAccessGranted(this.hostActivity);
    }


    /**
     * The saved state is written directly, since the switch may already be checked; the
     * flag is cleared so this happens once per grant.
     */
    private void applyPendingQqWxCheck() {
        if (pendingQqWxCheck && TranslucentShowHelper.isUsageAccessGranted(this.hostActivity)) {
            applyQqWxSwitch(true);
            pendingQqWxCheck = false;
        }
    }

    private void refreshSwitches() {
        // Each listener is detached while the stored value is set, so these programmatic changes
        // do not reach onCheckedChanged, save the settings again or open the usage-access dialog.
        qqWxSwitch.setOnCheckedChangeListener(null);
        qqWxSwitch.setChecked(isQqWxChecked());
        qqWxSwitch.setOnCheckedChangeListener(this);

        volumeSwitch.setOnCheckedChangeListener(null);
        volumeSwitch.setChecked(TranslucentShowHelper.isVolumeOn());
        volumeSwitch.setOnCheckedChangeListener(this);

        // Stored alpha is a fraction from 0 to 1 and the bar uses whole percent, so 0.5 becomes
        // progress 50. This setProgress also fires onProgressChanged, which moves the label.
        alphaSeekBar.setProgress((int) (TranslucentShowHelper.getAlpha() * 100));
        showLayout.setMediaPlayerAlpha(TranslucentShowHelper.getAlpha());
        TranslucentShowHelper.isVolumeOn();
        updateAlphaLabel(TranslucentShowHelper.getAlpha());

        // Panel and icons are updated after the switches so they match the state just read back.
        updatePanelVisibility();
        updateAppIcons();
    }

    private void updatePanelVisibility() {
        if (isQqWxChecked()) {
            qqWxPanel.setVisibility(View.VISIBLE);
        } else {
            qqWxPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one for each stored flag that is on, reading the flags only and not usage access. Both
     * on gives 2 > 1, true; one on gives 1, false.
     */
    private boolean areBothAppsChecked() {
       return ( TranslucentShowHelper.isQqFwEnabled() ? 1:0  )+   (TranslucentShowHelper.isWxFwEnabled()  ? 1:0 ) >1;
    }

    /**
     * Returns true, after a toast, when no usage-settings screen is available; false means it
     * exists.
     */
    private boolean checkUsageSetting() {
        if (!TopActivityUtil.isUsageSettingsAvailable(hostActivity)) {
            ToastHelper.showResourceText(R.string.str_trans_check_no_usage_setting_activity);
            return true;
        }
        return false;
    }

    @Override
    public void initViews() {
        // With no arguments, path, moment and material all stay null.
        if (getArguments() != null) {
            path = getArguments().getString("ext_path");
            moment = (MomComment) getArguments().getSerializable("ext_moment");
            material = (MaterialItem) getArguments().getSerializable("ext_material");
        }

        // A moment prefers the cached file keyed by its sOldId, lMomId and sContent, and falls
        // back to the comment's video URL when no such file exists.
        if (moment != null) {
            File file = TranslucentShowDownloadProgressBar.getCacheVideoFile(moment.tMoment.sOldId, "" + moment.tMoment.lMomId,
                    moment.tMoment.sContent);
            if (file != null && file.exists()) {
                path = file.getAbsolutePath();
            } else {
                path = MomentVideoUtils.getVideoFromComment(moment).sVideoUrl;
            }
        }
        // A material is checked last, so its video URL overrides any path set above.
        if (material != null) {
            path = material.videoUrl;
            downloadProgressBar.setData(path);
        }
        // Called whichever source was given, after any setData(path) above.
        downloadProgressBar.setData(moment);
        showLayout.setPath(path);
        DebugLog.logObject(LoginCache.getCurrentUid());
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; the caller attaches the returned view.
        View rootView = inflater.inflate(R.layout.translucent_show_preview_set_fragment, null);
        backButton = rootView.findViewById(R.id.titlebar_back);
        qqWxSwitch = rootView.findViewById(R.id.translucent_show_in_qq_wx_switch);
        volumeSwitch = rootView.findViewById(R.id.translucent_show_volume_switch);
        alphaTipText = rootView.findViewById(R.id.translucent_show_alpha_sb_tip_tv);
        alphaSeekBar = rootView.findViewById(R.id.translucent_show_alpha_sb);
        showLayout = rootView.findViewById(R.id.translucent_show_layout);
        downloadProgressBar = rootView.findViewById(R.id.down_progressbar);
        pauseSwitch = rootView.findViewById(R.id.translucent_show_pause_switch);
        qqSwitch = rootView.findViewById(R.id.translucent_show_in_qq_switch);
        wxSwitch = rootView.findViewById(R.id.translucent_show_in_wx_switch);
        qqWxPanel = rootView.findViewById(R.id.translucent_show_in_qq_wx_panel_layout);
        checkPermissionLayout = rootView.findViewById(R.id.translucent_show_check_per_ll);


        // The download bar receives both the host activity and this fragment before any data is
        // set in initViews.
        downloadProgressBar.setActivity(getActivity());
        downloadProgressBar.setFragment(this);
        showLayout.setShowLoading(true);
        return rootView;
    }

    @Override
    protected void initListeners() {
        // Balanced by the unregister in onDestroy; it must run before any EnableEvent is expected.
        EventBus.getDefault().register(this);
        backButton.setOnClickListener(this);
        qqSwitch.setOnClickListener(this);
        wxSwitch.setOnClickListener(this);
        checkPermissionLayout.setOnClickListener(this);
        qqWxSwitch.setOnCheckedChangeListener(this);
        volumeSwitch.setOnCheckedChangeListener(this);
        pauseSwitch.setOnCheckedChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress when the current touch began, compared in onStopTrackingTouch.
            private int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the thumb live, but the alpha is stored only when the touch
                // ends.
                updateAlphaLabel(seekBar.getProgress() / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TranslucentShowHelper.setAlphaValue(seekBar.getProgress() / 100f);
                // The player and changeVideoAlpha are updated only when the touch changed the
                // progress, though the alpha is stored every time.
                if (seekBar.getProgress() != lastProgress) {
                    showLayout.setMediaPlayerAlpha(TranslucentShowHelper.getAlpha());
                    TranslucentShowHelper.changeVideoAlpha(hostActivity);
                }
                updateAlphaLabel(TranslucentShowHelper.getAlpha());
            }
        });

        // Returns true for every pre-download call.
        downloadProgressBar.setOnPreDownloadListener(new TranslucentShowDownloadProgressBar.OnPreDownloadListener() {
            @Override
            public boolean onPreDownload(View v) {
                return true;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the combined switch reaches requestQqWxSwitch; turning it on may show a dialog
        // and defer the saved change.
        if (buttonView == qqWxSwitch) {
            requestQqWxSwitch(isChecked);
            updatePanelVisibility();
            updateAppIcons();
        } else if (buttonView == volumeSwitch) {
            toggleVolume(isChecked);
        } else if (buttonView == pauseSwitch) {
            togglePause(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the toggles use isSelected state rather than
        // checkable views.
        switch (v.getId()) {
            case R.id.titlebar_back:
                // Back finishes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.translucent_show_check_per_ll:
                requestPermission();
                break;
            case R.id.translucent_show_in_qq_switch:
                toggleQq();
                break;
            case R.id.translucent_show_in_wx_switch:
                toggleWx();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The show layout is destroyed with the fragment, after the base class has run its own
        // teardown.
        showLayout.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment leaves the foreground and restarts in onResume.
        showLayout.pausePlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run before refreshSwitches, which reads the stored state; in the other order the
        // combined switch would show the old value after access was granted.
        applyPendingQqWxCheck();
        refreshSwitches();
        showLayout.resumePlayback();
    }

    /**
     * Delivered on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetTranslucentSuccess(EnableEvent event) {
        if (event != null) {
            // The listener is detached so that re-syncing the switch does not call toggleVolume
            // and save or log again.
            volumeSwitch.setOnCheckedChangeListener(null);
            volumeSwitch.setChecked(TranslucentShowHelper.isVolumeOn());
            volumeSwitch.setOnCheckedChangeListener(this);
            // Passes the inverse of the event flag, as toggleVolume passes the inverse of the
            // volume-on state.
            showLayout.setMediaPlayerVolume(!event.flag);
        }
    }

    /**
     * Each single-argument overload leaves the other two arguments null.
     */
    public static TranslucentShowPreviewSetFragment newInstance(String path) {
        return newInstance(null, null, path);
    }

    public static TranslucentShowPreviewSetFragment newInstance(MomComment moment) {
        return newInstance(moment, null, null);
    }

    public static TranslucentShowPreviewSetFragment newInstance(MaterialItem material) {
        return newInstance(null, material, null);
    }

    /**
     * All three keys are written, nulls included; initViews reads them back under the same keys.
     */
    public static TranslucentShowPreviewSetFragment newInstance(MomComment moment, MaterialItem material, String path) {
        TranslucentShowPreviewSetFragment fragment = new TranslucentShowPreviewSetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ext_material", material);
        bundle.putSerializable("ext_moment", moment);
        bundle.putString("ext_path", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestPermission() {
        // Opens ServicePermissionCheckActivity with the argument 5. No result is read here;
        // onResume re-reads the switch state on return.
        ServicePermissionCheckActivity.start(getContext(),5);
    }

    // Moves the percentage label along the seek bar according to the alpha value
    private void updateAlphaLabel(float alpha) {
        // The track width is taken as screen width minus four 10dp gaps. For example, on a 1080px
        // screen where 10dp is 30px, the track is 960px, and alpha 0.5 gives a 480px left margin
        // and the text "50%".
        int offset = (int) ((ScreenUtil.getScreenWidth(hostActivity) - DensityUtil.dipToPx(hostActivity, 10.0f) * 4) * alpha);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alphaTipText.getLayoutParams();
        layoutParams.leftMargin = offset;
        alphaTipText.setLayoutParams(layoutParams);
        alphaTipText.setText((int) (alpha * 100) + "%");
    }

    /**
     * Turning off always applies at once. Turning on applies at once when no usage-access request
     * is needed, even after checkUsageSetting has shown its toast.
     */
    private void requestQqWxSwitch(boolean isChecked) {
        if (isChecked) {
            // With permissions showable, a dialog decides the outcome and applyQqWxSwitch is
            // not called here. Code 1 with isEnable sets a flag that onResume applies. Code 1
            // without it restores the switches from the stored state only when usage settings are
            // unavailable. Code 0 restores them too.
            if (TranslucentShowHelper.shouldRequestUsageAccess(this.hostActivity)) {
                TranslucentShowHelper.showUsageAccessDialog(this.hostActivity, new MethodInvoke.Action2<Integer, Boolean>() {
                    @Override
                    public void invoke(Integer integer, Boolean isEnable) {
                        if (integer == 1 && isEnable) {
                            pendingQqWxCheck = true;
                        } else if (integer == 1 && !isEnable) {
                            if (checkUsageSetting()) {
                                refreshSwitches();
                            }
                        } else if (integer == 0) {
                            refreshSwitches();
                        }
                    }
                });
                return;
            }
            checkUsageSetting();
        }
        applyQqWxSwitch(isChecked);
    }

    /**
     * Writes the saved switch, the Qq/Wx flag and the quick in-app setting, then logs. The switch
     * views are not touched here.
     */
    private void applyQqWxSwitch(boolean isChecked) {
        TranslucentShowHelper.setInAppSwitchSaved(isChecked);
        TranslucentShowHelper.setQqWxEnabled(isChecked);
        TranslucentShowHelper.setInAppEnabledQuick(hostActivity, isChecked);
        StatisticsManager.logEventWithContext(getActivity(), "TranslucentShowSetQQWXToggleEvent", isChecked ? "on" : "off");
    }

    /**
     * Icons mirror the stored flags alone, so unlike isQqChecked and isWxChecked they can show
     * selected without usage access.
     */
    private void updateAppIcons() {
        if (TranslucentShowHelper.isQqFwEnabled()) {
            qqSwitch.setSelected(true);
        } else {
            qqSwitch.setSelected(false);
        }
        if (TranslucentShowHelper.isWxFwEnabled()) {
            wxSwitch.setSelected(true);
        } else {
            wxSwitch.setSelected(false);
        }
    }

    /**
     * Saves the state, pauses or resumes the preview player, notifies the helper, then logs, in
     * that order.
     */
    private void togglePause(boolean isChecked) {
        TranslucentShowHelper.setPreviewSetActive(isChecked);
        showLayout.setMediaPlayerPauseResume(isChecked);
        TranslucentShowHelper.changePauseResume(hostActivity);
        StatisticsManager.logEventWithContext(getActivity(), "TranslucentShowSetPauseToggleEvent", isChecked ? "on" : "off");
    }

    /**
     * Saves the volume state first, gives the preview player its inverse, then has the helper send
     * the change and logs it.
     */
    private void toggleVolume(boolean isChecked) {
        TranslucentShowHelper.setVolumeOn(isChecked);
        showLayout.setMediaPlayerVolume(!isChecked);
        TranslucentShowHelper.sendVolumeChange(hostActivity);
        StatisticsManager.logEventWithContext(getActivity(), "TranslucentShowSetVolumeToggleEvent", isChecked ? "on" : "off");
    }

}
