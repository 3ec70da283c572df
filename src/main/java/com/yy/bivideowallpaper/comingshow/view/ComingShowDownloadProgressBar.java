/*
 * Shows a download-then-apply control for one incoming-call video ("coming show"). setData
 * resolves the video and its cache file, and refreshViewStatus maps file presence, the currently
 * selected path and the network state onto four view states kept in viewStatus. Clicks are routed
 * by that state. State 0 downloads through startDownload and applyOrDownload, which check space,
 * storage permission and network type before handing FileLoader a DownloadListener2. State 2
 * applies the video through applyComingShow, and the contact button opens the contact list. The
 * listener drives progress, then moves the bar to state 2 or back to 0.
 */
package com.yy.bivideowallpaper.comingshow.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.NetUtils;
import com.dralavo.callcheckhelper.CallCheckHelper;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.contactlist.ContactListActivity;
import com.yy.bivideowallpaper.biz.contactlist.ParamContact;
import com.yy.bivideowallpaper.comingshow.ApplyPermissionActivity;
import com.yy.bivideowallpaper.comingshow.ComingShowItem;
import com.yy.bivideowallpaper.comingshow.ComingShowPagerFragment;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.TimeEvent;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.preview.view.PreviewAreaLayout;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Compound view that switches between a download button with progress and two setting buttons;
 * setFragment and setActivity must be called before clicks can download or apply.
 */
public class ComingShowDownloadProgressBar extends RelativeLayout implements View.OnClickListener {

    private TextView progressText;
    private ProgressBar progressBar;
    private TextView settingDefaultView;//设置为来电秀
    private ImageView settingContactView;//设置为联系人
    /**
     * Required by the download click, which returns early when it is null; download callbacks also
     * call isAdded on it before touching the UI.
     */
    private BaseFragment fragment;
    /**
     * Used for permission requests and for applying; with no activity, applying is skipped and
     * startDownload skips the storage permission check.
     */
    private Activity activity;
    private MomComment momComment ;
    private VideoBase videoBase;
    /**
     * Every click is gated on this value, and only setViewStatus writes it, so the field and the
     * visible buttons stay in step.
     */
    private int viewStatus = 0;//视图状态，0-下载，1-下载中，2-使用该来电秀，3-应用了该来电秀
    /**
     * Expected cache location of the downloaded video; null when getVideoFile cannot build a path
     * inside the cache directory.
     */
    private File videoFile;

    public ComingShowDownloadProgressBar (Context context) {
        this(context, null);
    }

