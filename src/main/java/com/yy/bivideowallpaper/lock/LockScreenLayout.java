/*
 * Full-screen lock view that plays a looping video behind a calendar and an unlock slider. The
 * TextureView's surface callbacks attach a Surface to the shared MediaPlayer and detach it again.
 * playVideo and replayVideo reset that player onto a file path and choose volume and start once
 * asynchronous preparation finishes. The slider's unlock callback goes through dismissLock to the
 * LockScreenManager. The lifecycle calls pause or release the player, post EventBus events and
 * notify the plugin when it is installed. Because onDestroy nulls the player, the field can be
 * null until a new surface arrives.
 */
package com.yy.bivideowallpaper.lock;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.openshare.base.OpenShareContext;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.ConfigEvent;
import com.yy.bivideowallpaper.ebevent.UpdateEvent;
import com.yy.bivideowallpaper.lock.view.LockScreenCalendarLayout;
import com.yy.bivideowallpaper.lock.view.SliderUnlockLayout;
import com.yy.bivideowallpaper.plugin.PluginUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;

public class LockScreenLayout extends ILockView implements TextureView
        .SurfaceTextureListener, SliderUnlockLayout.SliderUnlockListener {

    /**
     * Package-visible so the listener classes in this package can reach it. It is created in
     * initViews, set to null by onDestroy, and rebuilt in onSurfaceTextureAvailable.
     */
    MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; it is released and cleared when that texture is
     * destroyed.
     */
    private Surface videoSurface;
    private SliderUnlockLayout sliderUnlockLayout;
    private LockScreenCalendarLayout calendarLayout;

    public LockScreenLayout(Context context) {
        this(context, null);
    }

    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root adds the layout's children directly to this
        // RelativeLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.lock_screen_layout, this);
        TextureView textureView = (TextureView) findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);
        RelativeLayout lockLayout = (RelativeLayout) findViewById(R.id.lock_layout);
        // The player exists before any surface does, so playVideo can set a source and prepare
        // before the view is attached and onSurfaceTextureAvailable supplies the Surface.
        mediaPlayer = new MediaPlayer();
        sliderUnlockLayout = findViewById(R.id.slider_unlock_layout);
        sliderUnlockLayout.setSliderUnlockListener(this);
        calendarLayout = findViewById(R.id.calendar_layout);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int
            height) {
        try {
            // Rebuilds the player if onDestroy has already released it.
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            videoSurface = new Surface(surface);
            mediaPlayer.setSurface(videoSurface);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int
            height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached first so it stops rendering into the Surface before that Surface
        // is released; returning true lets the TextureView release the SurfaceTexture itself.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Stores the path for replayVideo, then resets the player so a new source can be set, and
     * prepares asynchronously; the choices are made in onPrepared. When isScreenOn is false,
     * playback starts at the lock-screen volume, or muted if that volume is off. For example, a
     * stored volume of 0.5 sets both channels to 0.5. When isScreenOn is true, the player is
     * paused instead of started. A failing source is printed and leaves the player unprepared.
     */
    public void playVideo(String path, final boolean isScreenOn) {
        try {
            videoPath = path;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The calendar's time is refreshed each time a playVideo source finishes
                    // preparing.
                    calendarLayout.updateTime();
                    if (!isScreenOn) {
                        if (WallpaperUtils.isLockScreenVolumeOn()) {
                            float volume = WallpaperUtils.getLockScreenVolume();
                            mediaPlayer.setVolume(volume, volume);
                        } else {
                            mediaPlayer.setVolume(0, 0);
                        }
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.pause();
                    }
                }
            });

            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dismissLock() {
        if (lockScreenManager != null) {
            lockScreenManager.unlock();
        }
    }

    /**
     * This holds the last path given to playVideo, and replayVideo reuses it, so replayVideo needs
     * a prior playVideo call.
     */
    private String videoPath;

    /**
     * Runs the same reset-and-prepare sequence on the stored path, but always starts playback and
     * leaves the calendar alone. The service calls it on screen-on and user-present broadcasts.
     */
    public void replayVideo() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (WallpaperUtils.isLockScreenVolumeOn()) {
                        float volume = WallpaperUtils.getLockScreenVolume();
                        mediaPlayer.setVolume(volume, volume);
                    } else {
                        mediaPlayer.setVolume(0, 0);
                    }
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses before release if the video is playing. Nulling the field lets a later surface
     * callback build a fresh player. Any exception during teardown is printed rather than thrown.
     */
    @Override
    public void onDestroy() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            calendarLayout.stopUpdates();
            sliderUnlockLayout.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts an UpdateEvent to EventBus subscribers, then sends the resume notice to the plugin
     * through the global OpenShareContext context when the plugin is installed.
     */
    @Override
    public void onResume() {
        DebugLog.logObject("resume");
        EventBus.getDefault().post(new UpdateEvent());
        if (PluginUtils.isPluginInstalled()) {
            PluginUtils.sendVideoLockOnResume(OpenShareContext.getContext());
        }
    }

    @Override
    public void onStop() {
        DebugLog.logObject("stop");
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            EventBus.getDefault().post(new ConfigEvent());
            // The plugin is told to stop only in video wallpaper mode and when it is installed.
            if (WallpaperUtils.isModeOneSelected() && (PluginUtils.isPluginInstalled())) {
                PluginUtils.sendVideoLockOnStop(OpenShareContext.getContext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * SliderUnlockListener callback registered in initViews; it routes to dismissLock.
     */
    @Override
    public void onUnlock() {
        dismissLock();
    }
}
