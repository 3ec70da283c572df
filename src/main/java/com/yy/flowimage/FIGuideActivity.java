/*
 * Plays a guide video from the app's raw resources on a loop, with a close button that behaves
 * like Back. onCreate wires the views and starts playback. onPause saves the playback position and
 * pauses, and onResume seeks back to it and restarts. As a BroadcastFinishActivity subclass, it
 * also closes on the finish broadcast.
 */
package com.yy.flowimage;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.VideoView;

import androidx.annotation.Nullable;

public class FIGuideActivity extends BroadcastFinishActivity {
    private static final String TAG = "FIGuideActivity";

    VideoView mVideoView;

    /**
     * Playback position in milliseconds, saved by onPause. It stays 0 until the first pause, so
     * the first onResume seeks to the start.
     */
    int mCurrPosition = 0;

    private void initListener() {
        findViewById(R.id.close).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void initVideoView() {
        //定义播放文件地址的Uri
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.fi_guide_video;
        mVideoView = (VideoView) findViewById(R.id.product_video_view);
        //给视频播放器添加播放文件路径
        mVideoView.setVideoURI(Uri.parse(uri));
        // Places the video surface above the activity window so that the window does not hide it.
        mVideoView.setZOrderOnTop(true);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //开始播放视频
                mp.start();
                // Looping is set only once the player is prepared, because the MediaPlayer is
                // first handed over here.
                mp.setLooping(true);
            }
        });

        mVideoView.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "Video View onError: what=" + what + ",extra=" + extra);
            // Returning false leaves the VideoView's default error handling in place after
            // logging.
            return false;
        });

        mVideoView.start();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fi_guide_activity);
        initListener();
        initVideoView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView.isPlaying()) {
            mCurrPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mVideoView.isPlaying()) {
            mVideoView.seekTo(mCurrPosition);
            mVideoView.start();
        }
    }
}
