/*
 * A panel view that runs the download-and-apply flow for one selected pet material through four
 * states kept in viewStatus. setData picks the starting state from whether the material is already
 * unpacked and whether the pet service runs. A click in state 0, or in state 2 when nothing is
 * unpacked, goes through startDownload, which checks storage and permission, then
 * downloadMaterial, which checks the folders and the network and may ask before using mobile data.
 * FileLoader then reports through a listener that holds the view weakly. That listener shows
 * progress and unzips the archive on a background thread, and onUnzipFinished applies the pet on
 * the UI thread. A click in state 3 stops the pet service after a confirmation dialog.
 */
package com.yy.bivideowallpaper.biz.pet.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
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
import com.duowan.bi.bibaselib.util.ZipUtil;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pet.PetManager;
import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.BooleanEvent;
import com.yy.bivideowallpaper.ebevent.PetMaterialEvent;
import com.yy.bivideowallpaper.preview.view.PreviewAreaLayout;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PetDownloadProgressBar extends RelativeLayout implements View.OnClickListener {

    /**
     * 0 offers the open button, 1 shows download progress, 2 offers the set button, and 3 offers
     * the close button while the pet runs.
     */
    private int viewStatus = 0;
    private TextView progressText;
    private ProgressBar progressBar;
    /**
     * petDir holds one unpacked folder per material id; tempDir receives the downloaded archives.
     */
    private File petDir;
    private File tempDir;
    private PetMaterial selectedMaterial;
    private TextView settingView;
    private Activity activity;
    private boolean usageStateAllowed;

    public PetDownloadProgressBar(Context context) {
        this(context, null);
    }

    public PetDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.petDir = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.PET_MATERIAL);
        this.tempDir = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.AndrTempCache);
        RelativeLayout.inflate(context, R.layout.pet_download_progressbar, this);
        progressText = findViewById(R.id.progressbar_text);
        progressBar = findViewById(R.id.progressbar);

        settingView = findViewById(R.id.setting_pet_layout);
        // Both views stay clickable; onClick decides what a click means from viewStatus.
        settingView.setOnClickListener(this);
        progressText.setOnClickListener(this);
        // Read at construction and read again in setData, which relies on it when it decides
        // whether to show state 3.
        usageStateAllowed = PetManager.isPetServiceRunning(getContext());
    }

    /**
     * State 0 resets the button's text and yellow background, which onLoadingStarted clears. State
     * 1 leaves the text alone so updateDownloadProgress can write the percentage into it.
     */
    private void setViewStatus(int status) {
        viewStatus = status;
        switch (viewStatus) {
            case 0:
                settingView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
                progressText.setText(R.string.open_desktop_pet);
                progressText.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                break;
            case 1:
                settingView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
                break;
            case 2:
                progressText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                settingView.setVisibility(VISIBLE);
                settingView.setText(R.string.setting_desktop_pet);
                break;
            case 3:
                progressText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                settingView.setVisibility(VISIBLE);
                settingView.setText(R.string.close_setting);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The view and the state must both match, so a click on a view left over from another
        // state does nothing.
        if (viewStatus == 0 && progressText == v) {
            if (selectedMaterial != null) {
                startDownload(selectedMaterial, 1);
            }
        } else if (viewStatus == 2 && v == settingView) {
            if (selectedMaterial != null) {
                if (isMaterialDownloaded(selectedMaterial)) {
                    applyDesktopPet();
                } else {
                    startDownload(selectedMaterial, 1);
                }
            }
        } else if (viewStatus == 3 && v == settingView) {
            stopDesktopPet();
        }
    }

    private void startDownload(PetMaterial material, int mode) {
        // Below 30 units of free space nothing is downloaded. A size of -1 shows the no_sd_card
        // warning, and any other low value shows the no-space dialog.
        if (AppCacheFileUtil.getAvailableSize() < 30) {
            // 存储空间不足
            if (AppCacheFileUtil.getAvailableSize() == -1) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showNoSpaceDialog();
            }
            return;
        }
        // Only when an activity was set and on API 23 or later; in that case a missing permission
        // is requested with request code 1 and the method returns without downloading.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        downloadMaterial(material, mode);
    }

    private void showUsagePermissionTip() {
        // The preference defaults to true, meaning the tip is still pending. The tip appears only
        // when usage access is not granted and show-only-desktop mode is on, and it is turned off
        // once the user dismisses it.
        boolean showed = PreferenceUtils.getBooleanRes(R.string.pref_key_cannot_open_usage_state_permission_tip, true);
        if (!showed || PetManager.isUsageAccessGranted(getContext())) {
            return;
        }

        if (PetManager.isShowOnlyDesktop()) {
            final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
            dialog.setDialogCancelable(false).setTitleRes(R.string.cannot_open_usage_state_permission_tip)
                    .setCancelText(getResources().getString(R.string.str_lovely_ok))
                    .setCancelTextColor(0xff333333)
                    .setOkVisibility(View.GONE)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialog.dismiss();
                            PreferenceUtils.putBooleanRes(R.string.pref_key_cannot_open_usage_state_permission_tip, false);
                        }
                    }).show();
        }
    }

    private void showNoSpaceDialog() {
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setDialogCancelable(false).setTitleRes(R.string.no_enough_available_size)
                .setCancelText(getResources().getString(R.string.str_lovely_ok))
                .setCancelTextColor(0xff333333)
                .setOkVisibility(View.GONE)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * A null material is ignored and keeps the previous selection. A material that is already
     * unpacked gets state 3 when it is the saved one and the service runs, otherwise state 2.
     */
    public void setData(PetMaterial material) {
        if (material == null) {
            return;
        }
        selectedMaterial = material;
        if (isMaterialDownloaded(selectedMaterial)) {
            usageStateAllowed = PetManager.isPetServiceRunning(getContext());
            if (PetManager.isSavedMaterial(material) && usageStateAllowed) {
                // 如果是保存的预览并且服务仍在运行
                setViewStatus(3);
            } else {
                setViewStatus(2);
            }
        } else {
            if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                // A download of this resource is already running, so the view goes to state 1 and
                // downloadMaterial asks FileLoader again with a fresh listener for this view.
                if (FileLoader.instance.isLoading(material.resource)) {
                    setViewStatus(1);
                    downloadMaterial(material, 1);
                } else {
                    setViewStatus(0);
                }
            } else {
                setViewStatus(0);
                ToastHelper.showWarningRes(R.string.net_null);
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both folders must exist, or a download error is shown. The archive goes to tempDir/<lId>; on
     * mobile data without earlier consent the user is asked first.
     */
    private void downloadMaterial(PetMaterial material, int mode) {
        if (petDir == null || !petDir.exists() || tempDir == null || !tempDir.exists()) {
            ToastHelper.showWarningRes(R.string.download_error);
            return;
        }

        String savePath = tempDir.getAbsolutePath() + File.separator + material.lId;
        if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            // 网络允许下载
            if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType()) && !PreviewAreaLayout.isVideoDataNetAllowed()) {
                confirmMobileDownload(savePath, material.resource, mode);
            } else {
                downloadFile(savePath, material.resource, mode);
            }
        } else {
            ToastHelper.showWarningRes(R.string.net_null);
        }
    }

    private void onUnzipFinished(final boolean success, final String uri) {
        // Called from the background unzip thread, so the result is posted to the UI thread;
        // nothing is done once the activity has been destroyed.
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    applyDesktopPet();
                } else {
                    setViewStatus(2);
                    ToastHelper.showWarningRes(R.string.no_data);
                }
            }
        });
    }

    /**
     * Starts the pet, switches to state 3, announces the material on the EventBus, may show the
     * usage tip, and logs a click event with the material name.
     */
    private void applyDesktopPet() {
        PetManager.showPet(getContext(), selectedMaterial);
        setViewStatus(3);
        EventBus.getDefault().post(new PetMaterialEvent(selectedMaterial));
        showUsagePermissionTip();
        if (selectedMaterial != null) {
            StatisticsManager.logEventWithContent("PetStartBtnClick", selectedMaterial.name);
        }

    }

    private void confirmMobileDownload(final String savePath, final String url, final int mode) {
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setTitleRes(R.string.data_network_continue_download_tip)
                .setCancelText(R.string.cancel_download)
                .setOkText(R.string.continue_download)
                .setCancelTextColor(0xff999999)
                .setOkTextColor(0xff333333);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A value of 1 counts as "continue": it stores consent and starts the download.
                // Any other value stores refusal. The dialog closes in both cases.
                if (which == 1) {
                    PreviewAreaLayout.setVideoDataNetAllowed(true);
                    downloadFile(savePath, url, mode);
                } else {
                    PreviewAreaLayout.setVideoDataNetAllowed(false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void downloadFile(final String savePath, final String url, final int mode) {
        FileLoader.instance.downloadFile(savePath, url, new PetDownloadListener(this, mode));
    }

    /**
     * Downloaded means petDir/<lId> exists, is a directory and holds at least one entry; an empty
     * folder counts as not downloaded.
     */
    public boolean isMaterialDownloaded(PetMaterial material) {
        if (material != null && petDir != null) {
            String path = getMaterialPath(material.lId);
            if (path == null) return false;
            File file = new File(path);
            // 查看素材ID对应的目录是否存在，是否有目录下文件
            return file.exists() && file.isDirectory() && file.listFiles().length > 0;
        }

        return false;
    }

    /**
     * Returns null when the pet folder is missing; for example, id 42 gives "<petDir>/42".
     */
    public String getMaterialPath(long materialId) {
        if (petDir == null || !petDir.exists()) return null;
        return petDir.getAbsoluteFile() + File.separator + materialId;
    }

    /**
     * 停止桌宠
     */
    public void stopDesktopPet() {
        // The service is stopped, the view set to state 2 and BooleanEvent(false) posted only
        // inside the callback handed to showCancelDialog.
        PetManager.showCancelDialog(activity, new MethodInvoke.Func() {
            @Override
            public Object invoke() {
                PetManager.stopPetService(getContext());
                setViewStatus(2);
                EventBus.getDefault().post(new BooleanEvent(false));
                return null;
            }
        });
    }

    /**
     * Only mode 1 touches the UI; each caller in this class passes 1.
     */
    private void updateDownloadProgress(int progress, int mode) {
        if (mode == 1) {
            progressText.setText(getResources().getString(R.string.str_downloading_with_progress, progress));
            progressBar.setProgress(progress);
        }
    }

    /**
     * Holds the view weakly so a running download does not keep it alive, and each callback does
     * nothing once it is gone. The material is captured at creation so later callbacks can tell
     * whether the user has since picked another one.
     */
    private static class PetDownloadListener extends WeakHolder<PetDownloadProgressBar> implements FileLoadingListener {

        int mode;
        PetMaterial material;

        public PetDownloadListener(PetDownloadProgressBar progressBar, int mode) {
            super(progressBar);
            this.mode = mode;
            this.material = progressBar.selectedMaterial;
        }

        @Override
        public void onLoadingStarted(String uri) {
            PetDownloadProgressBar progressBar = get();
            if (progressBar != null) {
                if (mode == 1) {
                    // Clears the yellow button background while progress text is shown; state 0
                    // restores it.
                    progressBar.progressText.setBackgroundColor(Color.TRANSPARENT);
                }
                progressBar.setViewStatus(1);
                progressBar.updateDownloadProgress(0, mode);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, String failReason) {
            PetDownloadProgressBar progressBar = get();
            if (progressBar != null) {
                progressBar.setViewStatus(0);
                ToastHelper.showWarningRes(R.string.download_error);
            }
        }

        @Override
        public void onLoadingComplete(final String uri, final String zipPath) {
            final PetDownloadProgressBar progressBar = get();
            if (progressBar != null) {
                DebugLog.logObject("下载素材完成");
                // The unzip target comes from PetManager rather than from petDir.
                final File cacheDir = PetManager.getMaterialCacheFile(material);
                // A null target means the storage is unavailable. The view then returns to state 0
                // and nothing is unzipped.
                if (cacheDir == null) {
                    progressBar.setViewStatus(0);
                    ToastHelper.showWarningRes(R.string.check_sd_card);
                    return;
                }
                DebugLog.logObject(cacheDir.getAbsolutePath());
                TaskExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ZipUtil.unzip(zipPath, cacheDir.getAbsolutePath());
                            DebugLog.logObject("素材解压成功");
                            // The archive is always unpacked, but the view reacts only if this
                            // material is still the selected one; a stale download finishes
                            // silently.
                            if (material == progressBar.selectedMaterial) progressBar.onUnzipFinished(true, uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (material == progressBar.selectedMaterial) progressBar.onUnzipFinished(false, uri);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoadingProgressUpdate(String uri, int progress) {
            PetDownloadProgressBar progressBar = get();
            if (progressBar != null) {
                DebugLog.logObject(progress);
                // Progress goes straight to the text and the bar, with no check that the material
                // is still the selected one.
                progressBar.updateDownloadProgress(progress, mode);
            }
        }

    }
}
