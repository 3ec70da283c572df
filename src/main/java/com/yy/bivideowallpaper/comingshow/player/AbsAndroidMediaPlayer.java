/*
 * Drives one inline video view: it inflates its layout, tracks playback state and forwards user
 * actions to the single AndroidMediaPlayerManager that owns the media player. A view becomes the
 * manager's listener in prepareVideo, displacing the previous listener. It then receives the
 * manager's callbacks (prepared, info, error, completion), which move it through its states.
 * setStateAndUi records every change and starts or stops a 500 ms progress poll. Each prepare
 * attaches a fresh AmpTextureView whose surface is handed to the manager, and leaving the window
 * while holding the manager releases the player.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixtebex.lang.utils.NetUtils;
import com.video.yplayer.listener.YVideoPathErrorClickListener;
import com.yy.bivideowallpaper.R;

import java.io.File;
import java.util.Locale;

/**
 * 播放器核心：播放状态机、TextureView 与进度条。播放本身交给进程内唯一的 AndroidMediaPlayerManager，
 * 同一时刻只有一个播放器实例是它的监听者。
 * <p>
 * States: 0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 completed, 7 error.
 */
public abstract class AbsAndroidMediaPlayer extends BaseAndroidMediaPlayer implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected View startButton;
    protected ViewGroup surfaceContainer;
    protected ViewGroup thumbLayout;
    protected YVideoPathErrorClickListener videoPathErrorClickListener;
    protected boolean thumbPlay = false;
    protected int fillMode = 1;

    /**
     * Progress polling runs on the main thread. The runnable reposts itself every 500 ms only
     * while playing or paused, so any other state ends the loop on its next tick.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                updateProgress();
                progressHandler.postDelayed(this, 500);
            }
        }
    };

    public AbsAndroidMediaPlayer(Context context) {
        super(context);
        init(context);
    }

    public AbsAndroidMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsAndroidMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from init during construction, before the subclass's own field initializers run, so
     * its result cannot depend on subclass fields.
     */
    public abstract int getLayoutId();

    /**
     * Inflates getLayoutId into this view and binds its parts. start, surface_container and
     * layout_bottom are required; the other views may be left out of the layout.
     */
    protected void init(Context context) {
        this.context = context;
        inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        surfaceContainer = findViewById(R.id.surface_container);
        thumbLayout = findViewById(R.id.thumb);
        controlContainer = findViewById(R.id.layout_bottom);
        // The bottom bar serves as the base class's control view, and the surface container serves
        // as its clickable view.
        controlView = controlContainer;
        clickableView = surfaceContainer;
        seekBar = findViewById(R.id.progress);
        timeText = findViewById(R.id.current);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        fullscreenButton = findViewById(R.id.fullscreen);

        startButton.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        if (thumbLayout != null) {
            thumbLayout.setOnClickListener(this);
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        // Starting in the normal state also zeroes both seek bar progresses.
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public View getStartButton() {
        return startButton;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        // The mode is kept for textures that addTextureView creates later, and it is applied to
        // the current one at once.
        if (textureView != null) {
            textureView.setFillMode(fillMode);
        }
    }

    /**
     * With thumb play on, a tap on the cover starts playback like the start button.
     */
    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    public void setVideoPathErrorClickListener(YVideoPathErrorClickListener videoPathErrorClickListener) {
        this.videoPathErrorClickListener = videoPathErrorClickListener;
    }

    /**
     * Sets the source and resets the player to the normal state. cacheWithPlay and cachePath are
     * not used: the file is played as given. objects[0], when a String, is
     * shown as the title. Returns false when the same url is already playing here.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        // With the same url while playing, preparing or paused, nothing changes. A new url, or the
        // same one while normal, completed or errored, is reset. For example, with url a paused,
        // setUp(a) returns false and setUp(b) returns true.
        if (url != null && url.equals(this.url) && (currentState == CURRENT_STATE_PLAYING
                || currentState == CURRENT_STATE_PREPARING || currentState == CURRENT_STATE_PAUSE)) {
            return false;
        }
        this.url = url;
        this.params = objects;
        if (titleText != null && objects != null && objects.length > 0 && objects[0] instanceof String) {
            titleText.setText((String) objects[0]);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Default for a remote source off Wi-Fi: play anyway. Subclasses ask the user first.
     */
    public void showMobileNetworkDialog() {
        // Marking the manager ready lets later taps on mobile data skip this path in
        // clickStartIcon.
        AndroidMediaPlayerManager.getInstance().setReady(true);
        startPlayLogic();
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    /**
     * Takes the shared manager over from whichever player held it, then opens the source. The
     * texture is added afresh so its surface reaches the new media player.
     */
    protected void prepareVideo() {
        AndroidMediaPlayerManager manager = AndroidMediaPlayerManager.getInstance();
        Object previous = manager.getListener();
        // The previous holder is sent back to its cover and loses its texture before this one
        // becomes the listener.
        if (previous != null && previous != this && previous instanceof AbsAndroidMediaPlayer) {
            ((AbsAndroidMediaPlayer) previous).onCompletion();
        }
        manager.setListener(this);
        addTextureView();
        manager.openVideo(url, extraHeaders, looping, speed);
        // onPrepared only acts in the preparing state, so a player that was reset before
        // preparation finished ignores it.
        setStateAndUi(CURRENT_STATE_PREPARING);
    }

    protected void addTextureView() {
        // Removing the old texture keeps one texture per player. Index 0 puts the new one beneath
        // the container's other children.
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = new AmpTextureView(getContext());
        textureView.setFillMode(fillMode);
        textureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER);
        surfaceContainer.addView(textureView, 0, lp);
    }

    protected void clickStartIcon() {
        // Without a url, only the error listener, if set, hears about the tap.
        if (TextUtils.isEmpty(url)) {
            if (videoPathErrorClickListener != null) {
                videoPathErrorClickListener.onClickVideoPathError(startButton, url);
            }
            return;
        }
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                // Any url starting with http, https included, counts as remote. Local files,
                // Wi-Fi, or an already confirmed mobile session play at once.
                boolean remote = url.startsWith("http");
                if (remote && NetUtils.getNetType() == NetUtils.NetType.MOBILE
                        && !AndroidMediaPlayerManager.getInstance().isReady()) {
                    showMobileNetworkDialog();
                    return;
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            // A finished video restarts through a fresh prepare. A tap while preparing falls to
            // default and is ignored.
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            clickStartIcon();
        } else if (v == thumbLayout) {
            // The cover only starts playback from normal or completed; error and pause are left to
            // the start button.
            if (thumbPlay && (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_AUTO_COMPLETE)) {
                clickStartIcon();
            }
        } else if (v == surfaceContainer) {
            onClickUiToggle();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the click listener, so taps still toggle the
        // controls.
        return false;
    }

    /**
     * Shows or hides the bottom controls.
     */
    protected void onClickUiToggle() {
        if (controlContainer != null) {
            // Anything not visible, GONE included, becomes visible, and visible becomes INVISIBLE.
            isUiShown = controlContainer.getVisibility() != VISIBLE;
            controlContainer.setVisibility(isUiShown ? VISIBLE : INVISIBLE);
        }
    }

    public void onVideoPause() {
        // Pausing is allowed from playing or buffering and ignored in other states, just as resume
        // only acts from pause.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            SafeMediaPlayer player = AndroidMediaPlayerManager.getInstance().getPlayer();
            if (player != null) {
                player.pause();
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            SafeMediaPlayer player = AndroidMediaPlayerManager.getInstance().getPlayer();
            if (player != null) {
                player.start();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    // ---- YMediaPlayerListener, called on the main thread by AndroidMediaPlayerManager ----

    public void onPrepared() {
        if (currentState != CURRENT_STATE_PREPARING) {
            return;
        }
        SafeMediaPlayer player = AndroidMediaPlayerManager.getInstance().getPlayer();
        if (player != null) {
            player.start();
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /**
     * Another player took the manager over, or the video was released: back to the cover.
     */
    public void onCompletion() {
        // The normal state also stops the progress poll and zeroes the seek bar before the texture
        // is taken off screen.
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
    }

    public void onBufferingUpdate(int percent) {
        // Zero reports are skipped, leaving the last buffered value. The value uses the same
        // percent scale as updateProgress.
        if (seekBar != null && percent > 0) {
            seekBar.setSecondaryProgress(percent);
        }
    }

    public void onSeekComplete() {
    }

    /**
     * -38 and 38 are the media player's own state complaints, not playback failures.
     */
    public void onError(int what, int extra) {
        if (what != 38 && what != -38) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    /**
     * 701/702 start and end buffering, 3 is the first rendered frame, 10001 carries the rotation.
     */
    public void onInfo(int what, int extra) {
        if (what == 701) {
            if (currentState == CURRENT_STATE_PLAYING) {
                // Remembering the playing state lets 702 return to it. Buffering only starts from
                // playing, and a pause in between makes the 702 a no-op.
                lastState = currentState;
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == 702) {
            if (currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setStateAndUi(lastState);
            }
        } else if (what == 3) {
            onVideoRenderingStart();
        } else if (what == 10001) {
            // The rotation angle is stored in the manager and applied to the texture.
            AndroidMediaPlayerManager.getInstance().setRotation(extra);
            if (textureView != null) {
                textureView.setRotation(extra);
            }
        }
    }

    public void onVideoSizeChanged() {
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    public void onBackFullscreen() {
    }

    /**
     * The first video frame is on screen.
     */
    protected void onVideoRenderingStart() {
    }

    // ---- texture ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each texture that becomes available gets a new Surface for the manager's player.
        AndroidMediaPlayerManager.getInstance().setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only the current holder clears the surface, so a texture torn down on a displaced player
        // cannot wipe the new holder's surface.
        if (AndroidMediaPlayerManager.getInstance().getListener() == this) {
            AndroidMediaPlayerManager.getInstance().setSurface(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // ---- progress ----

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling pauses while the thumb is dragged, so updates do not move it under the finger.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SafeMediaPlayer player = AndroidMediaPlayerManager.getInstance().getPlayer();
        if (player != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            long duration = player.getDuration();
            // Converts percent to milliseconds in long arithmetic: progress 25 of a 200000 ms
            // video seeks to 50000 ms.
            player.seekTo(seekBar.getProgress() * duration / 100);
        }
        // The timer is restarted in any state; the runnable stops itself unless the player is
        // playing or paused.
        startProgressTimer();
    }

    private void startProgressTimer() {
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    protected void updateProgress() {
        SafeMediaPlayer player = AndroidMediaPlayerManager.getInstance().getPlayer();
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (seekBar != null && duration > 0) {
            // Converts milliseconds to percent: 30000 of 120000 gives 25. A duration of 0 or less
            // is skipped, which avoids division by zero.
            seekBar.setProgress((int) (position * 100 / duration));
        }
        if (timeText != null) {
            timeText.setText(formatTime(position));
        }
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Formats whole seconds as mm:ss with unbounded minutes: 125000 ms gives 02:05, and three
        // hours gives 180:00. Locale.US keeps ASCII digits.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---- BaseAndroidMediaPlayer ----

    /**
     * The player holding the manager also records its state there, so a fullscreen copy can take
     * it over when it quits.
     */
    @Override
    protected void setStateAndUi(int state) {
        currentState = state;
        // Only the current holder writes into the manager, so displaced players cannot overwrite
        // the recorded state.
        if (AndroidMediaPlayerManager.getInstance().getListener() == this) {
            AndroidMediaPlayerManager.getInstance().setVideoType(state);
        }
        // The poll starts on playing and keeps running while paused so the time stays current. It
        // is cancelled for every other state.
        if (state == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        } else if (state != CURRENT_STATE_PAUSE) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (state == CURRENT_STATE_NORMAL && seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
    }

    @Override
    protected void resetUi() {
        // Hides the controls and records them as hidden, so the next surface tap shows them.
        if (controlContainer != null) {
            controlContainer.setVisibility(INVISIBLE);
        }
        isUiShown = false;
    }

    @Override
    protected void setSmallVideoTextureView(View.OnTouchListener onTouchListener) {
        // The caller's touch listener replaces this one on the surface, and the start button and
        // controls are hidden.
        surfaceContainer.setOnTouchListener(onTouchListener);
        startButton.setVisibility(INVISIBLE);
        if (controlContainer != null) {
            controlContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Detaches the texture before this player's fullscreen wrapper is removed.
     */
    public void clearFullscreenLayout() {
        ifCurrentIsFullscreen = false;
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
    }

    @Override
    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    @Override
    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * A player that leaves the window while holding the manager stops the shared media player.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AndroidMediaPlayerManager manager = AndroidMediaPlayerManager.getInstance();
        // A player that has already lost the manager detaches without touching the one now
        // playing.
        if (manager.getListener() == this) {
            manager.setListener(null);
            manager.releasePlayer();
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }
}
