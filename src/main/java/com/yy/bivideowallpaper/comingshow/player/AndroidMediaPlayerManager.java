/*
 * Keeps one process-wide media player behind a singleton and runs every open, surface and release
 * request on its own HandlerThread, in the order the requests are sent. openVideo, setSurface and
 * releasePlayer only post messages 0, 1 and 2. MediaHandler performs them and builds a fresh
 * SafeMediaPlayer for each open, with this object as every listener. Player callbacks are
 * re-posted to the main handler and delivered to the weakly held listener. Video size and rotation
 * stay in fields that views such as AmpTextureView read while measuring. The first getInstance
 * call must come from a thread with a Looper, since the no-argument Handler binds to that thread.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import base.common.app.AppContextProvider;

import com.ksyun.media.player.IMediaPlayer;
import com.video.yplayer.listener.YMediaPlayerListener;
import com.video.yplayer.model.VideoModel;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AndroidMediaPlayerManager implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnInfoListener {
    /**
     * The worker thread's name is read when the first instance is built, so changing it afterwards
     * does not rename that thread.
     */
    public static String threadName = "YVideoManager";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private volatile static AndroidMediaPlayerManager instance;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int rotation = 0;
    private boolean ready = false;
    /**
     * Weak references let a listener be collected without unregistering. Callbacks in this class
     * go only to listener; extraListener is just stored and returned.
     */
    private WeakReference<YMediaPlayerListener> listener;
    private WeakReference<YMediaPlayerListener> extraListener;

    private HandlerThread handlerThread;
    /**
     * Replaced on the worker thread by each open; getPlayer returns whichever instance is current
     * at the call.
     */
    private SafeMediaPlayer player;
    private MediaHandler mediaHandler;
    private Handler mainHandler;

    private int videoType;

    public AndroidMediaPlayerManager() {
        player = new SafeMediaPlayer();
        handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        mediaHandler = new MediaHandler(handlerThread.getLooper());
        // Bound to the constructing thread's looper; the no-argument Handler constructor throws
        // when that thread has none.
        mainHandler = new Handler();
    }


    public static AndroidMediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AndroidMediaPlayerManager.class) {
                if (instance == null) {
                    instance = new AndroidMediaPlayerManager();
                }
            }
        }
        return instance;
    }

    public int getVideoType() {
        return videoType;
    }

    public SafeMediaPlayer getPlayer() {
        return player;
    }

    public boolean isReady() {
        return ready;
    }

    public YMediaPlayerListener getExtraListener() {
        if(extraListener == null){
            return null;
        }
        return extraListener.get();
    }

    public YMediaPlayerListener getListener() {
        if(listener == null){
            return null;
        }
        return listener.get();
    }

    public void releasePlayer() {
        Message msg = new Message();
        msg.what = 2;
        // Queued behind any pending open or surface message, so the release runs after them.
        mediaHandler.sendMessage(msg);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Delivery happens on the main thread, and a listener cleared or collected before
                // then receives nothing.
                if (listener != null && getListener() != null) {
                    getListener().onBufferingUpdate(percent);
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && getListener() != null) {
                    getListener().onAutoCompletion();
                }
            }
        });

    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && getListener() != null) {
                    getListener().onError(what, extra);
                }
            }
        });
        // Returning true tells the player the error is handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && getListener() != null) {
                    getListener().onInfo(what, extra);
                }
            }
        });
        // Returning false reports info events as unhandled to the player, while the listener still
        // receives them.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && getListener() != null) {
                    getListener().onPrepared();
                }
            }
        });

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && getListener() != null) {
                    getListener().onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Stored on the callback thread before the post, so a measure pass triggered by the
        // listener's notification sees the new size.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && getListener() != null) {
                    getListener().onVideoSizeChanged();
                }
            }
        });
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setScalingMode(int mode) {
    }

    public void setVideoType(int type) {
        videoType = type;
    }

    public void setSourcePath(String path) {

    }

    public void setListener(YMediaPlayerListener listener) {
        // Passing null clears the listener. Otherwise only a weak reference is kept, so the caller
        // must keep the listener reachable.
        if (listener == null) {
            this.listener = null;
        } else {
            this.listener = new WeakReference<>(listener);
        }

    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setExtraListener(YMediaPlayerListener extraListener) {
        if (extraListener == null) {
            this.extraListener = null;
        } else {
            this.extraListener = new WeakReference<>(extraListener);
        }
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void openVideo(String source, Map<String, String> header, boolean loop, float volume) {
        // A null or empty source is ignored and nothing is queued, so the current player keeps its
        // state.
        if( TextUtils.isEmpty(source)){
            return;
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = new VideoModel(source, header, loop, volume);
        mediaHandler.sendMessage(msg);
    }

    public void setSurface(Surface surface){
        Message msg = new Message();
        msg.what = 1;
        msg.obj = surface;
        mediaHandler.sendMessage(msg);
    }

    public void setRotation(int rotation){
        this.rotation = rotation;
    }

    public int getRotation(){
        return rotation;
    }

    public class MediaHandler extends Handler{
        public MediaHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        // Size and rotation are reset before the old player is released, so
                        // measuring sees zero until the new stream reports its size.
                        videoWidth = 0;
                        videoHeight = 0;
                        rotation = 0;
                        player.release();
                        player = new SafeMediaPlayer();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Uses the app context, the parsed URL and the optional headers; a failure
                        // here or in the setters below lands in the catch.
                        player.setDataSource(AppContextProvider.getContext(), Uri.parse(((VideoModel)msg.obj).getUrl()), ((VideoModel)msg.obj).getHeaders());
                        player.setLooping(((VideoModel)msg.obj).isLooping());
                        player.setOnCompletionListener(AndroidMediaPlayerManager.this);
                        player.setOnBufferingUpdateListener(AndroidMediaPlayerManager.this);
                        player.setScreenOnWhilePlaying(true);
                        player.setOnPreparedListener(AndroidMediaPlayerManager.this);
                        player.setOnSeekCompleteListener(AndroidMediaPlayerManager.this);
                        player.setOnErrorListener(AndroidMediaPlayerManager.this);
                        player.setOnInfoListener(AndroidMediaPlayerManager.this);
                        player.setOnVideoSizeChangedListener(AndroidMediaPlayerManager.this);
                        // prepareAsync returns at once, and readiness arrives later through
                        // onPrepared, posted to the main thread.
                        player.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure is passed on as MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO,
                        // through the same onError path the player itself uses.
                        onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                    break;
                case 1: {
                    // A null surface detaches the output. A surface that is no longer valid is
                    // skipped, and the player keeps its previous one.
                    if (msg.obj == null && player != null) {
                        player.setSurface(null);
                    } else {
                        Surface mSurface = (Surface) msg.obj;
                        if (player != null && mSurface.isValid()) {
                            player.setSurface(mSurface);
                        }
                    }
                }
                    break;
                case 2:
                    if (player != null) {
                        player.release();
                    }
                    break;
            }
        }
    }
}
