/*
 * Incoming-call screen that plays a looping, muted video behind the caller's photo, name and
 * number, with accept and reject buttons that call CallCheckHelper. initViews creates one
 * MediaPlayer and, depending on the API level, wires either a TextureView or a SurfaceView, whose
 * callbacks attach that player to the surface. showCaller sets the data source and prepares the
 * player asynchronously, and playback starts in onPrepared. Accept and reject fire on a click or
 * on a horizontal swipe, and both end in finishCall, which removes the view through
 * comingShowManager. onDestroy pauses and releases the player.
 */
package com.yy.bivideowallpaper.comingshow;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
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
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralavo.callcheckhelper.CallCheckHelper;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

/**
 * 普通来电提醒界面
 */
public class ComingShowLayout extends IShowView implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {


    private ImageView acceptView, rejectView;
    private Animation acceptAnimation;
    private TextView contactName;
    private TextView contactPhone;
    private SimpleDraweeView contactPhoto;

    private String videoPath;

    private MediaPlayer mediaPlayer;

    /**
     * False by default, so the back key does nothing until setCanBack(true) is called.
     */
    private boolean canBack = false;


    public ComingShowLayout(Context context) {
        this(context, null);
    }


    /**
     * 允许返回时，按返回键关闭来电秀
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Runs on every back key event, press and release alike, and the event is still passed on
        // to super afterwards.
        if (canBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            ComingShowManager.getInstance(getContext()).dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public void onDestroy() {
        try {
            // Setting mediaPlayer to null lets a later surface callback create a fresh player
            // instead of using a released one.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        DebugLog.logObject("resume");
    }

    @Override
    public void onStop() {
        DebugLog.logObject("stop");
    }


    public ComingShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // Creates a player if there is none, e.g. after onDestroy; each callback wraps the
            // texture in a new Surface.
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
            }
            Surface s = new Surface(surface);
            mediaPlayer.setSurface(s);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the framework to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Pre-Lollipop path: the player draws through the SurfaceHolder instead of a Surface.
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setDisplay(holder);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Touch-down x position, kept until the matching up event in onTouch.
     */
    int downX = 0,upX = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Example: down at x=10 and up at x=45 gives 35 > 20, so the button fires and returning
        // true keeps the click listener from firing it again. Up at x=25 gives 15, so the event
        // falls through and the normal click runs.
        if (v == rejectView || v == acceptView ) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = (int) event.getX();
                    if (Math.abs(upX - downX) > 20) {
                        handleClick(v);
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    private void initViews() {

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.coming_show_layout, this);

        // Only one of the two views is shown, and only that view's listener is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//>5.0的用texture
            TextureView textureView = (TextureView) layout.findViewById(R.id.texture_view);
            textureView.setVisibility(View.VISIBLE);
            textureView.setSurfaceTextureListener(this);
        } else {//<5.0的用surface
            SurfaceView surfaceView = (SurfaceView) layout.findViewById(R.id.surface_view);
            surfaceView.setVisibility(VISIBLE);
            surfaceView.getHolder().addCallback(this);
        }

        rejectView = (ImageView) layout.findViewById(R.id.reject_iv);
        rejectView.setOnClickListener(this);
        rejectView.setOnTouchListener(this);

        acceptView = (ImageView) layout.findViewById(R.id.accept_iv);
        acceptView.setOnClickListener(this);
        acceptView.setOnTouchListener(this);

        // Created before any surface callback can fire; the callbacks reuse it and only create a
        // new one if it is null.
        mediaPlayer = new MediaPlayer();

        //接听按钮动画
        acceptAnimation = ComingShowUtil.createBounceAnimation();
        // The bounce animation starts 100 ms after inflation, posted on the accept button's queue.
        acceptView.postDelayed(new Runnable() {
            @Override public void run() {
                acceptView.startAnimation(acceptAnimation);
            }
        }, 100);

        contactPhoto = (SimpleDraweeView) layout.findViewById(R.id.contacts_photo);
        contactName = (TextView) layout.findViewById(R.id.contacts_name);
        contactPhone = (TextView) layout.findViewById(R.id.contacts_phone_num);
    }

    public void finishCall() {
        // comingShowManager is inherited from IShowView and may be null, in which case the view is
        // not removed.
        if (null != comingShowManager) {
            comingShowManager.removeView();
        }
    }

    public void showCaller(long videoId, String videoPath, String phoneNum, String callerName, String uri) {
        try {

            this.videoPath = videoPath;
            // Any exception from here on stops the remaining steps, so a failing image load also
            // leaves the texts unset and the video unstarted.
            FrescoImageLoader.loadImage(contactPhoto, uri);
            contactPhone.setText(phoneNum);
            contactName.setText(callerName);
            if (null != acceptView && null != rejectView) {
                ComingShowUtil.setAcceptRejectIcons(acceptView, rejectView, videoId);
            }
            if (!TextUtils.isEmpty(this.videoPath)) {
                // Any android.resource path is replaced by DEFAULT_VIDEO_PATH rather than used as
                // given; an empty path falls back to the same default.
                if (this.videoPath.startsWith("android.resource://")) {
                    Uri path = Uri.parse(ComingShowItem.DEFAULT_VIDEO_PATH);
                    mediaPlayer.setDataSource(getContext(), path);
                } else {
                    mediaPlayer.setDataSource(this.videoPath);
                }
            } else {
                Uri path = Uri.parse(ComingShowItem.DEFAULT_VIDEO_PATH);
                mediaPlayer.setDataSource(getContext(), path);
            }
            mediaPlayer.setLooping(true);//单曲循环播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Volume is zeroed before start, so the video never plays sound.
                    mediaPlayer.setVolume(0, 0);//增加静音
                    mediaPlayer.start();
                }
            });
            // Asynchronous preparation returns at once, and playback begins only in the listener
            // above.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleClick(View v) {
        try {

            if (v == acceptView) {
                DebugLog.logObject("accept_click");
                CallCheckHelper.getInstance().acceptCall(getContext());
                finishCall();
            } else if (v == rejectView) {
                DebugLog.logObject("reject_click");
                CallCheckHelper.getInstance().rejectCall(getContext());
                finishCall();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If accepting throws, the secondary accept method is tried; for either button the
            // view is still removed, and a second failure is only logged.
            try {

                if (v == acceptView) {
                    CallCheckHelper.getInstance().acceptCallSecondary(getContext());
                }
                finishCall();

            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }


}
