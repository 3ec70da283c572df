/*
 * Plays a looping guide video on a TextureView behind two buttons: skip and set-wallpaper. The
 * MediaPlayer is created once the surface texture exists and is prepared asynchronously, and
 * playback starts from its prepared listener. onPause pauses it through initTitleBar, and onResume
 * resets and prepares it again through resumeVideo. Set-wallpaper opens a dialog with request code
 * 1, and the matching result sends the user home, stores a preference, shows a toast and finishes.
 * A StartEvent from EventBus also finishes the screen, with registration made in validateArguments
 * and removed in onDestroy.
 */
package com.yy.bivideowallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.ebevent.StartEvent;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetWallpaperGuideActivity extends BaseActivity implements
        TextureView.SurfaceTextureListener
        , View.OnClickListener {

    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    private View wallpaperButton;
    private TranslateAnimation slideAnimation;
    private Surface videoSurface;


    /**
     * Both helpers return false while the player is null, so pause and resume do nothing before
     * the surface has created it. isNotPlaying is not simply the opposite of isPlaying for that
     * reason.
     */
    private boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private boolean isNotPlaying() {
        return mediaPlayer != null && !mediaPlayer.isPlaying();
    }

    /**
     * The player must already exist with its surface set. Any failure is only printed, which
     * leaves the video blank.
     */
    private void prepareVideo() {
        try {
            String path = "android.resource://com.yy.bivideowallpaper/2131689500";
            Uri uri = Uri.parse(path);
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bounce starts 1000 ms after setup, on the main thread, with a freshly built animation.
     */
    private void startAnimationDelayed() {
        wallpaperButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                wallpaperButton.startAnimation(bindClickListeners());
            }
        }, 1000);
    }

    private void cancelAnimation() {
        if (wallpaperButton != null) {
            wallpaperButton.clearAnimation();
        }
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    protected void initStatusBarDefault() {
        // The ImmersionBar setup is built once, and later calls only run init on it again.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view).flymeOSStatusBarFontColor(R.color.colorPrimaryWhite).init();
        } else {
            statusBarManager.init();
        }
    }

    public static class SpringInterpolator implements Interpolator {
        public SpringInterpolator() {
        }

        public SpringInterpolator(Context context, AttributeSet attrs) {
        }

        @Override
        public float getInterpolation(float input) {
            // sin(2πx) gives 0, 1, 0, -1, 0 at x = 0, 0.25, 0.5, 0.75, 1. With the 10px target,
            // the button moves 10px down, then 10px up from its start, then back, in each 500 ms
            // cycle.
            return (float) Math.sin(2 * Math.PI * input);
        }
    }
    public Animation bindClickListeners() {
        // The animation is kept in a field so onDestroy can cancel it.
        slideAnimation = new TranslateAnimation(0, 0, 0, 10);
        slideAnimation.setDuration(500);
        slideAnimation.setRepeatMode(Animation.RESTART);
        slideAnimation.setRepeatCount(Animation.INFINITE);
        slideAnimation.setInterpolator(new SpringInterpolator());
        return slideAnimation;
    }

    /**
     * All view setup and the EventBus registration happen here, and the method always returns
     * true.
     */
    @Override
    public boolean validateArguments(Bundle arguments) {
        setContentView(R.layout.set_wallpaper_guide_activity);
        initStatusBarDefault();
        textureView = (TextureView) findViewAs(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);
        wallpaperButton = findViewById(R.id.set_wallpaper_tv);
        EventBus.getDefault().register(this);
        startAnimationDelayed();
        return true;
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        findViewById(R.id.jump_next_tv).setOnClickListener(this);
        findViewById(R.id.set_wallpaper_tv).setOnClickListener(this);

    }


    /**
     * Pauses only an existing player that is currently playing; onPause calls it.
     */
    public void initTitleBar() {
        try {
            if (isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resumeVideo() {
        try {
            if (isNotPlaying()) {
                // reset puts the player back in its idle state so the data source can be set
                // again. The prepared listener is attached before prepareAsync, so start runs once
                // preparation finishes.
                mediaPlayer.reset();
                String path = "android.resource://com.yy.bivideowallpaper/2131689500";
                Uri uri = Uri.parse(path);
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            mediaPlayer.start();
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and the result code is not checked. The preference is
        // set to 1 rather than incremented.
        if (requestCode == 1) {
            WallpaperUtils.goToHomeScreen(this);
            PreferenceUtils.putIntRes(R.string.pref_key_set_wallpaper_count, 1);
            ToastHelper.showShort(getString((R.string.double_click_change_video)));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.jump_next_tv:
                StatisticsManager.logEventWithContent("SetWallpaperGuideSettingClick", "跳过");
                finish();
                break;
            case R.id.set_wallpaper_tv:
                // Request code 1 here is what onActivityResult matches on.
                WallpaperUtils.showVolumeSelectDialog(this, "android.resource://com.yy.bivideowallpaper/2131689500", 1);
                StatisticsManager.logEventWithContent("SetWallpaperGuideSettingClick", "设置桌面");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            if (mediaPlayer != null) {
                // stop can throw in some player states. It is caught on its own so that release
                // still runs.
                try {
                    mediaPlayer.stop();
                } catch (Exception stopError) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (slideAnimation != null) {
                cancelAnimation();
                slideAnimation.cancel();
            }
        } catch (Exception e) {

        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetWallpaperGuideActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBPushEvent(StartEvent e) {
        if (e != null) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // The player is created only once, but a new Surface wraps each new texture.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            videoSurface = new Surface(surface);
            mediaPlayer.setSurface(videoSurface);
            prepareVideo();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface wrapper is released here. Returning true lets the TextureView release the
        // texture itself.
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
