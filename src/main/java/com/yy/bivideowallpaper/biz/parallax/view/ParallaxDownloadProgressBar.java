/*
 * A button for one parallax wallpaper material that can download the material's zip and apply it.
 * It is a four-state machine: download, downloading, downloaded, and set as current. The state
 * decides which of the progress bar, the download label and the setting label are shown. setData
 * works out the cached zip path and the starting state. A tap in DOWNLOAD checks storage and
 * permission, then starts FileLoader, asking first when on mobile data. ProgressDownloadListener
 * drives progress and completion. A tap in DOWNLOADED applies the zip, and a HideEvent from
 * EventBus, received while attached, re-checks for SETTING. The activity and material must be set
 * before taps act.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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
import com.yy.bivideowallpaper.biz.parallax.protocol.ParallaxMaterial;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.HideEvent;
import com.yy.bivideowallpaper.ebevent.TripleStringEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParallaxDownloadProgressBar extends RelativeLayout implements View.OnClickListener {

    /**
     * The view states; status holds the current one and is changed only through setViewStatus.
     */
    private static final int STATUS_DOWNLOAD = 0;

    private static final int STATUS_DOWNLOADING = 1;

    private static final int STATUS_DOWNLOADED = 2;

    private static final int STATUS_SETTING = 3;

    private ProgressBar progressBar;

    private TextView downloadText;

    private TextView settingText;

    private int status = STATUS_DOWNLOAD;

    private BaseFragment fragment;

    private Activity activity;

    private ParallaxMaterial material;

    /**
     * The zip path for the current material. It is null when the cache folder is unavailable, and
     * it may point at a file that does not exist yet.
     */
    private File cacheFile;

    public ParallaxDownloadProgressBar(Context context) {
        this(context, null);
    }

    public ParallaxDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.parallax_download_progressbar, this);
        downloadText = (TextView) findViewById(R.id.progressbar_text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        settingText = (TextView) findViewById(R.id.setting_parallax_layout);
        settingText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
    }

    /**
     * The dialog cannot be cancelled and has no OK button, so its single cancel button, which
     * dismisses it, is the only way out.
     */
    private void showNoSpaceDialog() {
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setCancelable(false)
                .setTitle(R.string.no_enough_available_size)
                .setCancelText(getResources().getString(R.string.str_lovely_ok))
                .setCancelTextColor(0xFF333333)
                .setOkVisibility(View.GONE)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Stores the status first, so onClick sees the new state even before the views change.
     * DOWNLOADING sets no text, because updateProgress fills the label. DOWNLOAD restores the
     * label text and background that onLoadingStarted clears. Any other value updates status but
     * leaves the views as they are.
     */
    private void setViewStatus(int newStatus) {
        status = newStatus;
        switch (newStatus) {
            case STATUS_DOWNLOAD:
                settingText.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                downloadText.setVisibility(View.VISIBLE);
                downloadText.setText(R.string.str_download_set_parallax);
                downloadText.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                break;
            case STATUS_DOWNLOADING:
                settingText.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                downloadText.setVisibility(VISIBLE);
                break;
            case STATUS_DOWNLOADED:
                downloadText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                settingText.setVisibility(VISIBLE);
                settingText.setText(R.string.str_setting_parallax_text);
                break;
            case STATUS_SETTING:
                downloadText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                settingText.setVisibility(VISIBLE);
                settingText.setText(R.string.str_trans_current_set);
                break;
        }
    }

    /**
     * Moves to SETTING only when the cached zip is on disk and is the current wallpaper; otherwise
     * the current state is kept.
     */
    public void showDownloadedState() {
        if (cacheFile != null && cacheFile.exists()
                && ParallaxWallpaperUtils.isCurrentWallpaper(cacheFile.getAbsolutePath())) {
            setViewStatus(STATUS_SETTING);
        }
    }

    @Override
    public void onClick(View v) {
        // In DOWNLOAD only a tap on the download label counts, and only once both activity and
        // material are set. Loading type 1 is the only one updateProgress renders.
        if (status == STATUS_DOWNLOAD && downloadText == v) {
            if (activity != null && material != null) {
                checkStorageAndDownload(material.resource, 1);
                StatisticsManager.logEventWithContext(getContext()
                        , "ParallaxMaterialDownloadEvent", material.name);
            }
        } else if (status == STATUS_DOWNLOADED && v == settingText) {
            if (!SplashGate.canShowSplash(activity)) {
                return;
            }
            if (activity != null) {
                // pathZip stays null when the zip is missing, so the tap then does nothing and the
                // state stays DOWNLOADED.
                String pathZip = null;
                if (cacheFile != null && cacheFile.exists()) {
                    pathZip = cacheFile.getAbsolutePath();
                }
                if (!TextUtils.isEmpty(pathZip)) {
                    ParallaxWallpaperUtils.setWallpaperPath(pathZip);
                    ParallaxWallpaperUtils.applyParallaxWallpaper(activity);
                    if (material != null) {
                        StatisticsManager.logEventWithContext(getContext()
                                , "SettingParallaxClickEvent", material.name);
                    }
                }
            }
        } else if (status == STATUS_SETTING && v == settingText) {
            requestSetWallpaper();
        }
    }

    /**
     * Any HideEvent triggers a re-check; showDownloadedState moves to SETTING only when the cached
     * zip exists and is the current wallpaper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetParallaxWallpaperSuccess(HideEvent event) {
        showDownloadedState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with EventBus while attached so that HideEvent reaches
        // onSetParallaxWallpaperSuccess.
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
     * Stops when the available size is below 30. For example, -1 shows the no-SD-card toast, while
     * 10 shows the no-space dialog. On API 23 and up with an activity set, a missing
     * WRITE_EXTERNAL_STORAGE permission is requested with code 1 and this call ends without
     * downloading. A later tap retries once the permission is granted.
     */
    private void checkStorageAndDownload(String url, int loadingType) {

        if (AppCacheFileUtil.getSdCardAvailableSize() < 30) {
            if (AppCacheFileUtil.getSdCardAvailableSize() == -1) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showNoSpaceDialog();
            }
            return;
        }
        if (this.activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                startDownload(url, loadingType);
            }
        } else {
            startDownload(url, loadingType);
        }
    }

    /**
     * The activity takes precedence: once it is set, the fragment is not consulted. With neither
     * set, the result is false, and the listener callbacks that check it skip their view updates.
     */
    public boolean isHostActive() {
        if (activity != null) {
            return !activity.isFinishing();
        }

        if (fragment != null) {
            return fragment.isAdded();
        }
        return false;
    }


    /**
     * Only loading type 1 updates the views; other types are ignored. For example, 42 puts 42 into
     * the formatted label and sets the bar to 42.
     */
    private void updateProgress(int percentage, int loadingType) {
        switch (loadingType) {
            case 1:
                downloadText.setText(getResources().getString(R.string.str_downloading_with_progress, percentage));
                progressBar.setProgress(percentage);
                break;
        }
    }

    /**
     * Recomputes cacheFile from material, so material must be non-null; the only caller checks
     * this. An existing zip is applied right away with no download. Without a network a toast is
     * shown, mobile data first asks for confirmation, and any other network type downloads
     * directly. A null cacheFile or url shows the download-error toast.
     */
    private void startDownload(String url, final int loadingType) {
        cacheFile = getParallaxZipFile(material.id, material.name);
        if (cacheFile != null && url != null) {
            if (cacheFile.exists()) {
                if (activity != null) {
                    ParallaxWallpaperUtils.setWallpaperPath(cacheFile.getAbsolutePath());
                    ParallaxWallpaperUtils.applyParallaxWallpaper(activity);
                }
                StatisticsManager.logEventWithContext(getContext()
                        , "SettingParallaxClickEvent", material.name);
            } else if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType())) {
                    showMobileDownloadDialog(cacheFile.getAbsolutePath(), url, loadingType);
                } else {
                    downloadFile(cacheFile.getAbsolutePath(), url, loadingType);
                }
            } else {
                ToastHelper.showWarningRes(R.string.net_null);
            }

        } else {
            ToastHelper.showWarningRes(R.string.download_error);
        }
    }

    /**
     * Every button closes the dialog, but only the continue button starts the download.
     */
    private void showMobileDownloadDialog(final String filePath, final String url, final int loadingType) {
        BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));

        dialog.setTitle(R.string.data_network_continue_download_tip)
                .setCancelText(R.string.cancel_download)
                .setOkText(R.string.continue_download)
                .setCancelTextColor(0xFF999999)
                .setOkTextColor(0xFF333333);

        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1 is the dialog's "continue" button
                if (which == 1) {
                    downloadFile(filePath, url, loadingType);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The callback runs only when the cancel dialog invokes it, and it returns the view to
     * DOWNLOADED.
     */
    public void requestSetWallpaper() {
        ParallaxWallpaperUtils.showCancelDialog(activity, new MethodInvoke.Func() {
            @Override
            public Object invoke() {
                setViewStatus(STATUS_DOWNLOADED);
                return null;
            }
        });
    }

    /**
     * Each call creates a new listener. The listener reaches this view through getReferent and
     * skips all work when that returns null.
     */
    private void downloadFile(final String filePath, String url, final int loadingType) {
        FileLoader.instance.downloadFile(filePath, url, new ProgressDownloadListener(this, loadingType));
    }

    /**
     * new File never yields null, so a missing file leaves the current state as it was. This
     * overload does not set material, so after calling only this one, the download tap does
     * nothing. Unlike setData(ParallaxMaterial), SETTING here depends only on isCurrentWallpaper.
     */
    public void setData(String path) {
        cacheFile = new File(path);
        if (cacheFile != null) {
            if (cacheFile.exists()) {
                if (ParallaxWallpaperUtils.isCurrentWallpaper(cacheFile.getAbsolutePath())) {
                    setViewStatus(STATUS_SETTING);
                } else {
                    setViewStatus(STATUS_DOWNLOADED);
                }
            }
        } else {
            setViewStatus(STATUS_DOWNLOAD);
        }
    }

    /**
     * res must be non-null. For an existing zip, SETTING needs both isModeThreeActive(activity)
     * and isCurrentWallpaper, so the activity should be set first. The id, name and path are also
     * posted as a TripleStringEvent. For a missing zip, the view shows DOWNLOADING only while
     * FileLoader is already loading this resource URL; otherwise it shows DOWNLOAD.
     */
    public void setData(ParallaxMaterial res) {
        material = res;
        cacheFile = getParallaxZipFile(res.id, res.name);
        if (cacheFile != null) {
            if (cacheFile.exists()) {
                if (WallpaperUtils.isModeThreeActive(activity) && ParallaxWallpaperUtils.isCurrentWallpaper(cacheFile.getAbsolutePath())) {
                    setViewStatus(STATUS_SETTING);
                } else {
                    setViewStatus(STATUS_DOWNLOADED);
                }
                EventBus.getDefault().post(new TripleStringEvent(res.id, res.name, cacheFile.getAbsolutePath()));
            } else {
                if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                    if (FileLoader.instance.isLoading(res.resource)) {
                        //只有壁纸正在下载时才显示进度条
                        setViewStatus(STATUS_DOWNLOADING);
                        // Calls downloadFile with the same path and URL so that this view gets a
                        // listener of its own for the progress callbacks.
                        downloadFile(cacheFile.getAbsolutePath(), res.resource, 1);
                    } else {
                        setViewStatus(STATUS_DOWNLOAD);
                    }
                } else {
                    setViewStatus(STATUS_DOWNLOAD);
                    ToastHelper.showWarningRes(R.string.net_null);
                }
            }
        } else {
            setViewStatus(STATUS_DOWNLOAD);
        }
    }

    /**
     * Prefers an existing file named with the plain name. Otherwise it returns the MD5-named path,
     * which may not exist yet. For example, with id "7" and name "sea", bivw_sea_7.zip is returned
     * if present, and otherwise bivw_ followed by the MD5 of "sea" and _7.zip. It returns null
     * when the cache folder is missing or when id or name is null.
     */
    public static File getParallaxZipFile(String id, String name) {
        File fileFolder = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_3D_PARALLAX);
        if (fileFolder != null && fileFolder.exists() && id != null && name != null) {
            String oldPath = fileFolder.getAbsolutePath() + "/bivw_" + name + "_" + id + ".zip";
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                return oldFile;
            }
            String fileName = fileFolder.getAbsolutePath() + "/bivw_" + Md5Util.md5(name) + "_" + id + ".zip";
            return new File(fileName);
        }
        return null;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only state 0 changes the label text; any other value does nothing.
     */
    public void setProgressBarState(int state) {
        if (state != 1 && state == 0) {
            downloadText.setText(R.string.download_wallpaper);
        }
    }

    /**
     * Receives FileLoader callbacks for one download and forwards them to the host view, if it can
     * still be obtained.
     */
    private static class ProgressDownloadListener extends WeakHolder<ParallaxDownloadProgressBar> implements FileLoadingListener {

        int loadingType;

        public ProgressDownloadListener(ParallaxDownloadProgressBar host, int loadingType) {
            super(host);
            this.loadingType = loadingType;
        }

        @Override
        public void onLoadingStarted(String url) {
            ParallaxDownloadProgressBar host = getReferent();
            if (host != null) {
                if (loadingType == 1) {
                    // Clears the label background to colour 0 so the progress shows behind the
                    // text; setViewStatus(STATUS_DOWNLOAD) puts the background back.
                    host.downloadText.setBackgroundColor(0);
                }
                host.setViewStatus(STATUS_DOWNLOADING);
                host.updateProgress(0, loadingType);
            }
        }

        @Override
        public void onLoadingComplete(String uri, String filePath) {
            ParallaxDownloadProgressBar host = getReferent();
            // The completion event is posted even when the host is no longer active; only the
            // state change waits on isHostActive. host.cacheFile must be non-null at this point.
            if (host != null && host.cacheFile.getAbsolutePath() != null && host.material != null) {
                EventBus.getDefault().post(new TripleStringEvent(host.material.id, host.material.name, host.cacheFile.getAbsolutePath()));
                if (host.isHostActive()) {
                    DebugLog.logObject("下载素材完成");
                    host.setViewStatus(STATUS_DOWNLOADED);
                }
            }

        }

        @Override
        public void onLoadingFailed(String url, String msg) {
            ParallaxDownloadProgressBar host = getReferent();
            // A failure returns to DOWNLOAD, which restores the label, so the user can tap again.
            if (host != null && host.isHostActive() && host.material != null) {
                host.setViewStatus(STATUS_DOWNLOAD);
                ToastHelper.showWarningRes(R.string.download_error);
            }
        }

        @Override
        public void onLoadingProgressUpdate(String url, int percentage) {
            ParallaxDownloadProgressBar host = getReferent();
            if (host != null && host.isHostActive()) {
                DebugLog.logObject(percentage);
                host.updateProgress(percentage, loadingType);
            }
        }
    }

    /**
     * Acts only on WiFi, only when the zip is missing, and only when FileLoader is not already
     * loading this resource. material must be set whenever cacheFile is. The view changes state
     * later, when onLoadingStarted arrives.
     */
    public void autoDownloadOnWifi() {
        if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType()) && NetUtils.NetType.WIFI.equals(NetUtils.getNetType())) {
            if (cacheFile != null && !cacheFile.exists() && !FileLoader.instance.isLoading(material.resource)) {
                StatisticsManager.logEventWithContext(getContext()
                        , "ParallaxMaterialDownloadEvent", material.name);
                downloadFile(cacheFile.getAbsolutePath(), material.resource, 1);
            }
        }
    }

    public void setSrcPos(int cateId) {

    }

    public void setCateId(int cateId) {

    }

    public void setOnPreDownloadListener(OnPreDownloadListener listener) {

    }

    public interface OnPreDownloadListener {
        boolean onPreDownload(View view);
    }
}
