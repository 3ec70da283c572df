/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: a player view. setUp() names the video;
 * the start button (or startPlay()) binds the view to the shared YVideoManager player, which plays it
 * through android.media.MediaPlayer onto the view's TextureView. The view keeps the play state
 * (normal, preparing, playing, paused, finished, error), shows or hides its start button and cover,
 * and reports each event to its YVideoAllCallBack.
 *
 * Its parts are looked up in the layout of getLayoutId() by the id names surface_container, thumb,
 * start and back; any part the layout lacks is built in code.
 */
package com.video.yplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.yplayer.listener.YMediaPlayerListener;
import com.video.yplayer.listener.YVideoAllCallBack;
import com.video.yplayer.listener.YVideoPathErrorClickListener;
import com.video.yplayer.util.NetworkUtils;

import java.io.File;

public class YVideoPlayer extends FrameLayout implements YMediaPlayerListener, View.OnClickListener,
        View.OnTouchListener, TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    private static final int FILL_MODE_CROP = 2;
    private static final long PROGRESS_INTERVAL_MS = 300;

    protected View startButton;
    protected ViewGroup thumbLayout;
    protected ViewGroup surfaceContainer;
    protected ImageView backButton;

    protected String url;
    protected Object[] objects;
    protected int currentState = CURRENT_STATE_NORMAL;
    protected boolean looping;
    protected YVideoAllCallBack videoAllCallBack;

    private YVideoPathErrorClickListener videoPathErrorClickListener;
    private TextureView textureView;
    private int fillMode;
    private int stateBeforeBuffering;
    private int bufferPercent;
    private boolean lockLand;
    private String playTag = "";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING && isCurrentPlayer()) {
                reportProgress();
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public YVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public YVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout of the player's parts; 0 builds them all in code. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        surfaceContainer = findPart("surface_container", ViewGroup.class);
        if (surfaceContainer == null) {
            surfaceContainer = new FrameLayout(context);
            addView(surfaceContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        thumbLayout = findPart("thumb", ViewGroup.class);
        if (thumbLayout == null) {
            thumbLayout = new FrameLayout(context);
            addView(thumbLayout, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startButton = findPart("start", View.class);
        if (startButton == null) {
            ImageView start = new ImageView(context);
            start.setImageResource(android.R.drawable.ic_media_play);
            startButton = start;
            addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        backButton = findPart("back", ImageView.class);
        if (backButton == null) {
            backButton = new ImageView(context);
            backButton.setImageResource(android.R.drawable.ic_menu_revert);
            backButton.setVisibility(GONE);
            addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        startButton.setOnClickListener(this);
        thumbLayout.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        updateUi();
    }

    /** The view of that id name in the layout, if it is there and of the type asked for. */
    private <T extends View> T findPart(String idName, Class<T> type) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    // ---- setting up ----

    public boolean setUp(String url, boolean cacheWithPlay, Object... objects) {
        return setUp(url, cacheWithPlay, (File) null, objects);
    }

    /** Names the video to play and the objects handed back with every callback; the view goes to its first state. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        if (isCurrentPlayer() && currentState != CURRENT_STATE_NORMAL) {
            YVideoManager.getInstance().reset();
        }
        this.url = url;
        this.objects = objects;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setVideoPathErrorClickListener(YVideoPathErrorClickListener videoPathErrorClickListener) {
        this.videoPathErrorClickListener = videoPathErrorClickListener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** 2 scales the video to fill the view, cropping it; other values fit the whole video in. */
    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        fitTexture();
    }

    /** Whether full screen would be landscape; this stand-in has no full-screen mode, so it is only kept. */
    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public View getStartButton() {
        return startButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public int getCurrentState() {
        return currentState;
    }

    // ---- playing ----

    /** Starts the video from the beginning. */
    public void startPlay() {
        startPlayLogic();
    }

    /** Goes on after the user allowed mobile data (see showMobileNetworkDialog). */
    public void continuePlay() {
        startPlayLogic();
    }

    /** Asked before a remote video plays over mobile data; plays on unless a subclass asks the user first. */
    public void showMobileNetworkDialog() {
        continuePlay();
    }

    protected void startPlayLogic() {
        YVideoManager manager = YVideoManager.getInstance();
        manager.setListener(this);
        addTextureView();
        setState(CURRENT_STATE_PREPAREING);
        manager.prepare(getContext(), url, looping);
    }

    @Override
    public void onClick(View v) {
        if (v == thumbLayout) {
            onClickThumb(v);
        } else if (v == startButton) {
            clickStartIcon(v);
        }
    }

    /** A tap on the cover; the standard player starts the video from it. */
    protected void onClickThumb(View v) {
    }

    protected void clickStartIcon(View v) {
        if (TextUtils.isEmpty(url) || isMissingLocalFile(url)) {
            if (videoPathErrorClickListener != null) {
                videoPathErrorClickListener.onClickVideoPathError(v, url);
            } else if (videoAllCallBack != null) {
                videoAllCallBack.onClickStartError(url, objects);
            }
            return;
        }
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                if (isRemote(url) && !NetworkUtils.isWifiConnected(getContext())
                        && !YVideoManager.getInstance().isDataNetAllowed()) {
                    showMobileNetworkDialog();
                    return;
                }
                if (videoAllCallBack != null) {
                    videoAllCallBack.onClickStartIcon(url, objects);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                pausePlayer();
                if (videoAllCallBack != null) {
                    videoAllCallBack.onClickStop(url, currentPosition(), objects);
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (videoAllCallBack != null) {
                    videoAllCallBack.onClickResume(url, objects);
                }
                resumePlayer();
                break;
            default:
                break;
        }
    }

    private static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static boolean isMissingLocalFile(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return !new File(url).exists();
        }
        return "file".equals(scheme) && (uri.getPath() == null || !new File(uri.getPath()).exists());
    }

    @Override
    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            pausePlayer();
        }
    }

    @Override
    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            resumePlayer();
        }
    }

    private void pausePlayer() {
        if (isCurrentPlayer() && YVideoManager.getInstance().getMediaPlayer() != null) {
            YVideoManager.getInstance().getMediaPlayer().pause();
        }
        setState(CURRENT_STATE_PAUSE);
    }

    private void resumePlayer() {
        if (isCurrentPlayer() && YVideoManager.getInstance().getMediaPlayer() != null) {
            YVideoManager.getInstance().getMediaPlayer().start();
            setState(CURRENT_STATE_PLAYING);
        } else {
            startPlayLogic();
        }
    }

    private boolean isCurrentPlayer() {
        return YVideoManager.getInstance().getListener() == this;
    }

    private int currentPosition() {
        if (isCurrentPlayer() && YVideoManager.getInstance().getMediaPlayer() != null) {
            return (int) YVideoManager.getInstance().getMediaPlayer().getCurrentPosition();
        }
        return 0;
    }

    private void reportProgress() {
        if (videoAllCallBack == null || YVideoManager.getInstance().getMediaPlayer() == null) {
            return;
        }
        long duration = YVideoManager.getInstance().getMediaPlayer().getDuration();
        int position = currentPosition();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        videoAllCallBack.onProgress(url, true, progress, bufferPercent, position, objects);
    }

    // ---- releasing ----

    /** Stops the shared player; the view playing goes back to its first state. */
    public static void releaseAllVideos() {
        YVideoManager.getInstance().reset();
    }

    /** Same as releaseAllVideos(). */
    public static void releaseAll() {
        releaseAllVideos();
    }

    /** Same as releaseAllVideos(). */
    public static void B() {
        releaseAllVideos();
    }

    /** Leaves full screen if a player fills it; this stand-in has no full-screen mode, so there is none to leave. */
    public static boolean backFromFullScreen(Context context) {
        return false;
    }

    /** Told by the manager that another view (or nobody) now has the shared player. */
    void onReleased() {
        if (videoAllCallBack != null && currentState != CURRENT_STATE_NORMAL) {
            videoAllCallBack.onRelease(url, currentPosition(), objects);
        }
        setState(CURRENT_STATE_NORMAL);
        if (textureView != null) {
            surfaceContainer.removeView(textureView);
            textureView = null;
        }
    }

    // ---- events from the shared player ----

    @Override
    public void onPrepared() {
        if (currentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        YVideoManager.getInstance().getMediaPlayer().start();
        setState(CURRENT_STATE_PLAYING);
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url, objects);
        }
    }

    @Override
    public void onAutoCompletion() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (videoAllCallBack != null) {
            videoAllCallBack.onAutoComplete(url, objects);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        bufferPercent = percent;
        if (videoAllCallBack != null) {
            videoAllCallBack.onBufferingUpdate(url, percent, objects);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setState(CURRENT_STATE_ERROR);
        if (videoAllCallBack != null) {
            videoAllCallBack.onError(url, what, extra, objects);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
            onVideoRenderingStart();
        } else if (what == MEDIA_INFO_BUFFERING_START && currentState == CURRENT_STATE_PLAYING) {
            stateBeforeBuffering = currentState;
            setState(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MEDIA_INFO_BUFFERING_END && currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setState(stateBeforeBuffering);
        }
    }

    /** The first frame is on screen: the cover makes way for the video. */
    protected void onVideoRenderingStart() {
        thumbLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onVideoSizeChanged() {
        fitTexture();
    }

    // ---- state and look ----

    protected void setState(int state) {
        currentState = state;
        updateUi();
        handler.removeCallbacks(progressTicker);
        if (state == CURRENT_STATE_PLAYING) {
            handler.post(progressTicker);
        }
    }

    private void updateUi() {
        boolean active = currentState == CURRENT_STATE_PREPAREING || currentState == CURRENT_STATE_PLAYING
                || currentState == CURRENT_STATE_PLAYING_BUFFERING_START;
        startButton.setVisibility(active ? INVISIBLE : VISIBLE);
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_AUTO_COMPLETE
                || currentState == CURRENT_STATE_ERROR) {
            thumbLayout.setVisibility(VISIBLE);
        }
    }

    /** A tap on the video shows or hides the start button. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == surfaceContainer && event.getAction() == MotionEvent.ACTION_UP) {
            onClickSurface();
        }
        return v == surfaceContainer;
    }

    protected void onClickSurface() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            startButton.setVisibility(startButton.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    private void addTextureView() {
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            surfaceContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /** Scales the TextureView so the video keeps its shape: whole video in, or (fill mode 2) filling the view. */
    private void fitTexture() {
        if (textureView == null || !isCurrentPlayer() || YVideoManager.getInstance().getMediaPlayer() == null) {
            return;
        }
        int videoWidth = YVideoManager.getInstance().getMediaPlayer().getVideoWidth();
        int videoHeight = YVideoManager.getInstance().getMediaPlayer().getVideoHeight();
        int viewWidth = surfaceContainer.getWidth();
        int viewHeight = surfaceContainer.getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scaleX = (float) viewWidth / videoWidth;
        float scaleY = (float) viewHeight / videoHeight;
        float scale = fillMode == FILL_MODE_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        textureView.setScaleX(videoWidth * scale / viewWidth);
        textureView.setScaleY(videoHeight * scale / viewHeight);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (isCurrentPlayer()) {
            YVideoManager.getInstance().setDisplay(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        fitTexture();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (isCurrentPlayer()) {
            YVideoManager.getInstance().setDisplay(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
