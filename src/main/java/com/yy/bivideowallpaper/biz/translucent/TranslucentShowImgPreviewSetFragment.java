/*
 * Shows a chosen image as a translucent-show preview and lets the user set its alpha and turn the
 * show on or off for Qq and Wx. A factory method packs one source (skin, moment, material or a
 * plain path) into the arguments. initViews turns that source into the preview path and hands it
 * to the progress bar. The master checkbox and the two icons write flags through
 * TranslucentShowHelper, and refreshState re-reads them into every control. pendingSwitchOn links
 * the usage-access dialog callback to onResume, which applies a deferred switch-on once access is
 * granted.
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
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;

import java.io.File;

public class TranslucentShowImgPreviewSetFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Bundle keys written by newInstance and read back in initViews; the two sides must use the
     * same constants.
     */
    private static final String EXT_MATERIAL = "ext_material";
    private static final String EXT_MOMENT = "ext_moment";
    private static final String EXT_PATH = "ext_path";
    private static final String EXT_SKINWRAP = "ext_skinwrap";
    private ImageView backButton;
    private SeekBar alphaSeekBar;
    private TextView alphaTipText;
    private CheckBox qqWxSwitch;
    private String imagePath;
    private MomComment momComment;
    private SkinWrap skinWrap;
    private TranslucentShowImgLayout previewLayout;
    private MaterialItem mMaterialItem;
    private TranslucentShowImgProgressBar progressBar;
    private ImageView qqSwitch;
    private ImageView wxSwitch;
    /**
     * Container of the Qq and Wx icons, visible only while isQqWxEnabled holds (see
     * updatePanelVisibility).
     */
    private View switchPanel;
    /**
     * The master switch writes one value to the saved in-apps switch and to both the Qq and Wx
     * flags, sends it to the show service, then logs it.
     */
    private void applyQqWxSwitch(boolean checked){
        TranslucentShowHelper.setInAppSwitchSaved(checked);
        TranslucentShowHelper.setQqWxEnabled(checked);
        TranslucentShowHelper.setInAppEnabledQuick(this.hostActivity, checked);
        StatisticsManager.logEventWithContext(getActivity(), "TranslucentShowSetQQWXToggleEvent", checked ? "on" : "off");
    }

    /**
     * Set when the usage-access dialog reports state 1 with callback true; applyPendingSwitch in
     * onResume turns the master switch on once access is granted, then clears it.
     */
    private boolean pendingSwitchOn = false;

    /**
     * Turning on while shouldRequestUsageAccess is true opens the dialog and applies nothing yet;
     * turning off, or on when no request is needed, applies at once. The result of
     * checkUsageAccessMissing is ignored on that path, so its toast is shown but the switch is
     * still applied.
     */
    private void requestQqWxSwitch(boolean checked){
        if (checked && TranslucentShowHelper.shouldRequestUsageAccess(this.hostActivity)){
            MethodInvoke.Action2 cb = new MethodInvoke.Action2<Integer, Boolean>() {
                @Override
                public void invoke(Integer state, Boolean callback) {
                    // State 1 with callback true defers to onResume; state 1 with false resyncs
                    // only when the usage settings screen is unavailable; state 0 resyncs, which
                    // puts the checkbox back to its saved value since nothing was written.
                    if (state.intValue() == 1 && callback){
                        pendingSwitchOn = true;
                    } else if (state.intValue() == 1 && !callback){
                        if (checkUsageAccessMissing()) {
                            refreshState();
                        }
                    } else if (state.intValue() == 0){
                        refreshState();
                    }
                }
            };
            TranslucentShowHelper.showUsageAccessDialog(this.hostActivity, cb);
        } else {
            if (checked) {
                checkUsageAccessMissing();
            }
            applyQqWxSwitch(checked);
        }
    }

    /**
     * The effective state needs both the saved switch and granted usage access, so the checkbox
     * reads off after access is revoked even if the saved switch is on.
     */
    private boolean isQqWxEnabled() {
        return TranslucentShowHelper.isInAppSwitchEnabled() && TranslucentShowHelper.isUsageAccessGranted(this.hostActivity);
    }

    private boolean isQqEnabled(){
        return TranslucentShowHelper.isQqFwEnabled() && TranslucentShowHelper.isUsageAccessGranted(this.hostActivity);
    }

    private void toggleQq(){
        // Turning Qq off is refused with a toast when it is the only app on, so at least one of Qq
        // and Wx stays on; e.g. Qq on and Wx off gives hasMultipleAppsEnabled false and nothing
        // changes. Turning on is never refused.
        if (isQqEnabled()) {
            if (!hasMultipleAppsEnabled()) {
                ToastHelper.showResourceText(R.string.str_trans_check_at_least_one_app);
                return;
            }
            qqSwitch.setSelected(false);
            TranslucentShowHelper.setQqFwEnabled(false);
            TranslucentShowHelper.setQqEnabled(this.hostActivity, false);
        } else {
            qqSwitch.setSelected(true);
            TranslucentShowHelper.setQqFwEnabled(true);
            TranslucentShowHelper.setQqEnabled(this.hostActivity, true);
        }
        // Logs the icon's state after the change; the refused case returned earlier and logs
        // nothing.
        StatisticsManager.logEventWithContext(getActivity(), "TranslucentShowSetQQToggleEvent", qqSwitch.isSelected() ? "on" : "off");
    }

    private boolean isWxEnabled(){
        return TranslucentShowHelper.isWxFwEnabled() && TranslucentShowHelper.isUsageAccessGranted(this.hostActivity);
    }

    /**
     * Same rules as toggleQq with the roles of Qq and Wx swapped.
     */
    private void toggleWx(){
        if (isWxEnabled()) {
            if (!hasMultipleAppsEnabled()) {
                ToastHelper.showResourceText(R.string.str_trans_check_at_least_one_app);
                return;
            }
            wxSwitch.setSelected(false);
            TranslucentShowHelper.setWxFwEnabled(false);
            TranslucentShowHelper.setWxEnabled(this.hostActivity, false);
        } else {
            wxSwitch.setSelected(true);
            TranslucentShowHelper.setWxFwEnabled(true);
            TranslucentShowHelper.setWxEnabled(this.hostActivity, true);
        }
        StatisticsManager.logEventWithContext(getActivity(), "TranslucentShowSetWXToggleEvent", wxSwitch.isSelected() ? "on" : "off");
    }

    private void applyPendingSwitch(){
        // Both conditions are needed: if the user came back without granting access, the flag
        // stays set and is retried on the next resume.
        if (pendingSwitchOn && TranslucentShowHelper.isUsageAccessGranted(this.hostActivity)){
            applyQqWxSwitch(true);
            pendingSwitchOn = false;
        }
    }

    /**
     * Returns true, after a toast, when the device has no usage settings screen, and false
     * otherwise.
     */
    private boolean checkUsageAccessMissing(){
        if (!TopActivityUtil.isUsageSettingsAvailable(this.hostActivity)) {
            ToastHelper.showResourceText(R.string.str_trans_check_no_usage_setting_activity);
            return true;
        }
        return false;
    }

    /**
     * Counts the saved Qq and Wx flags without the usage-access check; the result is true only
     * when both are on (count 2).
     */
    private boolean hasMultipleAppsEnabled(){
        int qqCount = 0;
        if (TranslucentShowHelper.isQqFwEnabled()) {
            qqCount = 1;
        }
        int enabledCount = qqCount;
        if (TranslucentShowHelper.isWxFwEnabled()) {
            enabledCount = qqCount + 1;
        }
        return enabledCount > 1;
    }

    private void updatePanelVisibility(){
        if (isQqWxEnabled()){
            switchPanel.setVisibility(View.VISIBLE);
        } else {
            switchPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the saved flags as they are, not gated on usage access as isQqEnabled and
     * isWxEnabled are.
     */
    private void updateSwitchStates(){
        if (TranslucentShowHelper.isQqFwEnabled()){
            qqSwitch.setSelected(true);
        } else {
            qqSwitch.setSelected(false);
        }
        if (TranslucentShowHelper.isWxFwEnabled()){
            wxSwitch.setSelected(true);
        } else {
            wxSwitch.setSelected(false);
        }
    }

    private void refreshState(){
        // The listener is detached around setChecked so this programmatic change does not reach
        // onCheckedChanged and start requestQqWxSwitch again.
        qqWxSwitch.setOnCheckedChangeListener(null);
        qqWxSwitch.setChecked(isQqWxEnabled());
        qqWxSwitch.setOnCheckedChangeListener(this);
        // Stored alpha is seek bar progress divided by 100, so an alpha of 0.5 puts the bar back
        // at 50.
        alphaSeekBar.setProgress((int)(TranslucentShowHelper.getAlpha() * 100.0f));
        previewLayout.setTransImgAlpha(TranslucentShowHelper.getAlpha());
        updateAlphaLabel(TranslucentShowHelper.getAlpha());
        updatePanelVisibility();
        updateSwitchStates();
    }

    private void updateAlphaLabel(float progress) {
        // The label's left margin is (screen width minus 4 × 10dp) × fraction; e.g. 1080px wide at
        // 3x density gives (1080 − 120) × 0.5 = 480px, with the text "50%".
        int offsetTmp = (int) ((ScreenUtil.getScreenWidth(this.hostActivity) - DensityUtil.dip2px(this.hostActivity, 10.0f) * 4) * progress);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.alphaTipText.getLayoutParams();
        params.leftMargin = offsetTmp;
        this.alphaTipText.setLayoutParams(params);
        this.alphaTipText.setText(((int) (progress * 100.0f)) + "%");
    }

    @Override
    public void initViews() {
        // Uses progressBar and previewLayout, so it needs the views bound in createContentView
        // first.
        if (getArguments() != null) {
            this.imagePath = getArguments().getString(EXT_PATH);
            this.momComment = (MomComment) getArguments().getSerializable(EXT_MOMENT);
            this.mMaterialItem = (MaterialItem) getArguments().getSerializable(EXT_MATERIAL);
            this.skinWrap = (SkinWrap) getArguments().getSerializable(EXT_SKINWRAP);
        }
        // For a moment, a locally cached cover file is preferred to the cover URL; getCoverFile
        // shows a warning toast when none is cached.
        if (momComment != null) {
            File coverFile = TranslucentShowImgProgressBar.getCoverFile(MomentVideoUtils.getVideoFromComment(this.momComment).sCoverUrl);
            if (coverFile != null && coverFile.exists()) {
                imagePath = coverFile.getAbsolutePath();
            } else {
                imagePath = MomentVideoUtils.getVideoFromComment(this.momComment).sCoverUrl;
            }
            progressBar.setData(momComment);
        }
        // The sources are checked in the order moment, material, skin, so the last non-null one
        // sets imagePath; an EXT_PATH value survives only when all three are null.
        if (mMaterialItem != null) {
            imagePath = mMaterialItem.videoCover;
            progressBar.setData(imagePath);
        }
        if (skinWrap != null) {
            imagePath = this.skinWrap.sCoverUrl;
            progressBar.setData(this.skinWrap);
        }
        previewLayout.setPath(imagePath);
        DebugLog.logObject(Long.valueOf(LoginCache.getCurrentUid()));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        qqSwitch.setOnClickListener(this);
        wxSwitch.setOnClickListener(this);
        qqWxSwitch.setOnCheckedChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at the start of the drag, compared on release to decide whether the alpha
            // really changed.
            private int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean isFromUser) {
                // During a drag only the label moves; the stored alpha and the preview change on
                // release.
                updateAlphaLabel(seekBar.getProgress() / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Alpha is stored on every release. It is applied to the preview and sent to the
                // show service only if progress changed.
                TranslucentShowHelper.setAlphaValue(seekBar.getProgress() / 100.0f);
                if (seekBar.getProgress() != progress) {
                    previewLayout.setTransImgAlpha(TranslucentShowHelper.getAlpha());
                    TranslucentShowHelper.changeImgAlpha(hostActivity);
                }
                updateAlphaLabel(TranslucentShowHelper.getAlpha());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == qqWxSwitch) {
            requestQqWxSwitch(isChecked);
            updatePanelVisibility();
            updateSwitchStates();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back button finishes the host activity.
        int i = v.getId();
        if (i == R.id.titlebar_back) {
            getActivity().finish();

        } else if (i == R.id.translucent_show_in_qq_switch) {
            toggleQq();

        } else if (i == R.id.translucent_show_in_wx_switch) {
            toggleWx();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previewLayout.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are written directly, since the switch may already be checked. refreshState
        // then resyncs all controls.
        applyPendingSwitch();
        refreshState();
    }

    /**
     * With only a path, initViews shows it in the preview but passes no data to progressBar.
     */
    public static TranslucentShowImgPreviewSetFragment newInstanceForPath(String imgPath) {
        return newInstance(null, null, null, imgPath);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.translucent_show_preview_set_img_fragment, null);
        backButton = (ImageView) view.findViewById(R.id.titlebar_back);
        qqWxSwitch = (CheckBox) view.findViewById(R.id.translucent_show_in_qq_wx_switch);
        alphaTipText = (TextView) view.findViewById(R.id.translucent_show_alpha_sb_tip_tv);
        alphaSeekBar = (SeekBar) view.findViewById(R.id.translucent_show_alpha_sb);
        previewLayout = (TranslucentShowImgLayout) view.findViewById(R.id.translucent_show_layout);
        progressBar = (TranslucentShowImgProgressBar) view.findViewById(R.id.down_progressbar);
        qqSwitch = (ImageView) view.findViewById(R.id.translucent_show_in_qq_switch);
        wxSwitch = (ImageView) view.findViewById(R.id.translucent_show_in_wx_switch);
        switchPanel = view.findViewById(R.id.translucent_show_in_qq_wx_panel_layout);
        progressBar.setActivity(getActivity());
        progressBar.setFragment(this);
        previewLayout.setShowLoading(true);
        return view;
    }

    public static TranslucentShowImgPreviewSetFragment newInstanceForSkin(SkinWrap skinWrap) {
        return newInstance(skinWrap, null, null, null);
    }

    public static TranslucentShowImgPreviewSetFragment newInstanceForMoment(MomComment momComment) {
        return newInstance(null, momComment, null, null);
    }

    public static TranslucentShowImgPreviewSetFragment newInstanceForMaterial(MaterialItem materialItem) {
        return newInstance(null, null, materialItem, null);
    }

    /**
     * All four keys are always written, nulls included, so the null checks in initViews choose the
     * source.
     */
    public static TranslucentShowImgPreviewSetFragment newInstance(SkinWrap skinWrap, MomComment momComment, MaterialItem materialItem, String imgPath) {
        TranslucentShowImgPreviewSetFragment fragment = new TranslucentShowImgPreviewSetFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXT_SKINWRAP, skinWrap);
        args.putSerializable(EXT_MATERIAL, materialItem);
        args.putSerializable(EXT_MOMENT, momComment);
        args.putString(EXT_PATH, imgPath);
        fragment.setArguments(args);
        return fragment;
    }

}
