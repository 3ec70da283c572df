/*
 * Shows the download state of one skin material and drives its download, set and cancel actions.
 * The view moves through four statuses written by setViewStatus: 0 idle with a download prompt, 1
 * downloading with progress, 2 downloaded and ready to set, 3 already the current skin.
 * setActivity or setFragment and setData must come before user taps, because onClick, the download
 * path and isActivityAlive read activity, fragment, material and file. Downloads go through
 * FileLoader with a DownloadListener2 that reports back to this view, and the view listens on
 * EventBus so that a SwitchEvent re-reads the file state.
 */
package com.yy.bivideowallpaper.biz.skin.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.Md5Util;
import com.ixtebex.lang.utils.NetUtils;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.SplashGate;
import com.yy.bivideowallpaper.biz.skin.SkinShowHelper;
import com.yy.bivideowallpaper.biz.skin.protocol.SkinMaterial;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.SwitchEvent;
import com.yy.bivideowallpaper.ebevent.TripleTextEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkinDownloadProgressBar extends RelativeLayout implements View.OnClickListener {
    private TextView progressText;//下载文本
    private TextView settingButton;//下载成功的设置按钮
    private ProgressBar progressBar;
    /**
     * Host fragment; isActivityAlive falls back to it when no activity is set, and onClick checks
     * whether it is a SkinShowPreviewSetFragment before setting a skin.
     */
    private BaseFragment fragment;

    /**
     * Last value passed to setViewStatus (0 to 3); onClick uses it to decide whether a tap
     * downloads, sets or offers to cancel the skin.
     */
    private int status = 0;
    private Activity activity;
    /**
     * Local zip for the current material, taken from getSkinFile; it may not exist yet, and it is
     * null when there is no usable cache dir.
     */
    private File file;
    private SkinMaterial material;

    /**
     * get() may return null once the view is gone, so every callback checks it. Only type 1
     * changes the progress text.
     */
    private static class DownloadListener2 extends WeakHolder<SkinDownloadProgressBar> implements FileLoadingListener {
        /**
         * Copied from the state argument of downloadFile and passed on to updateProgress.
         */
        int type;

        public DownloadListener2(SkinDownloadProgressBar progressBar, int type) {
            super(progressBar);
            this.type = type;
        }

        @Override
        public void onLoadingComplete(String imageUri, String filePath) {
            SkinDownloadProgressBar progressBar = get();
            if (progressBar != null) {
                if (progressBar.file.getAbsolutePath() == null || progressBar.material == null) {
                    return;
                }
                // The event is posted even when the host is gone, so other subscribers still learn
                // the file path; only the status change depends on a live host.
                EventBus.getDefault().post(new TripleTextEvent(progressBar.material.id, progressBar.material.name, progressBar.file.getAbsolutePath()));
                if (progressBar.isActivityAlive()) {
                    DebugLog.logObject("下载素材完成");
                    progressBar.setViewStatus(2);
                }
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, String failedReason) {
            SkinDownloadProgressBar progressBar = get();
            if (progressBar != null) {
                if (progressBar.isActivityAlive() && progressBar.material != null) {
                    // Going back to status 0 restores the prompt, so the user can retry by tapping
                    // the text again.
                    progressBar.setViewStatus(0);
                    ToastHelper.showWarningRes(R.string.download_error);
                }
            }
        }

        @Override
        public void onLoadingProgressUpdate(String imageUri, int current) {
            SkinDownloadProgressBar progressBar = get();
            if (progressBar != null) {
                if (progressBar.isActivityAlive()) {
                    DebugLog.logObject(Integer.valueOf(current));
                    progressBar.updateProgress(current, this.type);
                }
            }
        }

        @Override
        public void onLoadingStarted(String imageUri) {
            SkinDownloadProgressBar progressBar = get();
            if (progressBar != null) {
                if (this.type == 1) {
                    // setViewStatus(0) restores the drawable.
                    progressBar.progressText.setBackgroundColor(Color.TRANSPARENT);
                }
                // Status 1 and progress 0 are set before any update arrives, so the bar starts
                // empty.
                progressBar.setViewStatus(1);
                progressBar.updateProgress(0, this.type);
            }
        }
    }

    public SkinDownloadProgressBar(Context context) {
        this(context, null);
    }

    /**
     * 显示存储空间不足提示
     */
    private void showNoSpaceDialog() {
        BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        // Only the cancel button shows.
        dialog.setDialogCancelable(false).setTitleRes(R.string.no_enough_available_size).setCancelText(this.getResources().getString(R.string.str_lovely_ok)).setCancelTextColor(-13421773).setOkVisibility(View.GONE).setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Only status 0 resets the text and its background; status 1 keeps whatever text
     * updateProgress writes, and a value outside 0 to 3 is stored without changing any view.
     */
    private void setViewStatus(int viewStatus) {
        this.status = viewStatus;
        if (viewStatus == 0) {
            this.settingButton.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressText.setVisibility(View.VISIBLE);
            this.progressText.setText(R.string.str_download_set_skin_show);
            this.progressText.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
        } else if (viewStatus == 1) {
            this.settingButton.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressText.setVisibility(View.VISIBLE);
        } else if (viewStatus == 2) {
            this.progressText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.settingButton.setVisibility(View.VISIBLE);

            this.settingButton.setText(R.string.str_setting_skin_text);
        } else if (viewStatus == 3) {
            this.progressText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.settingButton.setVisibility(View.VISIBLE);

            //已在使用
            this.settingButton.setText(R.string.str_trans_current_set);


        }
    }

    /**
     * An existing file moves to 3 when it is the current skin and to 2 otherwise; a missing file
     * leaves the status unchanged.
     */
    public void refreshDownloadStatus() {
        if (this.file != null && this.file.exists()) {
            setViewStatus(SkinShowUtils.isCurrentSkin(this.file.getAbsolutePath()) ? 3 : 2);
        }

    }

    @Override
    public void onClick(View v) {
        // A tap on the text in status 0 downloads with state 1, the only state whose progress is
        // drawn.
        if (this.status == 0 && this.progressText == v) {
            if (this.activity != null && this.material != null) {
                SkinMaterial skinMaterial = this.material;
                startDownload(skinMaterial.resource, 1);
                StatisticsManager.logEventWithContext(getContext(), "ParallaxMaterialDownloadEvent", skinMaterial.name);
            }
        } else if (this.status == 2 && v == this.settingButton) {
            // In the preview-set fragment, setting is refused with a warning while isQqWxChecked
            // returns false.
            if (this.fragment instanceof SkinShowPreviewSetFragment && !((SkinShowPreviewSetFragment) this.fragment).isQqWxChecked()) {
                ToastHelper.showWarningRes(R.string.str_setting_skin_error_tips);
                return;
            }
            if (!SplashGate.canShowSplash(this.activity)) {
                return;
            }
            // Stops here only when the fragment is a SkinShowPreviewSetFragment and canShowSkinOverlay
            // returns false.
            if (!(!(this.fragment instanceof SkinShowPreviewSetFragment) || SkinShowHelper.canShowSkinOverlay(this.activity))) {
                ((SkinShowPreviewSetFragment) this.fragment).requestQqWxSwitch(true);
                return;
            }
            if (this.activity != null) {
                // The path is null when no file was assigned or the file has been deleted, so
                // nothing is applied in that case.
                String absolutePath = (this.file == null || !this.file.exists()) ? null : this.file.getAbsolutePath();
                if (!TextUtils.isEmpty(absolutePath)) {
                    // Records the path as the current skin and then applies it; the status is not
                    // changed here but is refreshed in onSetSkinShowSuccess when a SwitchEvent
                    // arrives.
                    SkinShowUtils.setCurrentSkin(absolutePath);
                    SkinShowUtils.applySkinFile(this.activity, this.file.getAbsolutePath());
                    if (this.material != null) {
                        StatisticsManager.logEventWithContext(getContext(), "SettingParallaxClickEvent", this.material.name);
                    }
                }
            }

        } else if (this.status == 3 && v == this.settingButton) {
            // A tap in status 3 opens the cancel dialog through applySkin.
            applySkin();
        }

    }

    /**
     * Runs on the main thread, so the refresh can change the widgets directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetSkinShowSuccess(SwitchEvent switchEvent) {
        refreshDownloadStatus();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCateId(int cateId) {
    }

    /**
     * Picks the starting status from local state. No target file gives 0. An existing file gives 3
     * or 2 and is announced with a TripleTextEvent. A missing file with a network gives 1 if
     * FileLoader is still loading the resource and 0 otherwise. With no network the status is 0
     * and a toast is shown. material must not be null, because its id is read at once.
     */
    public void setData(SkinMaterial material) {
        this.material = material;
        // Recomputed for each material so that file always matches the material shown.
        this.file = getSkinFile(this.material.id, this.material.name);
        if (this.file == null) {
            setViewStatus(0);
        } else if (this.file.exists()) {
            if (SkinShowUtils.isCurrentSkin(this.file.getAbsolutePath())) {
                setViewStatus(3);
            } else {
                setViewStatus(2);
            }
            EventBus.getDefault().post(new TripleTextEvent(this.material.id, this.material.name, this.file.getAbsolutePath()));
        } else if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            //下载中切换了fragment重新显示
            if (FileLoader.instance.isLoading(this.material.resource)) {
                setViewStatus(1);
                // Hands the still-loading resource to startDownloadIfNeeded, which starts the
                // download again with a new listener for this view; on mobile data it first shows
                // the confirm dialog.
                startDownloadIfNeeded(this.material.resource, 1);
            } else {
                setViewStatus(0);
            }
        } else {
            setViewStatus(0);
            ToastHelper.showWarningRes(R.string.net_null);
        }
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnPreDownloadListener(OnPreDownloadListener onPreDownloadListener) {
    }

    public void setProgressBarState(int state) {
        if (state == 1) {
        } else if (state == 0) {
            this.progressText.setText(R.string.download_wallpaper);
        }
    }

    public void setSrcPos(int srcPos) {
    }

    public SkinDownloadProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Registered at construction so that events reach the view before the first attach.
        EventBus.getDefault().register(this);
        inflate(context, R.layout.skin_download_progressbar, this);
        this.progressText = (TextView) findViewById(R.id.progressbar_text);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
        this.settingButton = (TextView) findViewById(R.id.setting_skin_layout);
        this.settingButton.setOnClickListener(this);
        this.progressText.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered once, and EventBus rejects a second registration
        // of the same subscriber; re-registering is needed after a detach has unregistered the
        // view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Checks storage and permission before handing off to startDownloadIfNeeded. getAvailableSize
     * below 30 stops the download: -1 gives the no-SD-card toast and any other low value gives the
     * no-space dialog. On API 23 and above, without WRITE_EXTERNAL_STORAGE, it requests the
     * permission with request code 1 and returns, so the user has to tap again after granting it.
     */
    private void startDownload(String uri, int state) {
        if (AppCacheFileUtil.getAvailableSize() < 30) {
            if (AppCacheFileUtil.getAvailableSize() == -1) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showNoSpaceDialog();
            }
            return;
        }

        // The permission check is skipped when no activity is set.
        if (this.activity != null) {
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            }
        }
        startDownloadIfNeeded(uri, state);
    }

    /**
     * Uses the activity when one is set, otherwise the fragment's isAdded; with neither it returns
     * false, which blocks every progress and completion UI update.
     */
    public boolean isActivityAlive() {
        if (this.activity != null) {
            return !this.activity.isFinishing();
        }
        if (this.fragment != null) {
            return this.fragment.isAdded();
        }
        return false;
    }

    /**
     * 更新下载进度
     *
     * @param progress
     * @param state
     */
    private void updateProgress(int progress, int state) {
        if (state == 1) {
            this.progressText.setText(this.getResources().getString(R.string.str_downloading_with_progress, progress));
            this.progressBar.setProgress(progress);
        }
    }

    /**
     * Looks up the target file again, because it may have appeared since setData. An existing file
     * is applied instead of downloaded. On mobile data the user confirms first, on any other
     * network type the download starts at once, and with no network only a toast is shown.
     */
    private void startDownloadIfNeeded(String uri, int state) {
        SkinMaterial skinMaterial = this.material;
        this.file = getSkinFile(skinMaterial.id, skinMaterial.name);
        if (this.file == null || uri == null) {
            ToastHelper.showWarningRes(R.string.download_error);
        } else if (this.file.exists()) {
            if (this.activity != null) {
                SkinShowUtils.setCurrentSkin(this.file.getAbsolutePath());
                SkinShowUtils.applySkinFile(this.activity, this.file.getAbsolutePath());
            }
            StatisticsManager.logEventWithContext(this.getContext(), "SettingParallaxClickEvent", skinMaterial.name);
        } else if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType())) {
                showMobileDataDialog(this.file.getAbsolutePath(), uri, state);
            } else {
                downloadFile(this.file.getAbsolutePath(), uri, state);
            }
        } else {
            ToastHelper.showWarningRes(R.string.net_null);
        }
    }

    private void showMobileDataDialog(final String savePath, final String uri, final  int state) {
        BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setTitleRes(R.string.data_network_continue_download_tip).setCancelText(R.string.cancel_download).setOkText(R.string.continue_download).setCancelTextColor(-6710887).setOkTextColor(-13421773);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // which == 1 is handled as the continue button; any other button only closes the
                // dialog.
                if (which == 1) {
                    SkinDownloadProgressBar.this.downloadFile(savePath, uri, state);
                }
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers to cancel the current skin; when the dialog runs the callback, the view returns to
     * status 2 (downloaded but not current).
     */
    public void applySkin() {
        SkinShowUtils.showCancelSkinDialog(this.activity, new MethodInvoke.Func() {
            @Override
            public Object invoke() {
                setViewStatus(2);
                return null;
            }
        });
    }

    /**
     * Starts a background download only on wifi, and only when the target file is missing and not
     * already loading. It skips the storage check, the permission check and the mobile-data
     * dialog. setData must have run, because material is read whenever file is not null.
     */
    public void autoDownloadOnWifi() {
        if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType()) && NetUtils.NetType.WIFI.equals(NetUtils.getNetType())) {
            if (this.file != null && !this.file.exists() && !FileLoader.instance.isLoading(this.material.resource)) {
                StatisticsManager.logEventWithContext(getContext(), "ParallaxMaterialDownloadEvent", this.material.name);
                downloadFile(this.file.getAbsolutePath(), this.material.resource, 1);
            }
        }
    }

    /**
     * Sets a status only when the file exists; a missing path leaves the previous status and
     * material unchanged.
     */
    public void setData(String path) {
        this.file = new File(path);
        if (this.file == null) {
            setViewStatus(0);
        } else if (this.file.exists()) {
            if (SkinShowUtils.isCurrentSkin(this.file.getAbsolutePath())) {
                setViewStatus(3);
            } else {
                setViewStatus(2);
            }
        }
    }

    /**
     * 下载文件
     *
     * @param savePath
     * @param uri
     * @param state
     */
    private void downloadFile(String savePath, String uri, final int state) {
        // Each call makes its own listener, which reaches the view through WeakHolder.
        FileLoader.instance.downloadFile(savePath, uri, new DownloadListener2(this, state));
    }

    /**
     * Returns null when the cache dir is missing or either argument is null. Name form: id "42",
     * name "Sky" gives bivw_Sky_42.zip. That plain name is used only if it is already on disk.
     * Otherwise the MD5-of-name file is returned even if the file does not exist yet, so it also
     * serves as the download target.
     */
    public static File getSkinFile(String id, String name) {
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.SKIN_SHOW_IMG);
        if (dir != null && dir.exists() && id != null) {
            if (name == null) {
                return null;
            }
            File plainFile = new File(dir.getAbsolutePath() + "/bivw_" + name + "_" + id + ".zip");
            // The plain name is accepted only when it resolves inside dir; for example, name
            // "/../../a" with id "1" gives dir/bivw_/../../a_1.zip, which lands outside dir, and
            // the MD5 form is tried instead.
            if (plainFile.exists() && isInsideDir(dir, plainFile)) {
                return plainFile;
            }
            File md5File = new File(dir.getAbsolutePath() + "/bivw_" + Md5Util.md5(name) + "_" + id + ".zip");
            return isInsideDir(dir, md5File) ? md5File : null;
        }
        return null;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The separator is
     * added before startsWith so that a sibling is not counted as inside: with base /c/skin, the
     * child /c/skin2/a fails against "/c/skin/". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File child) {
        try {
            String base = dir.getCanonicalPath();
            String path = child.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public interface OnPreDownloadListener {
        boolean onPreDownload(View view);
    }
}
