/*
 * Provides the shared base for the app's full-screen capable video views: it stores playback
 * settings, moves a player view between a small layout and a full-screen one, and hands state back
 * from the other player view when leaving full screen or the small window. enterFullscreen
 * stretches a player to fill its parent and creates an OrientationController. exitFullscreen
 * undoes the orientation through that controller, then after the delay it returns calls
 * restoreSmallWidget, which shrinks the player back and calls quitFullscreen. quitFullscreen and
 * quitSmallWidget both copy the other view's state into this one, promote the manager's extra
 * listener to primary and restore system bars through subclass hooks.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.video.yplayer.listener.IFullScreen;
import com.video.yplayer.listener.OnVideoViewDoubleClickListener;
import com.video.yplayer.listener.YMediaPlayerListener;
import com.video.yplayer.listener.YVideoAllCallBack;
import com.video.yplayer.utils.VideoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Android media player基类
 */
public abstract class BaseAndroidMediaPlayer extends FrameLayout implements
        YMediaPlayerListener {
    /**
     * Static, so one exit timestamp is shared by every player instance; quitFullscreen and
     * quitSmallWidget set it.
     */
    protected static long lastExitTime;
    protected ImageView backButton;
    protected TextView titleText;
    protected TextView timeText;
    protected ImageView fullscreenButton;
    protected View controlView;// 控制条
    protected View clickableView;
    protected SeekBar seekBar;// 进度条
    protected ViewGroup controlContainer;// 控制view
    protected AmpTextureView textureView;
    protected ImageView coverImage;
    // 配置参数
    protected Context context;// 上下文
    protected String url;
    protected Object[] params;
    protected ViewGroup smallContainer;
    protected boolean keepScreenOn = false;
    protected boolean fixedStatusBar = false;
    protected boolean hideKeyEnabled = true;
    protected boolean rotateViewAuto = true; // 视频是否自动旋转
    protected boolean ifCurrentIsFullscreen = false;
    protected boolean lockLand = false;
    protected boolean looping = false;
    protected boolean isUiShown = false;
    /**
     * Starts at -1 until setStateAndUi is given a state read from the manager or from another
     * player.
     */
    protected int currentState = -1;
    protected int lastState = 0;
    /**
     * Two-element arrays: smallSize holds width then height, and smallMargins holds the left and
     * top margins used when the player shrinks back.
     */
    protected int[] smallSize;
    protected int[] smallMargins;

    // 参数变量
    protected float speed = 1f;
    protected Map<String, String> extraHeaders = new HashMap<>();
    protected Bitmap cachedBitmap = null;
    protected ViewGroup fullContainer;
    protected YVideoAllCallBack videoAllCallBack;
    protected OnVideoViewDoubleClickListener onVideoViewDoubleClickListener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * delayed layout work runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Replaced on every enterFullscreen and used by exitFullscreen; while it is still null,
     * exitFullscreen skips the orientation steps.
     */
    private OrientationController fullscreenHelper;
    private boolean showFullAnimation = true; // 全屏是否开始动画
    private int savedUiFlags;

    public BaseAndroidMediaPlayer(Context context) {
        super(context);
    }

    public BaseAndroidMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAndroidMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isShowFullAnimation() {
        return showFullAnimation;
    }

    public float getSpeed() {
        return speed;
    }

    public void setHideKey(boolean hideKey) {
        this.hideKeyEnabled = hideKey;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        this.ifCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnVideoViewDoubleClickListener(OnVideoViewDoubleClickListener onVideoViewDoubleClickListener) {
        this.onVideoViewDoubleClickListener = onVideoViewDoubleClickListener;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVideoAllCallBack(YVideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /**
     * Copies a still frame from another player into this one, only when that player is paused and
     * has a texture view. A live, non-recycled cached bitmap is reused as is. Otherwise a frame is
     * grabbed at the texture's own size, and any failure leaves the cache null. In every other
     * state the current cache is left unchanged.
     */
    private void cacheBitmap(BaseAndroidMediaPlayer player) {
        if (player.currentState == AbsAndroidMediaPlayer.CURRENT_STATE_PAUSE
                && player.textureView != null) {
            if (player.cachedBitmap != null && !player.cachedBitmap.isRecycled()) {
                cachedBitmap = player.cachedBitmap;
            } else {
                try {
                    cachedBitmap = player.textureView.getBitmap(player.textureView.getSizeW(), player.textureView.getSizeH());
                } catch (Exception e) {
                    e.printStackTrace();
                    cachedBitmap = null;
                }
            }
        }
    }

    // 获取根容器
    private ViewGroup getViewGroup() {
        // Throws if the context does not lead to an activity, so every caller needs to be attached
        // to an activity window.
        return (ViewGroup) VideoUtils.findActivity(getContext()).findViewById(android.R.id.content);
    }

    public void exitFullscreen() {
        ifCurrentIsFullscreen = false;
        int delay = 0;
        if (fullscreenHelper != null) {
            // The returned value is how long to wait before restoring the layout; when there is no
            // helper, the delay stays 0 and the restore is only posted, not run inline.
            delay = fullscreenHelper.exitFullscreen();
            fullscreenHelper.setOrientationEnabled(false);
            fullscreenHelper.stopOrientationListener();
        }

        // 延迟恢复view
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreSmallWidget();
            }
        }, delay);
    }

    protected void onQuitFullscreenExtra() {
    }

    private void restoreSmallWidget() {
        final ViewGroup group = getViewGroup();
        // The view under this fixed id is cast to AbsAndroidMediaPlayer, so anything registered
        // under it must be of that type. If no such view exists, only the state and UI restoration
        // runs.
        final View view = group.findViewById(85597);
        if (view != null) {
            final AbsAndroidMediaPlayer player = (AbsAndroidMediaPlayer) view;
            cacheBitmap(player);
            if (showFullAnimation) {
                // Begins the transition before the layout params change, so the shrink to small
                // size and margins is animated. On older API levels the change simply jumps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    TransitionManager.beginDelayedTransition(group);
                }
                FrameLayout.LayoutParams lp = (LayoutParams) player.getLayoutParams();
                // Needs smallMargins and smallSize to hold at least two entries each; otherwise
                // this throws.
                lp.setMargins(smallMargins[0], smallMargins[1], 0, 0);
                lp.width = smallSize[0];
                lp.height = smallSize[1];
                lp.gravity = Gravity.NO_GRAVITY;
                player.setLayoutParams(lp);

                // Waits 300 ms, the same delay enterFullscreen uses when animating, so the view is
                // only detached after the shrink has played.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quitFullscreen(view, group, player);
                    }
                }, 300);
            } else {
                quitFullscreen(view, group, player);
            }
        } else {
            quitFullscreen(null, group, null);
        }
    }

    public void quitSmallWidget() {
        final ViewGroup vp = getViewGroup();
        // The found view and its parent container are looked up before removeViewById takes them
        // off the root, so the state can still be read from them afterwards.
        final AbsAndroidMediaPlayer player = (AbsAndroidMediaPlayer) vp.findViewById(84778);
        removeViewById(vp, 84778);

        // 切换状态
        currentState = AndroidMediaPlayerManager.getInstance().getVideoType();
        if (player != null) {
            currentState = player.getCurrentState();
        }
        // The extra listener is read before it is cleared, which moves it into the primary slot.
        // Reversing these two calls would set the primary listener to null.
        AndroidMediaPlayerManager.getInstance().setListener(AndroidMediaPlayerManager.getInstance().getExtraListener());
        AndroidMediaPlayerManager.getInstance().setExtraListener(null);
        setStateAndUi(currentState);
        resetUi();

        lastExitTime = System.currentTimeMillis();
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitSmallWidget(url, params);
        }
    }

    /**
     * 切换全屏和非全屏时显示和隐藏特定的view
     *
     * @param inFullscreen 全屏
     */
    private void setFullScreenViewsVisibility(boolean inFullscreen) {
        int visibility = inFullscreen ? View.GONE : View.VISIBLE;

        AppCompatActivity appCompatActivity = VideoUtils.getAppCompatActivity(context);
        // Only activities that implement IFullScreen take part; null entries in their array are
        // skipped.
        if (appCompatActivity != null && appCompatActivity instanceof IFullScreen) {
            IFullScreen iFullScreen = (IFullScreen) appCompatActivity;
            View[] views = iFullScreen.getViewsOnFullScreen();
            if (views != null && views.length > 0) {
                for (View view : views) {
                    if (view != null) {
                        view.setVisibility(visibility);
                    }
                }
            }
        }
    }

    // 全屏
    void enterFullscreen(Context context, final BaseAndroidMediaPlayer player) {
        // The cast requires the player to sit in a FrameLayout, so its layout params are
        // FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) player.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        player.setLayoutParams(lp);
        player.setIfCurrentIsFullscreen(true);

        // The context must be an Activity here or the cast throws; a new controller is built each
        // time and replaces the previous one.
        fullscreenHelper = new OrientationController((Activity) context, player, smallSize);
        fullscreenHelper.setOrientationEnabled(rotateViewAuto);

        // Forces the rotation only when landscape is locked, and shows the player after the same
        // 300 ms used for the animated shrink, or at once when animation is off.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lockLand) {
                    fullscreenHelper.toggleFullscreen();
                }
                player.setVisibility(View.VISIBLE);
            }
        }, isShowFullAnimation() ? 300 : 0);

        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, params);
        }
        ifCurrentIsFullscreen = true;
    }

    private void quitFullscreen(final View view, ViewGroup group, final AbsAndroidMediaPlayer paramsPlayer) {
        ViewGroup vp;
        if (view != null) {
            if ((view.getParent()) != null) {
                vp = (ViewGroup) view.getParent();
                // When view has a parent, paramsPlayer is dereferenced as well, so callers pass
                // the two together or both as null.
                paramsPlayer.clearFullscreenLayout();
                group.removeView(vp);
            }
        }

        // 切换状态
        currentState = AndroidMediaPlayerManager.getInstance().getVideoType();
        if (paramsPlayer != null) {
            currentState = paramsPlayer.getCurrentState();
        }
        AndroidMediaPlayerManager.getInstance().setListener(AndroidMediaPlayerManager.getInstance().getExtraListener());
        AndroidMediaPlayerManager.getInstance().setExtraListener(null);
        setStateAndUi(currentState);
        resetUi();
        onQuitFullscreenExtra();

        lastExitTime = System.currentTimeMillis();
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, params);
        }
        ifCurrentIsFullscreen = false;
        // Navigation keys are restored with savedUiFlags only when hiding keys is enabled; the
        // activity's extra views and action bar are restored in every case.
        if (hideKeyEnabled) {
            VideoUtils.showNavKey(context, savedUiFlags);
        }
        setFullScreenViewsVisibility(false);
        VideoUtils.showSupportActionBar(context, keepScreenOn, fixedStatusBar);
    }

    /**
     * Removes the found view's parent container from the root, not the view alone. Nothing happens
     * when the id is absent or the view has no parent.
     */
    private void removeViewById(ViewGroup parent, int id) {
        View view = parent.findViewById(id);
        if (view != null) {
            if ((view.getParent()) != null) {
                ViewGroup vp = (ViewGroup) view.getParent();
                parent.removeView(vp);
            }
        }
    }

    // 重置ui
    protected abstract void resetUi();

    protected abstract void setSmallVideoTextureView(View.OnTouchListener onTouchListener);

    protected abstract void setStateAndUi(int state);

    public abstract ImageView getFullscreenButton();

    public abstract ImageView getBackButton();
}
