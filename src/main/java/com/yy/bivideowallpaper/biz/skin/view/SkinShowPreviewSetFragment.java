/*
 * Shows a preview of one skin material and the settings for its overlay: a master switch, qq and
 * wx selectors, and a seek bar for overlay alpha. The material comes in through the arguments
 * written by newInstance, and initViews hands it to the download bar. When a TripleTextEvent
 * carrying the material's id arrives, the downloaded zip is unpacked and its first two files are
 * shown in imgLayout. Every displayed setting is read from and written to SkinShowHelper, and
 * onResume re-reads all of them through updateViews. Turning the master switch on may need a
 * usage-access confirmation first; in that case the enable waits in pendingQqWxEnable until a
 * later resume. EventBus registration in initListeners is undone in onDestroy.
 */
package com.yy.bivideowallpaper.biz.skin.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixtebex.lang.utils.TaskExecutor;
import com.video.yplayer.util.ScreenUtil;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ServicePermissionCheckActivity;
import com.yy.bivideowallpaper.biz.skin.SkinShowResourceCache;
import com.yy.bivideowallpaper.biz.skin.SkinShowHelper;
import com.yy.bivideowallpaper.biz.skin.SkinShowImgLayout;
import com.yy.bivideowallpaper.biz.skin.protocol.SkinMaterial;
import com.yy.bivideowallpaper.ebevent.ScrollEvent;
import com.yy.bivideowallpaper.ebevent.TripleTextEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FP;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Clicks are dispatched by view id in onClick, while onCheckedChanged reacts only to the master
 * switch.
 */