    public ComingShowDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.coming_show_download_progressbar,this);

        progressText = findViewById(R.id.progressbar_text);
        progressBar = findViewById(R.id.progressbar);
        settingDefaultView = findViewById(R.id.setting_default_layout);
        settingContactView = findViewById(R.id.setting_contact_layout);

        progressText.setOnClickListener(this);
        settingDefaultView.setOnClickListener(this);
        settingContactView.setOnClickListener(this);
    }

    /**
     * Returns silently when the comment carries no video, leaving the previous comment, file and
     * state in place.
     */
    public void setData(MomComment momComment) {
        VideoBase video = MomentVideoUtils.getVideoFromComment(momComment);
        if (video == null) {
            return;
        }
        this.momComment = momComment;
        this.videoBase = video;
        videoFile = getVideoFile(this.momComment.tMoment.sOldId, this.momComment.tMoment.lMomId + "",
                momComment.tMoment.sContent);
        refreshViewStatus();
    }

    /**
     * Picks the view state in this order: file already cached, fixed built-in moment, no network,
     * download already running, and otherwise ready to download.
     */
    public void refreshViewStatus() {
        if (videoFile != null && momComment != null && momComment.tMoment != null) {
            // The currently selected video path; it is compared with this bar's file to tell
            // applied (3) from merely available (2).
            String path = ComingShowItem.getSelectedDefaultVideoPath();
            if (videoFile.exists()) {
                if (videoFile.getAbsolutePath().equals(path)) {
                    setViewStatus(3);
                } else {
                    setViewStatus(2);
                }
            } else if (momComment.tMoment.lMomId == 6553128941959317092l) {//默认震撼显示
                if (path == null || "android.resource://com.yy.bivideowallpaper/2131689487".equals(path)) {
                    setViewStatus(3);
                } else {
                    setViewStatus(2);
                }

            } else if (NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                setViewStatus(0);
                ToastHelper.showWarningRes(R.string.net_null);
            } else {
                // When the URL is already loading, the bar shows state 1 and calls
                // applyOrDownload, which issues downloadFile again with a fresh listener bound to
                // this bar; on mobile data without prior consent this shows the confirmation
                // dialog instead.
                if (FileLoader.instance.isLoading(videoBase.sVideoUrl)) {
                    setViewStatus(1);
                    applyOrDownload(videoBase.sVideoUrl);
                } else {
                    setViewStatus(0);
                }
            }
        } else {
            setViewStatus(0);
        }
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the download text reacts in state 0; taps on other views in that state fall through
        // to the later branches.
        if (viewStatus == 0 && v == progressText) {

            if (fragment == null || momComment == null || videoBase == null) {
                return;
            }

            // Inside the pager fragment a download starts only in preview mode, while any other
            // fragment downloads directly.
            if(fragment instanceof ComingShowPagerFragment) {
                if(fragment.isPreviewMode()) {
                    startDownload(videoBase.sVideoUrl);
                    StatisticsManager.logEventWithContent("ComingShowDownloadClick", momComment.tMoment.sContent);
                }
            } else {
                startDownload(videoBase.sVideoUrl);
                StatisticsManager.logEventWithContent("ComingShowDownloadClick", momComment.tMoment.sContent);
            }

        } else if (viewStatus == 2 && v == settingDefaultView) {

            // Uses the cached file if it exists and otherwise the fixed android.resource URI, so
            // applying never receives an empty path.
            if (activity != null) {
                String downloadPath = null;
                if (videoFile != null && videoFile.exists()) {//有文件就从该文件拿地址
                    downloadPath = videoFile.getAbsolutePath();
                }
                if (TextUtils.isEmpty(downloadPath)) {//如果无地址就使用默认的
                    downloadPath = "android.resource://com.yy.bivideowallpaper/2131689487";
                }
                if (momComment != null && momComment.tMoment != null) {
                    applyComingShow(activity, momComment.tMoment.lMomId, downloadPath);
                }
            }
            // The event is logged even when no activity is set and nothing was applied.
            if (momComment != null && momComment.tMoment != null) {
                StatisticsManager.logEventWithContent("SetComingShowMaterialEvent", momComment.tMoment.sContent);
            }

        } else if (v == settingContactView) {
            if (momComment != null && momComment.tMoment != null) {
                // On Android M and later without contact permission, this only requests it
                // (request code 112) and stops; the user has to tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 112);
                } else {
                    // Rebuilds the path rather than using videoFile, falling back to the fixed
                    // resource URI when the file is absent or no path can be built.
                    String downloadPath = buildVideoPath(momComment.tMoment.sOldId, momComment.tMoment.lMomId + "", momComment.tMoment.sContent);
                    if (downloadPath == null || !new File(downloadPath).exists()) {//有文件时就从该文件拿地址
                        downloadPath = "android.resource://com.yy.bivideowallpaper/2131689487";
                    }
                    ParamContact paramContact = new ParamContact.Builder()
                            .setOldId(momComment.tMoment.sOldId)
                            .setMomId(momComment.tMoment.lMomId)
                            .setVideoPath(downloadPath)
                            .build();
                    ContactListActivity.start(getContext(), paramContact);

                }
            }

        }
    }

    /**
     * State 0 shows the download text, 1 keeps the progress views with a transparent background, 2
     * shows the "set" buttons, and 3 shows them with the "already set" text and a dark background.
     * Any other value updates only the field.
     */
    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
        switch (viewStatus) {
            case 0://下载
                settingDefaultView.setVisibility(GONE);
                settingContactView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
                progressText.setText(R.string.str_download_and_coming_show_setting);
                progressText.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                break;
            case 1://下载中
                settingDefaultView.setVisibility(GONE);
                settingContactView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
                progressText.setBackgroundColor(0);
                break;
            case 2://使用该来电秀
                settingDefaultView.setVisibility(VISIBLE);
                settingContactView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                progressText.setVisibility(GONE);
                settingDefaultView.setText(getResources().getString(R.string.setting_default_coming_show));
                settingDefaultView.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                break;
            case 3://应用了该来电秀
                progressBar.setVisibility(GONE);
                progressText.setVisibility(GONE);
                settingDefaultView.setVisibility(VISIBLE);
                settingContactView.setVisibility(VISIBLE);
                settingDefaultView.setText(getResources().getString(R.string.str_coming_show_had_set));
                settingDefaultView.setBackgroundResource(R.drawable.bg_66000000_solid_5dp_corner);
                break;
        }
    }

    /**
     * A value of -1 is also below 30, so it is tested inside that branch and reported as no SD
     * card; any other value under 30 shows the no-space dialog.
     */
    private void startDownload(String videoUrl) {
        if (AppCacheFileUtil.getAvailableSpace() < 30) {
            if (AppCacheFileUtil.getAvailableSpace() == -1) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showNoSpaceDialog();
            }
            return;
        }

        // On Android M and later without write permission, this requests it with request code 1
        // and returns without downloading; the tap must be repeated once it is granted.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                applyOrDownload(videoUrl);
            }
        } else {
            applyOrDownload(videoUrl);
        }
    }

    /**
     * 文件已存在则直接应用该来电秀，否则下载视频
     */
    private void applyOrDownload(String downloadUrl) {
        // Recomputed here because the cache directory may not have existed when setData ran.
        videoFile = getVideoFile(momComment.tMoment.sOldId, momComment.tMoment.lMomId+"",
                momComment.tMoment.sContent);
        if (videoFile == null || downloadUrl == null) {
            ToastHelper.showWarningRes(R.string.download_error);
            return;
        }

        // A cached file is applied at once and logged, and the method returns, so no download is
        // started.
        if (videoFile.exists()) {
            if (momComment != null && momComment.tMoment != null) {
                if (activity != null) {
                    applyComingShow(activity, momComment.tMoment.lMomId, videoFile.getAbsolutePath());
                }
                StatisticsManager.logEventWithContext(getContext(), "SettingWallpaperClickEvent", momComment.tMoment.sContent + "_preview");
                LogUserActionRequest.send(momComment.tMoment.iBarId+"", momComment.tMoment.sOldId, "desktopSet");
                return;
            }
        }
        // No network only warns. Mobile data asks first unless the user already allowed it, and
        // any other network type downloads directly.
        if (NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            ToastHelper.showWarningRes(R.string.net_null);
        } else if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType())) {
            if (!PreviewAreaLayout.isVideoDataNetAllowed()) {
                confirmMobileDownload(videoFile.getAbsolutePath(), downloadUrl);
            } else {
                downloadFile(videoFile.getAbsolutePath(), downloadUrl);
            }
        }else {
            downloadFile(videoFile.getAbsolutePath(), downloadUrl);
        }
    }

    /**
     * 确认使用流量下载
     */
    private void confirmMobileDownload(final String path, final String url) {
        // The user's answer is stored through PreviewAreaLayout, so after one confirmation later
        // mobile downloads skip this dialog.
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setTitleText(R.string.data_network_continue_download_tip)
                .setCancelText(R.string.cancel_download)
                .setOkText(R.string.continue_download)
                .setCancelTextColor(0xff999999)
                .setOkTextColor(0xff333333);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                // A which of 1 enables mobile downloads and starts the download; any other value
                // stores the refusal. The dialog is dismissed either way.
                if (which == 1) {
                    PreviewAreaLayout.setVideoDataNetAllowed(true);
                    downloadFile(path, url);
                } else {
                    PreviewAreaLayout.setVideoDataNetAllowed(false);
                }
                dlg.dismiss();
            }
        });
        dialog.show();
    }

    private void showNoSpaceDialog() {
        // Non-cancelable dialog that offers only the cancel-side button, since the OK button is
        // hidden.
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setDialogCancelable(false)
                .setTitleText(R.string.no_enough_available_size)
                .setCancelText(getContext().getString(R.string.str_lovely_ok))
                .setCancelTextColor(0xff333333)
                .setOkVisibility(GONE)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Writes the same progress value into the formatted label and into the bar.
     */
    private void updateProgress(int progress) {
        progressText.setText(getContext().getString(R.string.str_downloading_with_progress, progress));
        progressBar.setProgress(progress);
    }

    /**
     * Constructed with a null target, so its callbacks can reach no bar; it only logs progress
     * values.
     */
    private static class ProgressListener extends WeakHolder<ComingShowDownloadProgressBar> implements FileLoadingListener {

        protected ProgressListener() {
            super(null);
        }

        @Override
        public void onLoadingComplete(String url, String filePath) {

        }

        @Override
        public void onLoadingFailed(String url, String filePath) {

        }

        @Override
        public void onLoadingProgressUpdate(String url, int progress) {
            DebugLog.logObject(progress);
        }

        @Override
        public void onLoadingStarted(String url) {

        }
    }

    /**
     * Each callback fetches the bar from the holder and does nothing when get() returns null.
     */
    private static class DownloadListener2 extends WeakHolder<ComingShowDownloadProgressBar> implements FileLoadingListener {

        public DownloadListener2(ComingShowDownloadProgressBar comingShowDownloadProgressBar) {
            super(comingShowDownloadProgressBar);
        }

        @Override
        public void onLoadingComplete(String url, String filePath) {
            ComingShowDownloadProgressBar bar = get();
            if (bar != null) {
                if (bar.momComment != null && bar.momComment.tMoment != null && bar.videoBase != null) {
                    // The completion event (moment id, downloaded path, cover URL) is posted
                    // before the UI check, so it is sent even if the fragment has been detached.
                    EventBus.getDefault().post(new TimeEvent(bar.momComment.tMoment.lMomId, filePath, bar.videoBase.sCoverUrl));
                }
                // UI changes happen only while the fragment is still added; on success the bar
                // moves to state 2, ready to apply.
                if (bar.fragment.isAdded()) {
                    DebugLog.logObject("下载素材完成");
                    bar.setViewStatus(2);
                }
            }

        }

        @Override
        public void onLoadingFailed(String url, String filePath) {
            ComingShowDownloadProgressBar bar = get();
            if (bar != null) {
                // On failure the bar returns to state 0 so the user can retry, and a warning is
                // shown.
                if (bar.fragment.isAdded() && bar.momComment != null) {
                    bar.setViewStatus(0);
                    ToastHelper.showWarningRes(R.string.download_error);
                }
            }
        }

        @Override
        public void onLoadingProgressUpdate(String url, int progress) {
            ComingShowDownloadProgressBar bar = get();
            if (bar != null) {
                if (bar.fragment.isAdded()) {
                    DebugLog.logObject(progress);
                    bar.updateProgress(progress);
                }
            }
        }

        @Override
        public void onLoadingStarted(String url) {
            ComingShowDownloadProgressBar bar = get();
            if (bar != null) {
                // Unlike the other callbacks, this one does not check the fragment before
                // switching to state 1 and resetting the text to 0.
                bar.setViewStatus(1);
                bar.updateProgress(0);
            }
        }
    }

    /**
     * A new listener is created on every call and is bound to this bar instance.
     */
    private void downloadFile(String path, String url) {
        FileLoader.instance.downloadFile(path, url, new DownloadListener2(this));
    }

    /**
     * Uses sOldId when it is non-empty and otherwise lMomId. For example, sOldId "", lMomId "42"
     * and sContent "rain" give <cache>/bivw_rain_42.mp4. Returns null when the cache directory is
     * null or missing, when id or sContent is null, or when the name resolves outside the cache.
     */
    public static File getVideoFile(String sOldId, String lMomId, String sContent) {
        String id = sOldId;
        if (TextUtils.isEmpty(id)) {
            id = lMomId;
        }
        File cache = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.COMING_SHOW_VIDEO);
        if (cache != null && cache.exists() && id != null && sContent != null) {
            String path = cache.getAbsolutePath() + "/" + "bivw_" + sContent + "_" + id + ".mp4";
            File file = new File(path);
            if (isInsideDir(cache, file)) {
                return file;
            }
        }
        return null;
    }

    /**
     * The separator is appended so that a sibling such as "/cache/x2" does not match the base
     * "/cache/x". A name like "../../a" in sContent canonicalizes outside the directory and yields
     * false, as does an IOException.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Builds the same name by the same rule as getVideoFile but returns the String; the apply path
     * uses videoFile and the contact path uses this, so both must resolve to the same file.
     */
    public static String buildVideoPath(String sOldId, String lMomId, String sContent) {
        String id = sOldId;
        if (TextUtils.isEmpty(id)) {
            id = lMomId;
        }
        File cache = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.COMING_SHOW_VIDEO);
        if (cache != null && cache.exists() && id != null && sContent != null) {
            String path = cache.getAbsolutePath() + "/" + "bivw_" + sContent + "_" + id + ".mp4";
            if (isInsideDir(cache, new File(path))) {
                return path;
            }
        }
        return null;
    }

    /**
     * If the main toggle is off, this asks to enable it. If prerequisites are missing, it launches
     * the permission screen with the video. Otherwise it saves the selection, starts the show
     * service, marks state 3 and posts a TimedStringEvent.
     */
    public void applyComingShow(Activity activity, long momId, String path) {
        if (activity != null) {
            if (!PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)) {
                showOpenComingShowDialog(activity, momId, path);
            } else {
                if (!ComingShowUtil.checkShowPrerequisites(activity)) {
                    // 检查相关权限
                    ApplyPermissionActivity.launchWithVideo(activity, 2,
                            momId, path);
                } else {
                    ComingShowItem.saveSelectedItem(momId, path);
                    CallCheckHelper.getInstance()
                            .startShowService(activity);
                    setViewStatus(3);
                    EventBus.getDefault().post(new TimedStringEvent(momId, path));
                    if (momComment != null && momComment.tMoment !=  null) {
                        StatisticsManager.logEventWithContent("SettingComingShowEvent", momComment.tMoment.sContent);
                    }
                }
            }
        }
    }

    /**
     * Returns without a dialog when the path is empty. A which of 1 repeats the prerequisite check
     * and the save sequence of applyComingShow without reading the toggle, so the two copies must
     * be changed together; the dialog is dismissed for every answer.
     */
    public void showOpenComingShowDialog(final Activity activity, final long momId, final String path) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        final BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setTitleText(getContext().getString(R.string.str_whether_open_coming_show))
                .setCancelText(R.string.cancel)
                .setOkText(R.string.ok)
                .setCancelTextColor(0xff333333)
                .setOkTextColor(0xff333333)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        if (which == 1) {

                            if (!ComingShowUtil.checkShowPrerequisites(activity)) {
                                ApplyPermissionActivity.launchWithVideo(activity, 2,
                                        momId, path);
                            } else {
                                ComingShowItem.saveSelectedItem(momId, path);
                                CallCheckHelper.getInstance()
                                        .startShowService(activity);
                                setViewStatus(3);
                                EventBus.getDefault().post(new TimedStringEvent(momId, path));
                                if (momComment != null && momComment.tMoment !=  null) {
                                    StatisticsManager.logEventWithContent("SettingComingShowEvent", momComment.tMoment.sContent);
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                }).show();
    }
}
