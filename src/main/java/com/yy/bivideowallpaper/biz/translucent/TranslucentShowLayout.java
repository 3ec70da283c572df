/*
 * Plays a looping video in a view drawn at reduced opacity over other content, with an optional
 * centred loading overlay. initView picks a render target by API level: a TextureView on 21 and
 * up, a SurfaceView below that. The matching surface callback then attaches that target to the
 * KSYMediaPlayer. setPath or preparePlayback sets the data source and calls prepareAsync, and
 * onPrepared moves playState to playing, applies the volume from TranslucentShowHelper and starts
 * playback. Pause and resume only act once playback is prepared. onDestroy releases the player and
 * nulls it, and the surface callbacks build a new one if they run later.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.video.yplayer.util.NetworkUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.NetworkUtil2;
import com.yy.bivideowallpaper.view.LoadingProgressLayout;

public class TranslucentShowLayout extends IShowView implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback, View.OnClickListener,
        View.OnTouchListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    private SurfaceHolder surfaceHolder;
    private KSYMediaPlayer mediaPlayer;
    private TextureView textureView;
    private SurfaceView surfaceView;
    private Surface surface;
    /**
     * Controls both whether the loading overlay is created and whether it is shown or hidden, so
     * it stays off until setShowLoading(true).
     */
    private boolean showLoading = false;
    /**
     * Stays -1 until a prepare is requested, becomes sPrepare when prepareAsync is called, and
     * becomes sPlaying in onPrepared; pause and resume calls made before onPrepared are ignored.
     */
    private int playState = -1;
    private static final int sPrepare = 0;
    private static final int sPlaying = 1;
    private LoadingProgressLayout loadingLayout;
    private String path;
    private boolean canBack = false;

    public TranslucentShowLayout(Context context) {
        this(context, null);
    }

    public TranslucentShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public int getTransType() {
        return 1;
    }

    /**
     * True only after onPrepared and while the player reports playing, so pausePlayback never
     * pauses a player that is still preparing.
     */
    private boolean isPlaying() {
        return mediaPlayer != null && playState == sPlaying && mediaPlayer.isPlaying();
    }

    /**
     * Prepared but not currently playing; resumePlayback uses this, so calling it during
     * preparation does nothing.
     */
    private boolean isPaused() {
        return mediaPlayer != null && playState == sPlaying && !mediaPlayer.isPlaying();
    }

    private KSYMediaPlayer createPlayer() {
        return new KSYMediaPlayer.Builder(getContext().getApplicationContext()).build();
    }

    private void hideLoading() {
        if (loadingLayout != null && showLoading) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a centred, wrap-content overlay that starts hidden; showLoading() makes it visible,
     * and hideLoading() hides it again on prepare, info or error.
     */
    private void addLoadingLayout() {
        if (showLoading) {
            loadingLayout = new LoadingProgressLayout(getContext());
            loadingLayout.setMsgTv(R.string.str_trans_loading);
            RelativeLayout.LayoutParams newParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            newParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingLayout.setLayoutParams(newParam);
            loadingLayout.setVisibility(View.GONE);
            addView(loadingLayout);
        }
    }

    /**
     * The inflated layout contains both render views, and only the one chosen here is made
     * visible. Its alpha is clamped by setMediaPlayerAlpha.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.translucent_show_layout, this);
        if (Build.VERSION.SDK_INT >= 21) {
            textureView = rootView.findViewById(R.id.texture_view);
            textureView.setVisibility(View.VISIBLE);
            textureView.setSurfaceTextureListener(this);
            setMediaPlayerAlpha(TranslucentShowHelper.getAlpha());
        } else {
            surfaceView = rootView.findViewById(R.id.surface_view);
            surfaceView.setVisibility(View.VISIBLE);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            setMediaPlayerAlpha(TranslucentShowHelper.getAlpha());
        }
        mediaPlayer = createPlayer();
        // With auto-play off, playback starts only from onPrepared, after the volume has been
        // applied.
        mediaPlayer.shouldAutoPlay(false);
        addLoadingLayout();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        // Pauses before releasing and swallows any exception so teardown finishes. Nulling the
        // player makes the other methods skip it until a surface callback creates a new one.
        try {
            if (mediaPlayer != null) {
                pausePlayback();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Any error hides the overlay. Returning false reports the event as not handled.
        hideLoading();
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        hideLoading();
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // playState is set before start() so that isPlaying and isPaused recognise the prepared
        // player. When volume is off in TranslucentShowHelper, both channels are set to 0.
        playState = sPlaying;
        if (TranslucentShowHelper.isVolumeOn()) {
            float volume = TranslucentShowHelper.getVolume();
            mediaPlayer.setVolume(volume, volume);
        } else {
            mediaPlayer.setVolume(0, 0);
        }
        mediaPlayer.start();
        hideLoading();
    }

    @Override
    public void onResume() {
        DebugLog.logObject("resume");
    }

    @Override
    public void onStop() {
        DebugLog.logObject("stop");
        try {
            pausePlayback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = createPlayer();
            }
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void preparePlayback() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                if (surface != null) {
                    mediaPlayer.setSurface(surface);
                } else if (surfaceHolder != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                if (!TextUtils.isEmpty(path) && !path.startsWith("android.resource://")) {
                    mediaPlayer.setDataSource(path);
                } else {
                    Uri uri = Uri.parse(TextUtils.isEmpty(path) ? "android.resource://com.yy.bivideowallpaper/2131689487" : path);
                    mediaPlayer.setDataSource(getContext(), uri);
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(this);
                playState = sPrepare;
                mediaPlayer.prepareAsync();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pausePlayback() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resumePlayback() {
        if (isPaused()) {
            mediaPlayer.start();
        }
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    /**
     * The alpha is clamped to the range 0.1 to 0.8 on whichever view initView made active: 0.05
     * becomes 0.1, 0.95 becomes 0.8, and 0.5 is kept as is.
     */
    public void setMediaPlayerAlpha(float alpha) {
        if (textureView != null) {
            if (alpha < 0.1f) {
                textureView.setAlpha(0.1f);
            } else if (alpha > 0.8f) {
                textureView.setAlpha(0.8f);
            } else {
                textureView.setAlpha(alpha);
            }
        } else if (surfaceView != null) {
            if (alpha < 0.1f) {
                surfaceView.setAlpha(0.1f);
            } else if (alpha > 0.8f) {
                surfaceView.setAlpha(0.8f);
            } else {
                surfaceView.setAlpha(alpha);
            }
        }
    }

    /**
     * Does nothing after onDestroy has released the player.
     */
    public void setMediaPlayerPauseResume(boolean pause) {
        if (mediaPlayer != null) {
            if (pause) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }
    }

    /**
     * Unmuting reads the current TranslucentShowHelper volume, so a volume changed while muted
     * takes effect.
     */
    public void setMediaPlayerVolume(boolean isMuted) {
        if (mediaPlayer != null) {
            if (isMuted) {
                mediaPlayer.setVolume(0, 0);
            } else {
                float volume = TranslucentShowHelper.getVolume();
                mediaPlayer.setVolume(volume, volume);
            }
        }
    }

    @Override
    public void setPath(String path) {
        try {
            this.path = path;
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("android.resource://")) {
                    Uri uri = Uri.parse(path);
                    mediaPlayer.setDataSource(getContext(), uri);
                } else {
                    mediaPlayer.setDataSource(path);
                }
            } else {
                Uri uri = Uri.parse("android.resource://com.yy.bivideowallpaper/2131689487");
                mediaPlayer.setDataSource(getContext(), uri);
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            playState = sPrepare;
            mediaPlayer.prepareAsync();
            if (NetworkUtils.isNetworkAvailable(getContext()) || !NetworkUtil2.isRemoteUrl(path)) {
                showLoading();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turning the flag on creates an overlay. Turning it off keeps any existing overlay, but
     * showLoading and hideLoading stop touching it.
     */
    public void setShowLoading(boolean value) {
        showLoading = value;
        addLoadingLayout();
    }

    private void showLoading() {
        if (loadingLayout != null && showLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = createPlayer();
            }
            // On the SurfaceView path the holder is attached directly, and preparePlayback
            // reattaches it later through the surfaceHolder field.
            mediaPlayer.setDisplay(holder);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself. Only the wrapping
        // Surface is released here, and it is nulled so preparePlayback falls through to the
        // holder branch.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch event delivered to this listener.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The action is not checked, so when canBack is set both the down and the up event of the
        // back key call releaseCurrent. The event is still passed on to super.
        if (canBack) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                TranslucentShowManager.getInstance(getContext()).releaseCurrent();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
