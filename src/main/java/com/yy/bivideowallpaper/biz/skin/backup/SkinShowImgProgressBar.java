/*
 * Bottom control bar of the skin preview that decides whether the cover image is ready, shows the
 * matching button, and downloads, copies or applies it as an image skin on click. A caller sets
 * the activity and one source through a setData overload. loadCover resolves the cover to a file
 * and picks state 0 (download), 1 (ready), 2 (found outside the cache location, copy first) or 3
 * (already the current image). onClick acts on the status and which view was tapped. A SwitchEvent
 * on the event bus moves the bar to state 3 after a skin is set. Applying a skin also logs
 * statistics and, for a moment or skin wrap, sends a setup report to the server.
 */
package com.yy.bivideowallpaper.biz.skin.backup;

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
import com.yy.bivideowallpaper.biz.skin.SkinShowResourceCache;
import com.yy.bivideowallpaper.biz.skin.SkinShowHelper;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.SwitchEvent;
import com.yy.bivideowallpaper.request.ReportVideoSetupRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 换肤页面 底部控制板块
 */
public class SkinShowImgProgressBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Sent as the source position in the setup report.
     */
    int srcPos = 0; //用于上报统计数据
    /**
     * status holds 0–3 and is set only by setViewStatus; cateId is reported only when positive,
     * otherwise as 0.
     */
    private int status = 0, cateId = 0;
    private Activity activity;
    private MomComment moment;
    private SkinWrap skinWrap;
    private VideoBase video;
    private TextView actionText, downloadText;
    private ProgressBar progressBar;
    /**
     * Checked for existence before applying or entering state 3; replaced by the cache copy after
     * a successful state-2 copy.
     */
    private File coverFile;
    /**
     * Must be supplied through setSdv, or the download button does nothing.
     */
    private SimpleDraweeView coverView;

    public SkinShowImgProgressBar(Context context) {
        this(context, null);
    }

    public static File downloadCover(String sCoverUrl) {
        // Looks the URL up only with findCachedFile; on a miss it shows a warning toast and
        // returns null.
        File cacheFile = SkinShowResourceCache.findCachedFile(sCoverUrl);
        if (cacheFile == null) {
            ToastHelper.showWarning("图片获取异常，请重试");
        }
        return cacheFile;
    }

    /**
     * 获取相应的 SkinShowImg 文件
     */
    public static File fetchCover(String sCoverUrl) {
        // Uses getCacheFile instead of findCachedFile, with the same toast and null on a miss.
        File cacheFile = SkinShowResourceCache.getCacheFile(sCoverUrl);
        if (cacheFile == null) {
            ToastHelper.showWarning("图片获取异常，请重试");
        }
        return cacheFile;
    }

    public SkinShowImgProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers at construction; onAttachedToWindow registers again only when not registered,
        // for example after a detach unregistered it, so a reattached bar still receives
        // SwitchEvent.
        EventBus.getDefault().register(this);
        RelativeLayout.inflate(context, R.layout.skin_show_img_progressbar, this);
        downloadText = (TextView) findViewById(R.id.progressbar_text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        actionText = (TextView) findViewById(R.id.setting_trans_layout);
        actionText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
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

    private boolean hasMoment() {
        // A moment counts only with its inner tMoment present, since statistics and the report
        // read tMoment.lMomId.
        return moment != null && moment.tMoment != null;
    }

    private boolean hasSkinWrap() {
        return skinWrap != null;
    }

    private boolean hasVideo() {
        return video != null;
    }

    /**
     * 应用当前图片换肤并上报设置统计
     */
    private void applySkinShow() {
        // When SplashGate refuses for this activity, nothing runs at all, not even statistics or
        // the report.
        if (!SplashGate.canShowSplash(activity)) {
            return;
        }
        if (activity != null) {
            // A missing cover file skips the skin and click statistics, but not the self-works
            // event or the setup report below.
            String redirectPath = coverFile != null && coverFile.exists()
                    ? coverFile.getAbsolutePath() : null;

            if (!TextUtils.isEmpty(redirectPath)) {
                if (!TextUtils.isEmpty(redirectPath)) {
                    SkinShowHelper.applyImageSkin(activity, redirectPath);
                    SkinShowHelper.promptQqWxSetup(activity);
                }
                // The skin wrap id wins in the label, so skin 42 logs "IMG_42"; a cover with
                // neither source logs its path plus "_local".
                if (hasMoment() || hasSkinWrap()) {
                    String statPath = "null";
                    if (hasSkinWrap()) {
                        statPath = "IMG_" + skinWrap.lSkinId;
                    } else if (hasMoment()) {
                        statPath = "IMG_" + moment.tMoment.lMomId;
                    }

                    StatisticsManager.logEventWithContext(getContext(), "SettingSkinShowClickEvent", statPath);
                } else {
                    StatisticsManager.logEventWithContext(getContext(), "SettingSkinShowClickEvent",
                            redirectPath + "_local");
                }
            }
        }
        // Logged when the moment's author uid equals the logged-in uid.
        if (isOwnMoment()) {
            StatisticsManager.onEvent("SelfWorksSetTranEvent");
        }

        // Uses the same id priority as the statistics label, and a cateId of 0 or below is sent as
        // 0.
        if (hasMoment() || hasSkinWrap()) {
            long momentId = 0;
            if (hasSkinWrap()) {
                momentId = skinWrap.lSkinId;
            } else if (hasMoment()) {
                momentId = moment.tMoment.lMomId;
            }

            int i = 0;
            if (cateId > 0) {
                i = cateId;
            }

            ReportVideoSetupRequest request = new ReportVideoSetupRequest(momentId, 3, srcPos, i);
            // Sent with the request's hash code as its id, network-only cache policy and no
            // callback.
            WupMaster.newRequest(request.hashCode(), request).start(CachePolicy.ONLY_NET, null);
        }
    }

    private boolean isOwnMoment() {
        return hasMoment() &&
                moment.tMoment.lUid == LoginCache.getCurrentUid();
    }

    private void loadCover(String sCoverUrl) {
        // Non-http strings are taken as local paths. A file at the cache location gives state 3 if
        // it is the current skin image, else 1. Otherwise findCachedFile is tried, giving 2 when
        // found and 0 when not.
        if (!UrlStringUtils.isHttpUrl(sCoverUrl)) {
            coverFile = new File(sCoverUrl);
        } else {
            coverFile = SkinShowResourceCache.getCacheFile(sCoverUrl);
        }
        if (coverFile != null && coverFile.exists()) {
            if (SkinShowHelper.isCurrentImage(coverFile.getAbsolutePath())) {
                setViewStatus(3);
            } else {
                setViewStatus(1);
            }
        } else {
            coverFile = SkinShowResourceCache.findCachedFile(sCoverUrl);
            if (coverFile != null && coverFile.exists()) {
                setViewStatus(2);
            } else {
                setViewStatus(0);
            }
        }
    }

    /**
     * 设置各个状态下，当前View 的显示情况
     */
    private void setViewStatus(int status) {
        // Stored before the switch, so an unknown value changes what onClick does while leaving
        // the views as they were.
        this.status = status;
        switch (status) {
            case 0: // 文件下载准备保存
                actionText.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                downloadText.setVisibility(VISIBLE);
                downloadText.setText(R.string.str_download_set_skin_show);
                downloadText.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                break;
            case 1: //文件下载成功，可以处理换肤的问题
                progressBar.setVisibility(GONE);
                downloadText.setVisibility(GONE);
                actionText.setVisibility(VISIBLE);
                actionText.setText(R.string.str_setting_skin_show_text);
                break;
            case 2: // 文件下载完成后，未被选定
                downloadText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                actionText.setVisibility(VISIBLE);
                actionText.setText(R.string.str_save_set_skin_show);
                break;
            // Image is already the current skin; a tap on the action text goes to
            // showSettingState.
            case 3:
                downloadText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                actionText.setVisibility(VISIBLE);
                actionText.setText(R.string.str_trans_current_set);
                break;
            default:
                break;
        }
    }


    /**
     * 资源文件可以加载的情况下的处理方法 : 1. 资源下载准备； 2. 图片加载处理等
     */
    @Override
    public void onClick(View v) {
        // Skin wrap URL is preferred over the video's; with a path-only source coverUrl stays
        // null.
        String coverUrl = null;
        if (hasSkinWrap()) {
            coverUrl = skinWrap.sCoverUrl;
        } else if (hasVideo()) {
            coverUrl = video.sCoverUrl;
        }

        if (status == 0 && downloadText == v) { // 开始下载的情况下
            // Downloading starts only when a cover URL exists and a drawee view was supplied
            // through setSdv; otherwise the click does nothing.
            if (coverView != null && coverUrl != null) {
                // loadCover runs right after the fetch call to pick the state again from the
                // cache.
                SkinShowResourceCache.getOrFetchCachedFile(coverView, coverUrl);
                loadCover(coverUrl);
            }
        } else if (status == 1 && v == actionText) { // 文件准备好，相应换肤操作
            applySkinShow();
        } else if (status == 2 && v == actionText) { // 先复制到缓存文件，再换肤
            // The found file is copied to the URL's cache location asynchronously. Only on success
            // is coverFile switched to the copy and the skin applied, so a later loadCover finds
            // it at the cache path.
            final File cacheFile = SkinShowResourceCache.getCacheFileByUrl(coverUrl);
            SkinShowResourceCache.copyFileAsync(coverFile, cacheFile, new TaskExecutor.Callback<Boolean>() {
                @Override
                public void onCallback(Boolean success) {
                    if (success) {
                        coverFile = cacheFile; // 更换新的资源文件
                        applySkinShow();
                    } else {
                        ToastHelper.showWarning("保存图片失败");
                    }
                }
            });
        } else if (status == 3 && v == actionText) {
            showSettingState(); // 已经设置
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetSkinShowSuccess(SwitchEvent event) {
        if (event == null) {
            return;
        }
        // Any non-null SwitchEvent marks this bar current when its cover file exists, whatever
        // image was set.
        if (coverFile != null && coverFile.exists()) {
            setViewStatus(3);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setData(MomComment moment) {
        // With no video in the comment, video becomes null but the moment is not stored and the
        // state stays unchanged.
        video = MomentVideoUtils.getVideoFromComment(moment);
        if (video == null) return;
        this.moment = moment;
        loadCover(video.sCoverUrl);
    }

    public void setSdv(SimpleDraweeView sdv) {
        this.coverView = sdv;
    }

    /**
     * 设置换肤操作 : 适用场景 (1). 资源文件路径获取；（2). 换肤操作设置
     */
    public void setSkinShow(String path) {
        // State becomes 2 before the file check, so a missing file leaves the bar in state 2 with
        // a download-error toast.
        setViewStatus(2);
        coverFile = new File(path);
        if (coverFile != null && coverFile.exists()) {
            if (activity != null && !TextUtils.isEmpty(path)) {
                SkinShowHelper.applyImageSkin(activity, path);
                SkinShowHelper.promptQqWxSetup(activity);
            }
            StatisticsManager.logEventWithContext(getContext(), "SettingSkinShowClickEvent", "");
        } else {
            ToastHelper.showWarningRes(R.string.download_error);
        }
    }

    public void setSrcPos(int srcPos) {
        this.srcPos = srcPos;
    }

    public void setData(String path) {
        loadCover(path);
    }

    /**
     * 已设置状态下点击的处理，回调后恢复为可设置状态
     */
    public void showSettingState() {
        // The bar returns to state 1 only when the cancel dialog calls back.
        SkinShowHelper.confirmCancelSkin(activity, new MethodInvoke.Func() {
            @Override
            public Object invoke() {
                setViewStatus(1);
                return null;
            }
        });
    }

    public void setFragment(BaseFragment fragment) {
    }

    public void setData(SkinWrap skinWrap) {
        // Assigned before the null check, so null clears an earlier skin wrap without changing the
        // state.
        this.skinWrap = skinWrap;
        if (skinWrap == null) return;
        loadCover(skinWrap.sCoverUrl);
    }
}
