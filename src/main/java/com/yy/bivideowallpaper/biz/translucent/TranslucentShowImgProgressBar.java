/*
 * A compound view holding the download or apply button of the translucent-show preview, moving
 * through four states: not downloaded, saving, setting and preview. refreshStatus picks the state
 * from whether the image is cached and whether it matches the stored show path. onClick acts only
 * when the tapped view matches the current state: it fetches, copies into the cache and then
 * applies, applies, or asks to cancel. cacheFile is shared by these steps, and an EventBus
 * EnableEvent moves the view to preview once the file exists.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.SplashGate;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.EnableEvent;
import com.yy.bivideowallpaper.request.ReportVideoSetupRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslucentShowImgProgressBar extends RelativeLayout implements View.OnClickListener {
    /**
     * View states set by setViewStatus; onClick acts only when the tapped view matches the state.
     */
    private final static int STATE_UNDOWNLOAD = 0;

    private final static int STATE_PREVIEW = 3;
    private final static int STATE_SAVING = 2;
    private final static int STATE_SETTINGING = 1;
    /**
     * The local image for the current data: set by refreshStatus, replaced by the copy after a
     * successful save, and read by applySetting and the EnableEvent handler.
     */
    private File cacheFile;
    private Activity activity;
    private int state = STATE_UNDOWNLOAD;

    int srcPos = 0;
    private SimpleDraweeView coverView;

    private TextView progressText;
    private ProgressBar progressBar;
    private TextView actionText;

    private MomComment moment;
    private SkinWrap skin;
    private VideoBase video;
    private int cateId = 0;

    public TranslucentShowImgProgressBar(Context context) {
        this(context, null);
    }

    public TranslucentShowImgProgressBar(Context context, AttributeSet attrs) {
        // Registers on the EventBus at construction; onAttachedToWindow registers again if an
        // earlier detach unregistered it.
        super(context, attrs);
        EventBus.getDefault().register(this);
        RelativeLayout.inflate(context, R.layout.translucent_show_img_progressbar, this);
        progressText = (TextView) findViewById(R.id.progressbar_text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        actionText = (TextView) findViewById(R.id.setting_trans_layout);
        actionText.setOnClickListener(this);
        progressText.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
     * Looks the URL up with findCachedFile; when nothing is found it shows a warning toast and
     * returns null.
     */
    public static File getCoverFile(String imgUrl) {
        File coverFile = TranslucentImageCache.findCachedFile(imgUrl);
        if (coverFile == null) {
            ToastHelper.showWarning("图片获取异常，请重试");
        }
        return coverFile;
    }

    /**
     * Same contract as getCoverFile, but resolves through getCacheFile.
     */
    public static File getThumbCoverFile(String imgUrl) {
        File coverFile = TranslucentImageCache.getCacheFile(imgUrl);
        if (coverFile == null) {
            ToastHelper.showWarning("图片获取异常，请重试");
        }
        return coverFile;

    }


    private boolean hasSkin() {
        return skin != null;
    }

    private boolean hasMoment() {
        return moment != null && moment.tMoment != null;
    }

    private boolean isSelfMoment() {
        // True only when the moment's owner uid equals the logged-in uid.
        return hasMoment() && moment.tMoment.lUid == LoginCache.getCurrentUid();
    }

    private boolean hasVideo() {
        return video != null;
    }

    private void applySetting() {
        // When the splash gate refuses, nothing happens: no apply, no log, no report.
        if (!SplashGate.canShowSplash(this.activity)) return;
        if (activity != null) {
            String path = null;
            if (cacheFile != null && cacheFile.exists()) {
                path = cacheFile.getAbsolutePath();
            }
            if (!TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(path)) {
                    TranslucentShowHelper.applyImgPath(activity, path);
                    TranslucentShowHelper.applyQqWxTranslucent(activity);
                }
                // The log value is the path plus "_local" when neither skin nor moment is set,
                // otherwise "IMG_" plus the skin id, or else the moment id.
                if (!hasMoment() && !hasSkin()) {
                    StatisticsManager.logEventWithContext(getContext(), "SettingTranslucentShowClickEvent", path + "_local");
                } else {
                    String ext;
                    if (hasSkin()) {
                        ext = "IMG_" + String.valueOf(this.skin.lSkinId);
                    } else if (hasMoment()) {
                        ext = "IMG_" + String.valueOf(moment.tMoment.lMomId);
                    } else {
                        ext = "null";
                    }
                    StatisticsManager.logEventWithContext(getContext(), "SettingTranslucentShowClickEvent", ext);
                }
            }
        }
        if (isSelfMoment()) {
            StatisticsManager.onEvent("SelfWorksSetTranEvent");
        }
        // The report is sent whenever a skin or moment is set and the gate passed, even if
        // activity was null or no file was applied.
        if (hasMoment() || hasSkin()) {
            long id = 0;
            if (hasSkin()){
                id = this.skin.lSkinId;
            } else if (hasMoment()) {
                id = this.moment.tMoment.lMomId;
            }
            // A cateId of 0 or below is sent as 0; e.g. −1 becomes 0.
            ReportVideoSetupRequest request = new ReportVideoSetupRequest(id, 3,
                    this.srcPos, this.cateId > 0 ? this.cateId : 0
            );
            // Runs as a network-only task keyed by the request's hashCode.
            WupMaster.newTask(Integer.valueOf(request.hashCode()), request).execute(CachePolicy.ONLY_NET, null);
        }
    }

    /**
     * UNDOWNLOAD shows the progress bar and its text; the other three states hide both and show
     * actionText with their own label.
     */
    private void setViewStatus(int state) {
        this.state = state;
        switch (this.state) {
            case STATE_UNDOWNLOAD:
                actionText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(R.string.str_download_set_translucent_show);
                progressText.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                break;
            case STATE_SETTINGING:
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(R.string.str_setting_translucent_show_text);
                break;
            case STATE_SAVING:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(R.string.str_save_set_translucent_show);
                break;
            case STATE_PREVIEW:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(R.string.str_trans_current_set);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The skin cover wins over the video cover; with plain path data both are absent and url
        // stays null.
        String url = null;
        if (hasSkin()){
            url = skin.sCoverUrl;
        } else if (hasVideo()){
            url = video.sCoverUrl;
        }
        if (state == STATE_UNDOWNLOAD && progressText == v) {
            // The fetch runs only after setSdv supplied a cover view; without it a tap does
            // nothing.
            if (coverView != null) {
                TranslucentImageCache.getCachedFile(coverView,url);
                refreshStatus(url);
            }

        } else if (state == STATE_SETTINGING && v == actionText) {

            applySetting();

        } else if (state == STATE_SAVING && v == actionText) {

            // The found file is copied into the URL-keyed cache slot; on success cacheFile points
            // to the copy before applySetting uses it.
            final File copyFile = TranslucentImageCache.getCacheFileByUrl(url);
            TranslucentImageCache.copyFileAsync(cacheFile, copyFile, new TaskExecutor.Callback<Boolean>() {
                @Override
                public void onCallback(Boolean object) {
                    if (object) {
                        cacheFile = copyFile;
                        applySetting();
                    } else {
                        ToastHelper.showWarning("保存图片失败");
                    }

                }
            });
        } else if (state == STATE_PREVIEW && v == actionText) {
            // From PREVIEW, a tap asks whether to cancel the current show. On yes the callback
            // moves the state back to SETTINGING.
            requestStoragePermission();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetTranslucentShowSuccess(EnableEvent event) {
        // The event object is only checked for null; the state moves to PREVIEW only while
        // cacheFile exists.
        if (event != null && (cacheFile != null && cacheFile.exists())) {
            setViewStatus(STATE_PREVIEW);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setData(MomComment mom) {
        // When the comment holds no video, the method returns before storing the moment, so an
        // earlier moment stays set.
        video = MomentVideoUtils.getVideoFromComment(mom);
        if (video == null) {
            return;
        }
        this.moment = mom;
        refreshStatus(video.sCoverUrl);
    }

    public void setData(SkinWrap skin) {
        // The skin is stored even when null, which clears hasSkin.
        this.skin = skin;
        if (skin == null) {
            return;
        }
        refreshStatus(skin.sCoverUrl);
    }

    public void setSdv(SimpleDraweeView sdv) {
        this.coverView = sdv;
    }

    public void setSrcPos(int srcPos) {
        this.srcPos = srcPos;
    }

    public void setTranslucentShow(String path) {
        // The state becomes SAVING before the file check, so a missing file leaves SAVING with a
        // download-error toast.
        setViewStatus(STATE_SAVING);
        cacheFile = new File(path);
        if (cacheFile == null || !cacheFile.exists()) {
            ToastHelper.showWarningRes(R.string.download_error);
            return;
        }
        if (activity != null && !TextUtils.isEmpty(path)) {
            TranslucentShowHelper.applyImgPath(activity, path);
            TranslucentShowHelper.applyQqWxTranslucent(activity);
        }
        StatisticsManager.logEventWithContext(getContext(), "SettingTranslucentShowClickEvent", "");
    }

    public void setFragment(BaseFragment fragment) {
    }

    private void refreshStatus(String imgUrl) {
        // A string that is not a network URL is treated as a local path. A file at the expected
        // cache spot gives PREVIEW when it matches the stored show path, else SETTINGING. Failing
        // that, findCachedFile gives SAVING when a copy exists elsewhere, or UNDOWNLOAD.
        if (!UrlStringUtils.isNetworkUrl(imgUrl)) {
            cacheFile = new File(imgUrl);
        } else {
            cacheFile = TranslucentImageCache.getCacheFile(imgUrl);
        }
        if (cacheFile != null && cacheFile.exists()) {
            if (TranslucentShowHelper.isImgPathEqual(cacheFile.getAbsolutePath())) {
                setViewStatus(STATE_PREVIEW);
            } else {
                setViewStatus(STATE_SETTINGING);
            }
        } else {
            cacheFile = TranslucentImageCache.findCachedFile(imgUrl);
            if (cacheFile != null && cacheFile.exists()) {
                setViewStatus(STATE_SAVING);
            } else {
                setViewStatus(STATE_UNDOWNLOAD);
            }
        }
    }

    public void setData(String path) {
        refreshStatus(path);
    }

    public void requestStoragePermission() {
        // The callback only resets this view to SETTINGING; it changes neither cacheFile nor the
        // stored path.
        TranslucentShowHelper.confirmCancelShow(activity, new MethodInvoke.Func() {
            @Override
            public Object invoke() {
                setViewStatus(STATE_SETTINGING);
                return null;
            }
        });
    }
}
