/*
 * Shows a video parsed from a pasted link and lets the user download it. The video plays in a
 * square, screen-wide player. A tap on the progress bar checks the link, free space and network,
 * then hands the bean to the shared VideoDownloader singleton. The activity registers itself as
 * that singleton's loading listener, so start, progress, failure and completion come back through
 * the VideoLoadingListener callbacks, each filtered to its own bean. On completion the file is
 * checked and the user is sent on to trimming or posting, and onDestroy clears the listener again.
 */
package com.yy.bivideowallpaper.biz.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.ixtebex.lang.utils.NetUtils;
import com.dralavo.imageselector.loader.LocalResource;
import com.video.yplayer.YVideoManager;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.common.video.ExtendedVideoPlayer;
import com.yy.bivideowallpaper.ebevent.RefreshEvent;
import com.yy.bivideowallpaper.postvideo.TrimVideoActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.util.VideoCheckTask;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ParseVideoDownloadProgressBar;
import com.yy.bivideowallpaper.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class ParseVideoResultActivity extends BaseActivity implements VideoDownloader.VideoLoadingListener, View.OnClickListener {

    private ParseVideoDownloadProgressBar mDownloadProgressBar;
    private TextView mRunInBackgroundTv;

    private ViewGroup mVideoLayout;
    private ExtendedVideoPlayer mVideoPlayer;

    private BiAlertDialog mGiveUpDialog;
    private ExtLinkVideoBean mVideoBean;
    private int mParseLinkSource;

    /**
     * Both extras are read back in initData; the bean must be present, because initData
     * dereferences it with no null check.
     */
    public static void start(Context context, ExtLinkVideoBean bean, int type) {
        Intent i = new Intent(context, ParseVideoResultActivity.class);
        i.putExtra("ext_video", bean);
        i.putExtra("ext_parse_link_source", type);
        context.startActivity(i);
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parse_result);
        mDownloadProgressBar = (ParseVideoDownloadProgressBar) findViewAs(R.id.download_progressbar);
        mRunInBackgroundTv = (TextView) findViewAs(R.id.tv_run_in_background);

        mVideoLayout = (ViewGroup) findViewAs(R.id.video_layout);
        mVideoPlayer = (ExtendedVideoPlayer) findViewAs(R.id.video_player);

        // square video area as wide as the screen
        int width = getResources().getDisplayMetrics().widthPixels;
        mVideoLayout.getLayoutParams().width = width;
        mVideoLayout.getLayoutParams().height = width;
        mVideoLayout.requestLayout();
        mRunInBackgroundTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        applyStatusBar(true, false);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing "ext_video" extra leaves this null, and the next line then throws. Clicking
        // the start button starts playback as soon as the screen opens.
        mVideoBean = (ExtLinkVideoBean) getIntent().getSerializableExtra("ext_video");
        mVideoPlayer.setUp(mVideoBean.mVideoUrl, false);
        mVideoPlayer.getStartButton().performClick();

        // Without the extra the source defaults to the H5 source, which onVideoChecked later turns
        // into 1.
        mParseLinkSource = getIntent().getIntExtra("ext_parse_link_source", AppConstants.PARSE_LINK_SOURCE_H5);
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        mDownloadProgressBar.setOnClickListener(this);
        // This replaces any earlier loading listener on the singleton; while it is set, the
        // downloader's main-activity listener gets no callbacks.
        VideoDownloader.instance.setLoadingListener(this);

        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        mRunInBackgroundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; the singleton and FileLoader keep the download running,
                // and a RefreshEvent is posted on the default EventBus first.
                EventBus.getDefault().post(new RefreshEvent());
                finish();
                StatisticsManager.onEvent("PasteLinkVideoDownloadBg");
            }
        });
    }

    /**
     * onLoadingStarted makes the background link visible and failure or completion hides it, so
     * its visibility works as the "download in progress" test. In that case the user is asked
     * first, and index 1 cancels the download and deletes the partial file. The dialog is kept in
     * mGiveUpDialog so the failure and completion callbacks can dismiss it.
     */
    private void confirmExit() {
        if (mRunInBackgroundTv.getVisibility() == View.VISIBLE) {
            mGiveUpDialog = DialogUtils.createDialog(ParseVideoResultActivity.this, null, getString(R.string.str_give_up_download_video_tips), getString(R.string.cancel), getString(R.string.str_give_up), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int selectedIndex) {
                    if (selectedIndex == 1) {
                        VideoDownloader.instance.removeFromVideoLoadingList(mVideoBean, true);
                        finish();
                    }
                }
            });

        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and the first problem ends the tap: already downloading, not an
        // http or https URL, too little space, then network type. On mobile data the download
        // starts only if the dialog returns which == 1. On Wi-Fi it starts at once. With no
        // network a toast is shown, and any other type does nothing.
        if (v == mDownloadProgressBar) {
            if (VideoDownloader.instance.isDownloading(mVideoBean)) {
                ToastHelper.showTip(R.string.videos_are_downloading);
                return;
            }

            if (!URLUtil.isNetworkUrl(mVideoBean.mVideoUrl)) {
                ToastHelper.showToast(R.string.str_no_support_video_link_tips);
                return;
            }

            if (!mDownloadProgressBar.checkAvailableSpace())
                return;

            switch (NetUtils.getNetworkType()) {
                case NULL:
                    ToastHelper.showToast(R.string.str_no_network_tips);
                    break;
                case MOBILE:
                    DialogUtils.showContinueDownloadDialog(ParseVideoResultActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 1) {
                                StatisticsManager.onEvent("PasteLinkVideoStartDownload");
                                VideoDownloader.instance.addVideoToLoadingList(mVideoBean);
                            }
                        }
                    });
                    break;
                case WIFI:
                    StatisticsManager.onEvent("PasteLinkVideoStartDownload");
                    VideoDownloader.instance.addVideoToLoadingList(mVideoBean);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback through the shared video manager each time the activity leaves the
        // foreground.
        YVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YVideoPlayer.B();
        // Clearing the listener stops the singleton from calling into a destroyed activity; later
        // events go to the main-activity listener, if one is set.
        VideoDownloader.instance.setLoadingListener(null);
    }

    @Override
    public void onLoadingStarted(ExtLinkVideoBean videoBean) {
        // The singleton reports every download, so each callback acts only when the bean equals
        // the one shown here.
        if (isCurrentVideo(videoBean)) {
            mDownloadProgressBar.resetTextStyle();
            mRunInBackgroundTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingProgressUpdate(ExtLinkVideoBean videoBean, int progress) {
        if (isCurrentVideo(videoBean)) {
            mDownloadProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onLoadingFailed(ExtLinkVideoBean videoBean, String failedMsg) {
        if (isCurrentVideo(videoBean)) {
            if (mGiveUpDialog != null)
                mGiveUpDialog.dismiss();

            // The failed entry leaves the loading list and its partial file is deleted, so a new
            // tap is not refused by the "already downloading" check.
            VideoDownloader.instance.removeFromVideoLoadingList(videoBean, true);
            mDownloadProgressBar.showDownloadError();
            mRunInBackgroundTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(ExtLinkVideoBean videoBean, String path) {
        if (isCurrentVideo(videoBean)) {
            if (mGiveUpDialog != null)
                mGiveUpDialog.dismiss();

            // A progress view covers the check; the callback hides it and passes the result on to
            // onVideoChecked.
            showProgressView();
            final LocalResource res = new LocalResource();
            res.path = path;
            VideoCheckTask task = new VideoCheckTask(ParseVideoResultActivity.this, res);
            task.setOnCallback(new VideoCheckTask.OnCallback() {
                @Override
                public void onCheckedSuccess(LocalResource result, boolean isLegal) {
                    hideProgressView();
                    onVideoChecked(result, isLegal);
                }
            });
            task.check();
            mRunInBackgroundTv.setVisibility(View.GONE);
        }
    }

    private boolean isCurrentVideo(ExtLinkVideoBean videoBean) {
        // This depends on ExtLinkVideoBean.equals, because the downloader passes its own copy of
        // the bean, not this instance.
        return mVideoBean != null && mVideoBean.equals(videoBean);
    }

    /**
     * A legal file goes to trimming with its duration, and any other file goes straight to
     * posting. Both get 1 for the H5 source and 2 otherwise, so the default source gives 1. A null
     * result only shows an error and keeps the screen open.
     */
    private void onVideoChecked(LocalResource res, boolean isLegal) {
        if (res != null) {
            if (isLegal)
                TrimVideoActivity.start(ParseVideoResultActivity.this, res.path, res.durationMs, mParseLinkSource != AppConstants.PARSE_LINK_SOURCE_H5 ? 2 : 1);
            else
                MomentPostActivity.launch(ParseVideoResultActivity.this, res.path, mParseLinkSource != AppConstants.PARSE_LINK_SOURCE_H5 ? 2 : 1);

            EventBus.getDefault().post(new RefreshEvent());
            finish();
        } else {
            ToastHelper.showToast(R.string.video_parsing_error);
        }
    }
}
