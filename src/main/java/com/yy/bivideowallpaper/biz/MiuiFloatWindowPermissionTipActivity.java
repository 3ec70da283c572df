/*
 * Shows a tip screen that loops a bundled video on a TextureView and reports show and close
 * events. The tip type in the intent picks the video URI and the statistics event name. The
 * MediaPlayer is created when the texture's surface becomes available, restarted from the
 * beginning on resume when it is not playing, paused on stop and released on destroy. videoUri,
 * permissionTipType and mediaPlayer are the state these callbacks share.
 */
package com.yy.bivideowallpaper.biz;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.CommonConstants;
import com.yy.bivideowallpaper.statistics.StatisticsReporter;
import com.yy.bivideowallpaper.view.ToastHelper;

public class MiuiFloatWindowPermissionTipActivity extends BaseActivity implements TextureView.SurfaceTextureListener{

    /**
     * Created in onSurfaceTextureAvailable, so it is null until the texture view has a surface;
     * set back to null after release in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    private String videoUri;

    private int permissionTipType;

    /**
     * Wraps the SurfaceTexture given to the listener; kept so it can be released when the texture
     * is destroyed.
     */
    private Surface videoSurface;

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    protected void initStatusBarDefault() {
        // The first call builds and applies the bar configuration; later calls reuse the stored
        // manager and only apply it again.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarColor(R.color.shadow_cc000000)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .navigationBarEnable(false)
                    .keyboardEnable(false)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    /**
     * On the first resume the player does not exist yet, so this does nothing and playback starts
     * from onSurfaceTextureAvailable. After onStop has paused it, isPlaying is false, so the
     * player is reset and prepared again, which restarts the video from the beginning.
     */
    public void replayVideo() {
        try{
            if (videoUri != null && mediaPlayer != null) {
                if(!mediaPlayer.isPlaying()){
                    // reset puts the player back in its idle state, which MediaPlayer requires
                    // before setDataSource can be called again.
                    mediaPlayer.reset();
                    Uri videoStrUri = Uri.parse(videoUri);
                    mediaPlayer.setDataSource(this, videoStrUri);
                    mediaPlayer.setLooping(true);
                    // Preparation runs in the background; start is called only from the prepared
                    // callback.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if (mediaPlayer != null) {
                // stop sits in its own try so that a player in a state where stop is not allowed
                // is still released below.
                try{
                    mediaPlayer.stop();
                }catch(Exception e){

                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch(Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        replayVideo();
    }

    @Override
    protected void onStop() {
        // Pauses rather than releases, so onResume can reset and replay the same player.
        super.onStop();
        try{
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }catch(Exception e){

        }
    }

    public static void start(Context context, int permissionTipType){
        Intent intent = new Intent(context, MiuiFloatWindowPermissionTipActivity.class);
        intent.putExtra("permission_tip_type", permissionTipType);
        context.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.miui_float_window_permission_tip_activity);
        initStatusBarDefault();
        TextureView textureView = (TextureView) findViewAs(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra falls back to the float-window tip type; a type matching neither
            // branch leaves videoUri null, so no video plays and no event is reported.
            permissionTipType = intent.getIntExtra("permission_tip_type", CommonConstants.TIP_TYPE_FLOAT_WINDOW);
            if(permissionTipType == CommonConstants.TIP_TYPE_FLOAT_WINDOW){
                videoUri = "android.resource://com.yy.bivideowallpaper/2131689496";
            }else if(permissionTipType == CommonConstants.TIP_TYPE_LOCK_SCREEN_SHOW){
                videoUri = "android.resource://com.yy.bivideowallpaper/2131689497";
            }
            reportTipShown();
            return true;
        }
        // Reached only when the activity has no intent; a warning is shown and false is returned.
        ToastHelper.showWarningRes(R.string.param_error);
        return false;
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportTipClosed();
                finish();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try{
            // Reuses a player that already exists and attaches it to the new surface.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            videoSurface = new Surface(surface);
            mediaPlayer.setSurface(videoSurface);
            playVideo();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Releases the wrapping Surface and returns true so TextureView releases the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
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
     * Like replayVideo but with no reset or isPlaying check; if setDataSource or preparation
     * throws, the trace is printed and playback does not start.
     */
    private void playVideo() {
        try{
            if (videoUri != null) {
                Uri videoStrUri = Uri.parse(videoUri);
                mediaPlayer.setDataSource(this, videoStrUri);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void reportTipClosed(){
        // Uses the same event names as reportTipShown with "close" as the value; other tip types
        // report nothing.
        if(permissionTipType == CommonConstants.TIP_TYPE_FLOAT_WINDOW){
            StatisticsReporter.onEvent("SetFloatWindowPermissionTip", "close");
        }else if(permissionTipType == CommonConstants.TIP_TYPE_LOCK_SCREEN_SHOW){
            StatisticsReporter.onEvent("SetMIUILockScreenShowTip", "close");
        }
    }

    private void reportTipShown(){
        if(permissionTipType == CommonConstants.TIP_TYPE_FLOAT_WINDOW){
            StatisticsReporter.onEvent("SetFloatWindowPermissionTip", "show");
        }else if(permissionTipType == CommonConstants.TIP_TYPE_LOCK_SCREEN_SHOW){
            StatisticsReporter.onEvent("SetMIUILockScreenShowTip", "show");
        }
    }

}