public class SkinShowPreviewSetFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox qqWxSwitch;
    private TextView alphaTipText;
    private SeekBar alphaSeekBar;
    private SkinShowImgLayout imgLayout;
    private SkinMaterial material;
    private SkinDownloadProgressBar downloadProgressBar;
    private ImageView backButton;
    private ImageView qqSwitch;
    private ImageView wxSwitch;
    /**
     * Set when the usage-access confirmation reports type 1 accepted. applyPendingCheck consumes
     * it on resume, and only once canShowSkinOverlay holds, so it stays set and is retried on each
     * resume until then.
     */
    private boolean pendingQqWxEnable = false;

    private View qqWxPanel;
    private View checkPermissionLayout;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.skin_show_preview_set_fragment, null);
        backButton = view.findViewById(R.id.titlebar_back);
        qqWxSwitch = view.findViewById(R.id.skin_show_in_qq_wx_switch);
        alphaTipText = view.findViewById(R.id.skin_show_alpha_sb_tip_tv);
        alphaSeekBar = view.findViewById(R.id.skin_show_alpha_sb);
        imgLayout = view.findViewById(R.id.skin_show_layout);
        downloadProgressBar = view.findViewById(R.id.down_progressbar);
        qqSwitch = view.findViewById(R.id.skin_show_in_qq_switch);
        wxSwitch = view.findViewById(R.id.skin_show_in_wx_switch);
        qqWxPanel = view.findViewById(R.id.skin_show_in_qq_wx_panel_layout);
        checkPermissionLayout = view.findViewById(R.id.skin_show_check_per_ll);
        downloadProgressBar.setActivity(getActivity());
        downloadProgressBar.setFragment(this);
        // The loading state stays until the TripleTextEvent handler supplies image paths through
        // setPaths.
        imgLayout.setShowLoading(true);
        return view;
    }

    public static SkinShowPreviewSetFragment newInstance(SkinMaterial material) {
        return newInstance(material, null);
    }

    /**
     * The keys must match those read in initViews. The one-argument overload stores a null path.
     */
    public static SkinShowPreviewSetFragment newInstance(SkinMaterial material, String extPath) {
        SkinShowPreviewSetFragment instance = new SkinShowPreviewSetFragment();
        Bundle args = new Bundle();
        args.putSerializable("ext_material", material);
        args.putString("ext_path", extPath);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            getArguments().getString("ext_path");
            material = (SkinMaterial) getArguments().getSerializable("ext_material");
        }
        // Without a material the download bar gets no data and nothing is downloaded
        // automatically.
        if (material != null) {
            downloadProgressBar.setData(material);
            downloadProgressBar.autoDownloadOnWifi();
        }
        if (material != null) {
            String cover = material.cover;
            downloadProgressBar.setData(material);
        }
    }

    @Override
    protected void initListeners() {
        EventBus.getDefault().register(this);
        backButton.setOnClickListener(this);
        qqSwitch.setOnClickListener(this);
        wxSwitch.setOnClickListener(this);
        checkPermissionLayout.setOnClickListener(this);
        qqWxSwitch.setOnCheckedChangeListener(this);

        // Progress is divided by 100 to get the alpha level, so progress 35 becomes 0.35.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Remembers the progress at touch start, so onStopTrackingTouch can skip reapplying
            // the alpha when the thumb ends where it started.
            private int startProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, because fromUser is ignored, so setProgress
                // in updateViews also moves the label.
                updateAlphaLabel(seekBar.getProgress() / (100f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                this.startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is stored on every release, but imgLayout and the default alpha are
                // updated only when the progress differs from the value at touch start.
                SkinShowHelper.setAlphaLevel(seekBar.getProgress() / (100f));
                if (seekBar.getProgress() != this.startProgress) {
                    imgLayout.setTransImgAlpha(SkinShowHelper.getAlphaLevel());
                    SkinShowHelper.setDefaultAlpha(hostActivity);
                }
                // The label is redrawn from the stored level rather than from the raw progress.
                updateAlphaLabel(SkinShowHelper.getAlphaLevel());
            }
        });
    }

    private void updateAlphaLabel(float value) {
        // The label is shifted right by value times the screen width minus four 10dp margins. For
        // example, on a 1080px screen where 10dp is 30px, totalWidth is 960, and a value of 0.5
        // gives a left margin of 480 and the text "50%".
        int totalWidth = ScreenUtil.getScreenWidth(hostActivity) - DensityUtil.dpToPx(hostActivity, 10f) * 4;
        int newWidth = (int) (value * totalWidth);
        // This cast needs alphaTipText's parent to be a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alphaTipText.getLayoutParams();
        params.leftMargin = newWidth;
        alphaTipText.setLayoutParams(params);
        alphaTipText.setText((int) (value * 100) + "%");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // After the request, the panel and selectors are refreshed from stored state. When the
        // confirmation dialog defers the change, the stored state is unchanged, so the panel
        // follows the old value even though the box is checked.
        if (buttonView == qqWxSwitch) {
            requestQqWxSwitch(isChecked);
            updatePanelVisibility();
            syncSwitchStates();
        }
    }

    /**
     * Turning qq off is allowed only while both apps are enabled, so at least one always stays on.
     * Otherwise a toast is shown and the method returns before logging. Turning it on is always
     * allowed, and the logged value is the selector's state after the change.
     */
    private void toggleQq() {
        if (isQqEnabled()) {
            if (isBothAppsEnabled()) {
                qqSwitch.setSelected(false);
                SkinShowHelper.setQqEnabled(false);
                SkinShowHelper.sendQqSwitch(hostActivity, false);
            } else {
                ToastHelper.showResourceText(R.string.str_trans_check_at_least_one_app);
                return;
            }
        } else {
            qqSwitch.setSelected(true);
            SkinShowHelper.setQqEnabled(true);
            SkinShowHelper.sendQqSwitch(hostActivity, true);
        }
        StatisticsManager.logEventWithContext(getActivity(), "SkinShowSetQQToggleEvent", qqSwitch.isSelected() ? "on" : "off");
    }

    private boolean isQqEnabled() {
        return SkinShowHelper.isQqEnabled();
    }

    /**
     * Mirrors toggleQq for wx, with the same rule that at least one app must stay enabled.
     */
    private void toggleWx() {
        if (isWxEnabled()) {
            if (isBothAppsEnabled()) {
                wxSwitch.setSelected(false);
                SkinShowHelper.setWxEnabled(false);
                SkinShowHelper.sendWxSwitch(hostActivity, false);
            } else {
                ToastHelper.showResourceText(R.string.str_trans_check_at_least_one_app);
                return;
            }
        } else {
            wxSwitch.setSelected(true);
            SkinShowHelper.setWxEnabled(true);
            SkinShowHelper.sendWxSwitch(hostActivity, true);
        }
        StatisticsManager.logEventWithContext(getActivity(), "SkinShowSetWXToggleEvent", wxSwitch.isSelected() ? "on" : "off");
    }

    private boolean isWxEnabled() {
        return SkinShowHelper.isWxEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the whole host activity, not just this fragment.
            case R.id.titlebar_back:
                getActivity().finish();
                break;
            case R.id.skin_show_in_qq_switch:
                toggleQq();
                break;
            case R.id.skin_show_in_wx_switch:
                toggleWx();
                break;
            case R.id.skin_show_check_per_ll:
                ServicePermissionCheckActivity.start(getContext(), 7);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ScrollEvent scrollEvent) {
        // A scroll only makes the download bar re-check its status; both null checks guard against
        // a missing event or view.
        if (scrollEvent != null) {
            if (downloadProgressBar != null) {
                downloadProgressBar.refreshDownloadStatus();
            }
        }
    }

    /**
     * Only events whose first value equals this material's id are handled. The third value, the
     * zip path, is passed to unzipMaterial. Missing material or id ignores every event.
     */
    @Subscribe
    public void onEventMainThread(TripleTextEvent event) {
        if (event == null) {
            return;
        }
        if (this.material == null || TextUtils.isEmpty(this.material.id)) {
            return;
        }
        if (!this.material.id.equals(event.first)) {
            return;
        }
        SkinShowResourceCache.unzipMaterial(event.third, new TaskExecutor.Callback2<Boolean, List<File>>() {
            @Override
            public void onCallback(Boolean result, List<File> files) {
                // At least two unpacked files are needed, and the first two in list order become
                // the image pair. A false result, an empty list or a single file instead posts a
                // warning toast on the main handler 500 ms later.
                if (result && !FP.isEmpty(files) && files.size() >= 2) {
                    imgLayout.setPaths(files.get(0).getAbsolutePath(), files.get(1).getAbsolutePath());
                    // Every unpacked file path is logged, not only the two that are shown.
                    for (File file : files) {
                        DebugLog.logObject("file.getAbsolutePath=>" + file.getAbsolutePath());
                    }
                } else {
                    TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showWarning("下载失败");
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initListeners; without it the bus
        // would keep delivering events to a destroyed fragment.
        imgLayout.onDestroy();
        EventBus.getDefault().unregister(this);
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
        // A pending enable is written directly, since the switch may already be checked.
        // updateViews then re-reads the stored state.
        applyPendingCheck();
        updateViews();
    }

    private void updateViews() {
        // The listener is detached while the checked state is set from storage, so this
        // programmatic change does not re-enter requestQqWxSwitch, which would write, broadcast
        // and log again.
        qqWxSwitch.setOnCheckedChangeListener(null);
        qqWxSwitch.setChecked(isSkinEnabled());
        qqWxSwitch.setOnCheckedChangeListener(this);
        // The stored level, from 0 to 1, becomes progress; for example, 0.6 becomes 60.
        alphaSeekBar.setProgress((int) (SkinShowHelper.getAlphaLevel() * 100));
        imgLayout.setTransImgAlpha(SkinShowHelper.getAlphaLevel());
        SkinShowHelper.isVolumeOn();

        updateAlphaLabel(SkinShowHelper.getAlphaLevel());
        updatePanelVisibility();
        syncSwitchStates();
    }

    public boolean isSkinEnabled() {
        return SkinShowHelper.isInAppSwitchOn();
    }

    /**
     * Returns false before createContentView has found the switch.
     */
    public boolean isQqWxChecked() {
        if (qqWxSwitch != null) {
            return qqWxSwitch.isChecked();
        }
        return false;
    }

    /**
     * When turning on while shouldRequestUsageAccess is true, a confirmation decides instead. Type 1
     * accepted marks the enable as pending. Type 1 declined restores views from stored state only if
     * the usage settings screen is unavailable. Type 0 restores them too. Otherwise the state is
     * written directly.
     */
    public void requestQqWxSwitch(boolean on) {
        if (on && SkinShowHelper.shouldRequestUsageAccess(hostActivity)) {
            SkinShowHelper.confirmUsageAccess(hostActivity, new MethodInvoke.Action2<Integer, Boolean>() {
                @Override
                public void invoke(Integer type, Boolean check) {
                    if (type == 1 && check) {
                        pendingQqWxEnable = true;
                    } else if (type == 1 && !check) {
                        if (hasNoUsageAccess()) {
                            updateViews();
                        }
                    } else if (type == 0) {
                        updateViews();
                    }
                }

            });
        } else {
            // On the direct path, the usage check can only show a toast; the switch is written
            // whatever it returns.
            if (on) {
                hasNoUsageAccess();
            }
            applyQqWxSwitch(on);
        }
    }

    private void updatePanelVisibility() {
        // Visibility follows the stored in-app switch, not the checkbox, so a deferred enable
        // keeps the panel hidden.
        if (isSkinEnabled()) {
            qqWxPanel.setVisibility(View.VISIBLE);
        } else {
            qqWxPanel.setVisibility(View.GONE);
        }
    }

    private boolean isBothAppsEnabled() {
        // The sum of the two flags is above 1 only when both qq and wx are enabled.
        return ((SkinShowHelper.isQqEnabled() ? 1 : 0) + (SkinShowHelper.isWxEnabled() ? 1 : 0) > 1);
    }

    private boolean hasNoUsageAccess() {
        // Returns true, after a toast, when the usage settings screen cannot be opened on this
        // device.
        if (!TopActivityUtil.isUsageSettingsAvailable(hostActivity)) {
            ToastHelper.showResourceText(R.string.str_trans_check_no_usage_setting_activity);
            return true;
        }
        return false;
    }

    private void applyQqWxSwitch(boolean show) {
        // Writes the master switch and the combined qq/wx flag with the same value, then
        // broadcasts it and logs the change.
        SkinShowHelper.setInAppSwitch(show);
        SkinShowHelper.setQqWxEnabled(show);
        SkinShowHelper.sendInAppSwitch(hostActivity, show);
        StatisticsManager.logEventWithContext(getActivity(), "SkinShowSetQQWXToggleEvent", show ? "on" : "off");
    }

    private void syncSwitchStates() {
        // Selector highlight is copied from the stored flags each time, so it cannot drift from
        // SkinShowHelper after a refused toggle.
        boolean qqEnabled = SkinShowHelper.isQqEnabled();
        if (qqEnabled) {
            qqSwitch.setSelected(true);
        } else {
            qqSwitch.setSelected(false);
        }

        boolean wxEnabled = SkinShowHelper.isWxEnabled();
        if (wxEnabled) {
            wxSwitch.setSelected(true);
        } else {
            wxSwitch.setSelected(false);
        }
    }

    private void applyPendingCheck() {
        // The flag is cleared only after a successful apply, so a resume before the overlay is
        // allowed leaves it pending.
        if (pendingQqWxEnable && SkinShowHelper.canShowSkinOverlay(hostActivity)) {
            applyQqWxSwitch(true);
            pendingQqWxEnable = false;
        }
    }
}
