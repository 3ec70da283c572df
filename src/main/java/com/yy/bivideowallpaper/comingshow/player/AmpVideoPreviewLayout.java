/*
 * Shows one Moment's video with a blurred cover image layered over the player until the first
 * frame renders. setData or setDataFromSource picks a downloaded local file when one exists and is
 * non-empty, otherwise a remote preview or video URL, and hands it to the embedded
 * ExtendedAndroidMediaPlayer through loadVideo. Player callbacks arrive through the inherited
 * listener methods: onPrepared starts the default ringtone and may pause at once, and
 * onRenderingStart posts a fade whose end hides the blur layer. Touches go first to a
 * GestureDetector, which passes single and double taps to an optional OnMyClickListener.
 * togglePlayback and pausePlayback drive the video and the ringtone together.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.RingtonePlayer;
import com.yy.bivideowallpaper.comingshow.view.ComingShowDownloadProgressBar;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;

public class AmpVideoPreviewLayout extends AmpAbsPreviewAreaLayout implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * The container is what fades and gets hidden; the image inside it only receives the cover
     * picture.
     */
    private SimpleDraweeView blurImage;
    private ViewGroup blurContainer;
    private ExtendedAndroidMediaPlayer player;
    private Moment moment;
    private GestureDetector gestureDetector;
    private OnMyClickListener clickListener;
    /**
     * Asked whether playback is allowed. When it is null, onPrepared never pauses and the delayed
     * start in togglePlayback never fires.
     */
    private IPlayVideo playVideo;
    private Animation fadeAnimation;
    /**
     * Runs on the main handler, and because it is one shared instance, removing it cancels a fade
     * that is queued but not yet started.
     */
    private Runnable startAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (blurContainer != null && fadeAnimation != null) {
                blurContainer.startAnimation(fadeAnimation);
            }
        }
    };

    private long lastPlayTime;

    public AmpVideoPreviewLayout(Context context) {
        // Delegates to the two-argument constructor, where the layout is inflated and the player
        // is wired.
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("dispatchTouchEvent ", "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.e("dispatchTouchEvent ", "ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("dispatchTouchEvent ", "ACTION_MOVE");
                break;
        }
        // The detector sees every event first. When it returns true, super.dispatchTouchEvent is
        // skipped and child views, the player included, do not receive that event.
        return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        // Statistics are sent only when the Moment has a video, and the moment id is passed for
        // both id arguments.
        VideoBase videoBase = MomentVideoUtils.getVideoFromMoment(moment);
        if (videoBase != null) {
            StatisticsManager.logEventWithContent("MaterialPlayEvent", moment.sContent + "");
            LogUserActionRequest.send(moment.lMomId + "", moment.lMomId + "", "desktopPlay");
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        Log.e("dispatchTouchEvent ", "onDoubleTap");
        // A double tap counts as handled only when a listener exists and returns true, and only
        // then is that touch withheld from the children.
        return clickListener != null && clickListener.onDoubleTap(event);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        Log.e("dispatchTouchEvent ", "onDoubleTapEvent");
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        Log.e("dispatchTouchEvent ", "onDown");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        Log.e("dispatchTouchEvent ", "onLongPress");
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        // The ringtone starts on every prepare, before the check below, so a page that should not
        // play has both stopped again by pausePlayback.
        RingtonePlayer.getInstance().playDefaultRingtone(getContext());
        if (playVideo != null) {
            if (!playVideo.shouldPlayVideo()) {
                pausePlayback();
            }
        }
        String message = "onPrepared url:" + url;
    }

    @Override
    public void onRenderingStart() {
        // autoPlayOnRender, set through showBlurLayer, decides whether the first rendered frame
        // fades the cover. When it is false, the cover stays until hideBlurLayer is called.
        if (autoPlayOnRender) {
            restartFadeAnimation();
        }
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float v, float v1) {
        Log.e("dispatchTouchEvent ", "onScroll");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        Log.e("dispatchTouchEvent ", "onShowPress");
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        Log.e("dispatchTouchEvent ", "onSingleTapConfirmed");
        // The confirmed callback is used because, with a double-tap listener registered, it fires
        // only once a second tap is ruled out.
        return clickListener != null && clickListener.onSingleTap(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        Log.e("dispatchTouchEvent ", "onSingleTapUp");
        return false;
    }

    /**
     * Behaves like setDataFromSource with any source other than 1. A non-empty local file at the
     * desktop download location wins; otherwise sPreviewUrl is used, or sVideoUrl when the preview
     * URL is empty. A Moment without a video sets up the player with a null URL and cover.
     */
    public void setData(Moment moment) {
        this.moment = moment;
        VideoBase videoBase = MomentVideoUtils.getVideoFromMoment(this.moment);
        if (videoBase != null) {
            File file = DesktopDownloadProgressBar.getVideoFile(moment.sOldId, moment.lMomId + "", moment.sContent);
            if (file != null && file.exists() && file.length() > 0) {
                loadVideo(file.getAbsolutePath(), videoBase.sCoverUrl, "");
            } else {
                loadVideo(TextUtils.isEmpty(videoBase.sPreviewUrl) ? videoBase.sVideoUrl : videoBase.sPreviewUrl, videoBase.sCoverUrl, "");
            }
        } else {
            loadVideo(null, null, "");
        }
    }

    public void setIPlayVideo(IPlayVideo iPlayVideo) {
        this.playVideo = iPlayVideo;
    }

    public void setOnMyClickListener(OnMyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setVolume(float volum) {
        if (player != null) {
            player.setVolume(volum);
        }
    }

    public interface IPlayVideo {
        boolean shouldPlayVideo();
    }

    public interface OnMyClickListener {
        boolean onDoubleTap(MotionEvent event);

        boolean onSingleTap(MotionEvent event);
    }

    public AmpVideoPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before the findViewById calls. The player is then given fill
        // mode 2, and this layout becomes its path-error, standard and rendering-start listener.
        RelativeLayout.inflate(context, R.layout.video_amp_preview_layout, this);
        blurImage = (SimpleDraweeView) findViewById(R.id.sdv_blur);
        blurContainer = (ViewGroup) findViewById(R.id.container_blur);
        player = (ExtendedAndroidMediaPlayer) findViewById(R.id.video_player);
        player.setFillMode(2);
        player.setVideoPathErrorClickListener(this);
        player.setStandardVideoAllCallBack(this);
        player.setOnRenderingStartCallback(this);
        gestureDetector = new GestureDetector(context, this);
        // Registering the double-tap listener is what makes onSingleTapConfirmed wait until a
        // second tap is ruled out.
        gestureDetector.setOnDoubleTapListener(this);

        // Fades the blur container from 0.9 to transparent over 500 ms. Because fillAfter is
        // false, hideBlurLayer in onAnimationEnd is what actually removes the cover.
        fadeAnimation = new AlphaAnimation(0.9f, 0.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setFillAfter(false);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideBlurLayer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void restartFadeAnimation() {
        // Removing first keeps at most one fade queued when rendering starts repeatedly.
        TaskExecutor.getMainHandler().removeCallbacks(startAnimationRunnable);
        TaskExecutor.getMainHandler().post(startAnimationRunnable);
    }

    /**
     * Only the selected page runs its cover fade; a page that is left stops a pending or running
     * fade.
     */
    public void setEffectAnimating(boolean animating) {
        // Passing true does nothing; a fade only starts through onRenderingStart or
        // restartFadeAnimation.
        if (!animating) {
            TaskExecutor.getMainHandler().removeCallbacks(startAnimationRunnable);
            blurContainer.clearAnimation();
        }
    }

    public void pausePlayback() {
        // The ringtone is paused before the video, so if the ringtone throws, the video pause is
        // skipped; the exception is only printed.
        try {
            RingtonePlayer.getInstance().pause();
            player.onVideoPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void togglePlayback() {
        int currentState = player.getCurrentState();
        switch (currentState) {
            // From the idle state the start button is clicked after 50 ms, and only if playVideo
            // is set and still allows playback at that moment.
            case AbsAndroidMediaPlayer.CURRENT_STATE_NORMAL:
                TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playVideo != null && playVideo.shouldPlayVideo()) {
                            player.getStartButton().performClick();
                            lastPlayTime = System.currentTimeMillis();
                        }
                    }
                }, 50);
                break;
            case AbsAndroidMediaPlayer.CURRENT_STATE_PREPARING:
            case AbsAndroidMediaPlayer.CURRENT_STATE_PLAYING:
            case AbsAndroidMediaPlayer.CURRENT_STATE_PLAYING_BUFFERING_START:
                // already preparing or playing
                break;
            // A paused video resumes together with the ringtone, under the same catch-and-print
            // handling as pausePlayback.
            case AbsAndroidMediaPlayer.CURRENT_STATE_PAUSE:
                try {
                    RingtonePlayer.getInstance().start();
                    player.onVideoResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After completion the start button restarts playback without the playVideo check used
            // for the idle state.
            case AbsAndroidMediaPlayer.CURRENT_STATE_AUTO_COMPLETE:
                player.getStartButton().performClick();
                break;
            default:
                break;
        }
    }

    public void setDataFromSource(Moment moment, int source) {
        this.moment = moment;
        VideoBase videoBase = MomentVideoUtils.getVideoFromMoment(this.moment);
        if (videoBase != null) {
            File file = null;
            // Source 1 reads from the coming-show download location; every other value uses the
            // desktop location, as setData does.
            switch (source) {
                case 1:
                    file = ComingShowDownloadProgressBar.getVideoFile(moment.sOldId, moment.lMomId + "", moment.sContent);
                    break;
                default:
                    file = DesktopDownloadProgressBar.getVideoFile(moment.sOldId, moment.lMomId + "", moment.sContent);
                    break;
            }

            if (file != null && file.exists() && file.length() > 0) {
                loadVideo(file.getAbsolutePath(), videoBase.sCoverUrl, "");
            } else {
                loadVideo(TextUtils.isEmpty(videoBase.sPreviewUrl) ? videoBase.sVideoUrl : videoBase.sPreviewUrl, videoBase.sCoverUrl, "");
            }
        } else {
            loadVideo(null, null, "");
        }
    }

    private void loadVideo(String url, String coverUrl, String title) {
        // The cover is loaded into the blur image with a 400x400 resize hint, even when url is
        // null.
        FrescoImageLoader.loadImage(blurImage, coverUrl, new ResizeOptions(400, 400), true);
        // Looping is set on every load, so the video repeats until it is paused.
        player.setUp(url, true, null, title);
        player.setLooping(true);
        player.getCurrentState();
        // Only on Wi-Fi is the start button hidden by zeroing its layout size, which takes effect
        // on the next layout pass.
        if (NetUtils.getNetType() == NetUtils.NetType.WIFI) {
            player.getStartButton().getLayoutParams().height = 0;
            player.getStartButton().getLayoutParams().width = 0;
            player.setThumbPlay(false);
        } else {
            player.setThumbPlay(true);
        }
    }

    /**
     * 首帧渲染后是否淡出模糊层
     */
    private boolean autoPlayOnRender = true;

    public void showBlurLayer(boolean autoPlay) {
        this.autoPlayOnRender = autoPlay;
        // The running fade is cleared before the container is made visible, because a cancelled
        // fade may still report its end, which calls hideBlurLayer and would hide the cover just
        // shown.
        blurContainer.clearAnimation();
        blurContainer.setVisibility(VISIBLE);
    }

    public void hideBlurLayer() {
        blurContainer.clearAnimation();
        blurContainer.setVisibility(GONE);
    }
}
