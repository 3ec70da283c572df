package com.yy.bivideowallpaper.preview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.video.ExtendedVideoPlayer;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;

/**
 * Description: 预览页的视频区域
 * <p>
 * Plays one looping video under a blurred cover. The cover fades out once the first frames render
 * (only on the selected page), taps go to OnMyClickListener, and a thin progress bar at the bottom
 * follows playback while the page's controls are shown.
 */
public class VideoPreviewLayout extends AbsPreviewAreaLayout implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Player states, numbered as the player reports them.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_AUTO_COMPLETE = 6;

    private SimpleDraweeView blurImage;
    private ViewGroup blurContainer;
    private ExtendedVideoPlayer player;
    private ProgressBar progressBar;
    private BaseFragment fragment;
    private GestureDetector gestureDetector;
    private OnMyClickListener clickListener;
    private IPlayVideo playVideo;
    private Animation fadeAnimation;
    private Moment moment;
    private MaterialItem materialItem;
    /**
     * 首帧渲染后是否淡出封面，只有当前选中页为true
     */
    private boolean animateOnRender = true;
    /**
     * Posted to the main handler, so it checks the views again when it runs.
     */
    private Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (blurContainer != null && fadeAnimation != null && blurContainer.getVisibility() == VISIBLE) {
                blurContainer.startAnimation(fadeAnimation);
            }
        }
    };

    public interface IPlayVideo {
        boolean shouldPlayVideo();

        void onVideoResume();
    }

    public interface OnMyClickListener {
        boolean onDoubleTap(MotionEvent event);

        boolean onSingleTap(MotionEvent event);
    }

    public VideoPreviewLayout(Context context) {
        this(context, null);
    }

    public VideoPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.video_preview_layout, this);
        blurImage = (SimpleDraweeView) findViewById(R.id.sdv_blur);
        blurContainer = (ViewGroup) findViewById(R.id.container_blur);
        player = (ExtendedVideoPlayer) findViewById(R.id.video_player);
        progressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
        player.setFillMode(2);
        player.setVideoPathErrorClickListener(this);
        player.setStandardVideoAllCallBack(this);
        player.setOnRenderingStartCallback(this);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);

        // Fades the cover from 0.9 to 0 alpha in 500 ms, then hides it.
        fadeAnimation = new AlphaAnimation(0.9f, 0.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blurContainer.clearAnimation();
                blurContainer.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnMyClickListener(OnMyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setIPlayVideo(IPlayVideo playVideo) {
        this.playVideo = playVideo;
    }

    /**
     * A downloaded file is played when it exists and is not empty, otherwise the preview URL, or
     * the full video URL when there is no preview URL.
     */
    public void setData(Moment moment) {
        this.moment = moment;
        this.materialItem = null;
        VideoBase videoBase = MomentVideoUtils.getVideoFromMoment(moment);
        if (videoBase == null) {
            loadVideo(null, null);
            return;
        }
        File file = DesktopDownloadProgressBar.getVideoFile(moment.sOldId, moment.lMomId + "", moment.sContent);
        if (file != null && file.exists() && file.length() > 0) {
            loadVideo(file.getAbsolutePath(), videoBase.sCoverUrl);
        } else {
            loadVideo(TextUtils.isEmpty(videoBase.sPreviewUrl) ? videoBase.sVideoUrl : videoBase.sPreviewUrl, videoBase.sCoverUrl);
        }
    }

    /**
     * Materials play their preview video, or the full video when there is no preview.
     */
    public void setData(MaterialItem item) {
        this.materialItem = item;
        this.moment = null;
        String url = TextUtils.isEmpty(item.videoPreviewUrl) ? item.videoUrl : item.videoPreviewUrl;
        String cover = TextUtils.isEmpty(item.videoCover) ? item.bi_img : item.videoCover;
        loadVideo(url, cover);
    }

    private void loadVideo(String url, String coverUrl) {
        FrescoImageLoader.loadImage(blurImage, coverUrl);
        // The cover shows until the first frames of this source render.
        blurContainer.clearAnimation();
        blurContainer.setVisibility(VISIBLE);
        progressBar.setProgress(0);

        SimpleDraweeView thumbImage = new SimpleDraweeView(getContext());
        FrescoImageLoader.loadImage(thumbImage, coverUrl);
        player.setThumbImageView(thumbImage);
        player.setUp(url, true, null, "");
        player.setLooping(true);
        player.setThumbPlay(true);
    }

    /**
     * Only the selected page fades its cover when frames render; a page that is no longer selected
     * shows its cover again.
     */
    public void setAnimateOnRender(boolean animate) {
        this.animateOnRender = animate;
        if (!animate) {
            TaskExecutor.getMainHandler().removeCallbacks(fadeRunnable);
            blurContainer.clearAnimation();
            blurContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Starts, resumes or restarts the video as its state requires, but only while the host says
     * the page may play. The 50 ms delay asks the host again when the start runs.
     */
    public void resumePlayback() {
        if (fragment != null && !fragment.isAdded()) {
            return;
        }
        switch (player.getCurrentState()) {
            case STATE_NORMAL:
            case STATE_AUTO_COMPLETE:
                TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playVideo != null && playVideo.shouldPlayVideo()) {
                            player.getStartButton().performClick();
                        }
                    }
                }, 50);
                break;
            case STATE_PAUSE:
                if (playVideo == null || playVideo.shouldPlayVideo()) {
                    player.onVideoResume();
                    if (animateOnRender) {
                        restartFadeAnimation();
                    }
                    if (playVideo != null) {
                        playVideo.onVideoResume();
                    }
                }
                break;
            default:
                // preparing or already playing
                break;
        }
    }

    /**
     * Shows the playback progress while the page's controls are visible.
     */
    public void applyProgressDrawable() {
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preview_video_progress_drawable));
    }

    /**
     * Hides the playback progress together with the page's controls.
     */
    public void clearProgressBarDrawable() {
        progressBar.setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void restartFadeAnimation() {
        // Removing first keeps repeated render starts from queuing more than one fade.
        TaskExecutor.getMainHandler().removeCallbacks(fadeRunnable);
        TaskExecutor.getMainHandler().post(fadeRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event first; a tap it hands to the click listener stops here.
        return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        // A page that may not play (not visible any more) pauses right away.
        if (playVideo != null) {
            if (playVideo.shouldPlayVideo()) {
                playVideo.onVideoResume();
            } else {
                player.onVideoPause();
            }
        }
    }

    @Override
    public void onRenderingStart() {
        if (animateOnRender) {
            restartFadeAnimation();
        }
    }

    @Override
    public void onProgress(String url, boolean isPlaying, int progress, int secProgress, int currentPosition, Object... objects) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        // Play statistics, for moments and for materials.
        if (moment != null && MomentVideoUtils.getVideoFromMoment(moment) != null) {
            StatisticsManager.logEventWithContent("MaterialPlayEvent", moment.sContent + "");
            LogUserActionRequest.send(moment.lMomId + "", moment.lMomId + "", "desktopPlay");
        } else if (materialItem != null) {
            StatisticsManager.logEventWithContent("MaterialPlayEvent", materialItem.videoName);
            LogUserActionRequest.send(materialItem.cateId, materialItem.desktopId, "desktopPlay");
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Reported only after the double-tap timeout, so one gesture never reaches both methods.
        return clickListener != null && clickListener.onSingleTap(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return clickListener != null && clickListener.onDoubleTap(event);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
        return false;
    }
}
