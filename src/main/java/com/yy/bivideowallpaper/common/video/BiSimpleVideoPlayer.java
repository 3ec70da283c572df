/*
 * Player view built on YStandardVideoPlayer with its own layout, a collapsed loading indicator, a
 * switch that blocks touch and clicks, and a confirm dialog before playing on mobile data. init
 * must run the base setup before it looks up the loading bar.
 */
package com.yy.bivideowallpaper.common.video;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.video.yplayer.YVideoManager;
import com.video.yplayer.listener.YVideoPathErrorClickListener;
import com.video.yplayer.video.YStandardVideoPlayer;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;

/**
 * bian视频播放器
 */
public class BiSimpleVideoPlayer extends YStandardVideoPlayer {
    private boolean touchable = true;
    private ProgressBar loadingBar;

    public BiSimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BiSimpleVideoPlayer(Context context) {
        super(context);
    }

    /**
     * The third setUp argument is always null, and the result of setUp is returned as is.
     */
    public boolean startPlay(String path, boolean cache, Object... objects) {
        return setUp(path, cache, null, objects);
    }

    /**
     * Collapses the bar by zeroing its layout width and height instead of changing visibility, and
     * requestLayout makes the new size take effect. Needs init to have set loadingBar first.
     */
    public void hideLoadingBar() {
        loadingBar.getLayoutParams().width = 0;
        loadingBar.getLayoutParams().height = 0;
        loadingBar.requestLayout();
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // The lookup comes after super.init so that the base setup runs first.
        loadingBar = findViewById(R.id.loading);
        loadingBar.getLayoutParams();

        hideLoadingBar();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When touchable is false the base handler is skipped and false is returned.
        return touchable && super.onTouch(v, event);
    }

    /**
     * The flag gates onTouch, while the setClickable calls gate clicks on the three views.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        startButton.setClickable(touchable);
        thumbLayout.setClickable(touchable);
        surfaceContainer.setClickable(touchable);
    }

    @Override
    public void setVideoPathErrorClickListener(YVideoPathErrorClickListener videoPathErrorClickListener) {
        super.setVideoPathErrorClickListener(videoPathErrorClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bi_simple_video_layout;
    }

    /**
     * Confirming sets the shared manager's mobile-network flag to true before continuePlay.
     * Cancelling only dismisses the dialog.
     */
    @Override
    public void showMobileNetworkDialog() {
        BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setMessage(R.string.data_network_continue_play_tip)
                .setOkTextLegacy(R.string.continue_play)
                .setCancelTextLegacy(R.string.cancel_play);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1: 继续播放, 0: 取消播放
                if (which == 1) {
                    YVideoManager.getInstance().setMobileNetworkAllowed(true);
                    dialog.dismiss();
                    continuePlay();
                } else if (which == 0) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


}
