/*
 * Settings screen for an image skin overlay: it previews a cover image, lets the user set overlay
 * transparency, and toggles whether the overlay shows in QQ and WeChat. newInstance packs up to
 * four sources into the arguments, and initViews reads them back. It picks the cover path from
 * whichever of moment, material or skin wrap is present and hands the same source to the bottom
 * control bar. The views found in createContentView are used by initViews and initListeners, so it
 * has to run first. On each resume, refreshState rereads the SkinShowHelper settings into the
 * checkbox, seek bar, label and QQ/WeChat switches, and the toggles write back through
 * SkinShowHelper and log statistics events.
 */
package com.yy.bivideowallpaper.biz.skin.backup;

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

import com.duowan.bi.bibaselib.util.TopActivityUtil;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ServicePermissionCheckActivity;
import com.yy.bivideowallpaper.biz.skin.SkinShowHelper;
import com.yy.bivideowallpaper.biz.skin.SkinShowImgLayout;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;

import java.io.File;

/**
 * @description 换肤设置页面
 */
public class SkinShowImgPreviewSetFragment extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView alphaTipText;
    private SkinShowImgProgressBar downloadProgressBar;
    private View switchPanel;
    private ImageView qqSwitch;
    private ImageView wxSwitch;
    private SeekBar alphaSeekBar;
    private CheckBox combinedSwitch;
    private ImageView backButton;
    private View permissionCheckView;
    /**
     * Path or URL shown in the preview; the moment, material and skin wrap branches in initViews
     * each overwrite it in that order, so the last present source wins.
     */
    private String coverPath;
    private MomComment moment;
    private SkinWrap skinWrap;
    private SkinShowImgLayout previewLayout;
    private MaterialItem material;

    /**
     * Set when the usage-access dialog reports type 1 with true; restorePendingCheck then turns
     * the combined switch on at a later resume, once the overlay can be shown, and clears the
     * flag.
     */
    private boolean pendingCheck = false;

    /**
     * Each one-source factory passes null for the other three slots of the four-argument
     * newInstance.
     */
    public static SkinShowImgPreviewSetFragment newInstance(SkinWrap skinWrap) {
        return newInstance(skinWrap, null, null, null);
    }

    public static SkinShowImgPreviewSetFragment newInstance(MomComment moment) {
        return newInstance(null, moment, null, null);
    }

    public static SkinShowImgPreviewSetFragment newInstance(MaterialItem item) {
        return newInstance(null, null, item, null);
    }

    public static SkinShowImgPreviewSetFragment newInstanceWithPath(String path) {
        return newInstance(null, null, null, path);
    }

    @Override
    public void initViews() {
        // Without arguments all four sources stay null and the preview receives a null path.
        if (getArguments() != null) {
            coverPath = getArguments().getString("ext_path");
            moment = (MomComment) getArguments().getSerializable("ext_moment");
            material = (MaterialItem) getArguments().getSerializable("ext_material");
            skinWrap = (SkinWrap) getArguments().getSerializable("ext_skinwrap");
        }
        if (moment != null) {
            // For a moment, a locally cached cover file is preferred; when findCachedFile finds
            // none (it also shows a warning toast), the remote cover URL is used instead.
            File file = SkinShowImgProgressBar.downloadCover(MomentVideoUtils.getVideoFromComment(moment).sCoverUrl);
            if (file != null && file.exists()) {
                coverPath = file.getAbsolutePath();
            } else {
                coverPath = MomentVideoUtils.getVideoFromComment(moment).sCoverUrl;
            }

            downloadProgressBar.setData(moment);
        }

        // Overrides the moment's path; the bar receives the cover as a plain path string rather
        // than an entity.
        if (material != null) {
            coverPath = material.videoCover;
            downloadProgressBar.setData(coverPath);
        }

        // Checked last, so a skin wrap's cover URL wins if several sources were supplied.
        if (skinWrap != null) {
            coverPath = skinWrap.sCoverUrl;
            downloadProgressBar.setData(skinWrap);
        }
        previewLayout.setPath(coverPath);
        DebugLog.logObject(LoginCache.getCurrentUid());
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        qqSwitch.setOnClickListener(this);
        wxSwitch.setOnClickListener(this);
        permissionCheckView.setOnClickListener(this);
        combinedSwitch.setOnCheckedChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at touch start, compared at touch end to tell whether the drag changed
            // anything.
            private int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging only the label moves; progress is divided by 100, so 35 shows as
                // level 0.35 and label "35%". The stored level is written only at touch end.
                updateAlphaLabel(seekBar.getProgress() / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is stored on every release, but the preview alpha and setDefaultAlpha
                // only run when progress differs from where the drag began.
                SkinShowHelper.setAlphaLevel(seekBar.getProgress() / 100f);
                if (seekBar.getProgress() != lastProgress) {
                    previewLayout.setTransImgAlpha(SkinShowHelper.getAlphaLevel());
                    SkinShowHelper.setDefaultAlpha(hostActivity);
                }
                // Label is redrawn from the stored level, not from the raw progress.
                updateAlphaLabel(SkinShowHelper.getAlphaLevel());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否同时更换 QQ与微信设置
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the combined QQ/WeChat checkbox is handled. refreshState detaches this listener
        // while setting the box, so syncing the box does not come back here.
        if (buttonView == combinedSwitch) {
            requestQqWxSwitch(isChecked);
            // Panel and selections refresh right after the request, before any usage-access dialog
            // answers; the dialog path resyncs later through refreshState.
            updateSwitchPanel();
            refreshSwitchSelection();
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the views registered in initListeners; the permission row starts the permission
        // check screen with the value 7.
        switch (view.getId()) {
            case R.id.titlebar_back:
                getActivity().finish();
                break;
            case R.id.skin_show_in_qq_switch:
                toggleQq();
                break;
            case R.id.skin_show_check_per_ll:
                ServicePermissionCheckActivity.start(getContext(), 7);
                break;
            case R.id.skin_show_in_wx_switch:
                toggleWechat();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the preview layout after the base teardown.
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
        // Pending enable is applied before refreshState, so the rebuilt checkbox already reflects
        // it.
        restorePendingCheck();
        refreshState();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.skin_show_preview_set_img_fragment, null);
        backButton = (ImageView) contentView.findViewById(R.id.titlebar_back);
        combinedSwitch = (CheckBox) contentView.findViewById(R.id.skin_show_in_qq_wx_switch);
        alphaTipText = (TextView) contentView.findViewById(R.id.skin_show_alpha_sb_tip_tv);
        alphaSeekBar = (SeekBar) contentView.findViewById(R.id.skin_show_alpha_sb);
        previewLayout = (SkinShowImgLayout) contentView.findViewById(R.id.skin_show_layout);
        downloadProgressBar = (SkinShowImgProgressBar) contentView.findViewById(R.id.down_progressbar);
        qqSwitch = (ImageView) contentView.findViewById(R.id.skin_show_in_qq_switch);
        wxSwitch = (ImageView) contentView.findViewById(R.id.skin_show_in_wx_switch);
        switchPanel = contentView.findViewById(R.id.skin_show_in_qq_wx_panel_layout);
        permissionCheckView = contentView.findViewById(R.id.skin_show_check_per_ll);
        // The bar needs the host activity when it applies a skin, so this has to be set before any
        // of its clicks.
        downloadProgressBar.setActivity(getActivity());
        downloadProgressBar.setFragment(this);
        previewLayout.setShowLoading(true);
        return contentView;
    }

    /**
     * All four keys are written even when null, so initViews can read each one without checking
     * presence.
     */
    public static SkinShowImgPreviewSetFragment newInstance(SkinWrap skinWrap, MomComment moment,
                                                            MaterialItem material, String path) {
        SkinShowImgPreviewSetFragment f = new SkinShowImgPreviewSetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ext_skinwrap", skinWrap);
        bundle.putSerializable("ext_material", material);
        bundle.putSerializable("ext_moment", moment);
        bundle.putString("ext_path", path);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Slides the percentage label along the bar: leftMargin = (screen width − 4 × 10dp) × level.
     * For a 1080 px screen where 10dp is 30 px, level 0.5 gives (1080 − 120) × 0.5 = 480 px.
     */
    private void updateAlphaLabel(float level) {
        int screenWidth = com.video.yplayer.util.ScreenUtil.getScreenWidth(hostActivity);
        int offset = DensityUtil.dip2px(hostActivity, 10F);
        int margin = (int) ((screenWidth - offset * 4) * level);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alphaTipText.getLayoutParams();
        params.leftMargin = margin;
        alphaTipText.setLayoutParams(params);
        // The cast truncates, so level 0.357 shows "35%".
        alphaTipText.setText((int) (level * 100) + "%");
    }


    /**
     * Sets the in-app switch and the QQ/WeChat flag to the same value, sends it and logs on/off;
     * no usage-access check happens here.
     */
    private void applyQqWxSwitch(boolean isEnable) {
        SkinShowHelper.setInAppSwitch(isEnable);
        SkinShowHelper.setQqWxEnabled(isEnable);
        SkinShowHelper.sendInAppSwitch(hostActivity, isEnable);
        StatisticsManager.logEventWithContext(getActivity(), "SkinShowSetQQWXToggleEvent", isEnable ? "on" : "off");
    }

    /**
     * When enabling needs usage access, a confirmation dialog runs and nothing is applied
     * directly. Its callback either defers the enable (type 1, true), refreshes only if
     * checkUsageAccess returns true (type 1, false), or just refreshes (type 0).
     */
    private void requestQqWxSwitch(boolean isEnable) {
        if (isEnable && SkinShowHelper.shouldRequestUsageAccess(hostActivity)) {
            SkinShowHelper.confirmUsageAccess(hostActivity,
                    new MethodInvoke.Action2<Integer, Boolean>() {
                        @Override
                        public void invoke(Integer resultType, Boolean obj) {
                            // The switch is not applied here; restorePendingCheck applies it on a
                            // later resume, once the overlay can be shown.
                            if (resultType == 1 && obj) {
                                pendingCheck = true;
                            } else if (resultType == 1 && !obj) {
                                // checkUsageAccess returns true only when no usage-settings screen
                                // exists, after a toast; only then is the state refreshed.
                                if (checkUsageAccess()) {
                                    refreshState();
                                }
                            } else if (resultType == 0) {
                                // Only resyncs the UI from stored settings, so the checkbox shows
                                // whatever isCombinedEnabled now reports.
                                refreshState();
                            }
                        }
                    }
            );
        } else {
            // When disabling, or when enabling while shouldRequestUsageAccess is false, dispatch
            // happens at once. The toast result is ignored here.
            if (isEnable) {
                checkUsageAccess();
            }
            applyQqWxSwitch(isEnable);
        }
    }

    /**
     * Needs both the stored in-app switch and current overlay ability, so without overlay ability
     * the box shows unchecked and the panel is hidden.
     */
    private boolean isCombinedEnabled() {
        return SkinShowHelper.isInAppSwitchOn() && SkinShowHelper.canShowSkinOverlay(hostActivity);
    }

    /**
     * Turning WeChat off is refused with a toast unless QQ is also on, so at least one app stays
     * selected. Because the on-check also needs overlay ability, a click while the overlay is
     * unavailable takes the enable branch.
     */
    private void toggleWechat() {
        if (isWechatEnabled()) {
            if (!isMoreThanOneEnabled()) {
                ToastHelper.showResourceText(R.string.str_trans_check_at_least_one_app);
                return;
            }
            wxSwitch.setSelected(false);
            SkinShowHelper.setWxEnabled(false);
            SkinShowHelper.sendWxSwitch(hostActivity, false);
        } else {
            wxSwitch.setSelected(true);
            SkinShowHelper.setWxEnabled(true);
            SkinShowHelper.sendWxSwitch(hostActivity, true);
        }
        // Logs the selection after the change; a refused disable returns before this and logs
        // nothing.
        StatisticsManager.logEventWithContext(getActivity(), "SkinShowSetWXToggleEvent",
                wxSwitch.isSelected() ? "on" : "off");
    }

    private boolean isWechatEnabled() {
        return SkinShowHelper.isWxEnabled() && SkinShowHelper.canShowSkinOverlay(hostActivity);
    }

    /**
     * Runs on each resume; the flag stays set until the overlay can be shown, so several resumes
     * may pass before it applies.
     */
    private void restorePendingCheck() {
        if (pendingCheck && SkinShowHelper.canShowSkinOverlay(hostActivity)) {
            applyQqWxSwitch(true);
            pendingCheck = false;
        }
    }

    private void refreshState() {
        // Listener is removed around setChecked so syncing the box does not trigger
        // requestQqWxSwitch.
        combinedSwitch.setOnCheckedChangeListener(null);
        combinedSwitch.setChecked(isCombinedEnabled());
        combinedSwitch.setOnCheckedChangeListener(this);
        // Level 0.35 becomes progress 35; the cast truncates.
        alphaSeekBar.setProgress((int) (SkinShowHelper.getAlphaLevel() * 100F));
        previewLayout.setTransImgAlpha(SkinShowHelper.getAlphaLevel());
        SkinShowHelper.isVolumeOn();
        updateAlphaLabel(SkinShowHelper.getAlphaLevel());
        updateSwitchPanel();
        refreshSwitchSelection();
    }

    /**
     * 更新 QQ与微信选择面板是否可展示
     */
    private void updateSwitchPanel() {
        if (isCombinedEnabled()) {
            switchPanel.setVisibility(View.VISIBLE);
        } else {
            switchPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Counts stored flags only, ignoring overlay ability; only with both on is the count 2 and a
     * disable allowed.
     */
    private boolean isMoreThanOneEnabled() {
        int count = 0;
        if (SkinShowHelper.isQqEnabled()) {
            count++;
        }
        if (SkinShowHelper.isWxEnabled()) {
            count++;
        }
        return count > 1;
    }

    /**
     * Returns true after a toast when the device has no usage-settings screen, false when it has
     * one.
     */
    private boolean checkUsageAccess() {
        if (!TopActivityUtil.isUsageSettingsAvailable(hostActivity)) {
            ToastHelper.showResourceText(R.string.str_trans_check_no_usage_setting_activity);
            return true;
        }
        return false;
    }

    /**
     * Mirrors the stored QQ and WeChat flags onto the switches, without the overlay check that the
     * toggles use.
     */
    private void refreshSwitchSelection() {
        if (SkinShowHelper.isQqEnabled()) {
            qqSwitch.setSelected(true);
        } else {
            qqSwitch.setSelected(false);
        }
        if (SkinShowHelper.isWxEnabled()) {
            wxSwitch.setSelected(true);
        } else {
            wxSwitch.setSelected(false);
        }
    }

    /**
     * Same rules as toggleWechat with the QQ flag and event: a disable is refused unless WeChat is
     * also on.
     */
    private void toggleQq() {
        if (isQqEnabled()) {
            if (!isMoreThanOneEnabled()) {
                ToastHelper.showResourceText(R.string.str_trans_check_at_least_one_app);
                return;
            }
            qqSwitch.setSelected(false);
            SkinShowHelper.setQqEnabled(false);
            SkinShowHelper.sendQqSwitch(hostActivity, false);
        } else {
            qqSwitch.setSelected(true);
            SkinShowHelper.setQqEnabled(true);
            SkinShowHelper.sendQqSwitch(hostActivity, true);
        }
        StatisticsManager.logEventWithContext(getActivity(), "SkinShowSetQQToggleEvent",
                qqSwitch.isSelected() ? "on" : "off");
    }

    private boolean isQqEnabled() {
        return SkinShowHelper.isQqEnabled() && SkinShowHelper.canShowSkinOverlay(hostActivity);
    }
}
