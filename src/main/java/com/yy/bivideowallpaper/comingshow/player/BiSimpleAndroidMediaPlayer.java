/*
 * Trims the standard player: the loading bar is collapsed, touch handling can be switched off, and
 * a custom dialog asks before playing over mobile data. Choosing to continue marks the shared
 * manager ready and restarts playback through startPlayLogic.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.video.yplayer.listener.YVideoPathErrorClickListener;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;

/**
 * 基于标准播放器代码的精简播放器
 */
public class BiSimpleAndroidMediaPlayer extends StandardAndroidMediaPlayer {

    private ProgressBar loadingBar;

    private boolean touchable = true;

    public BiSimpleAndroidMediaPlayer(Context context) {
        super(context);
    }

    public BiSimpleAndroidMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Collapses the bar to 0×0 instead of changing its visibility, so it takes no room while its
     * visibility flag stays as it was.
     */
    public void hideLoading() {
        loadingBar.getLayoutParams().width = 0;
        loadingBar.getLayoutParams().height = 0;
        loadingBar.requestLayout();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        loadingBar = findViewById(R.id.loading);
        loadingBar.getLayoutParams();
        // Must follow the lookup above, since hideLoading dereferences loadingBar.
        hideLoading();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The && short-circuits, so while touch is off super.onTouch is never called and the event
        // is reported as unhandled.
        return touchable && super.onTouch(v, event);
    }

    /**
     * Also toggles clickability on the three control views, so taps there are blocked too; the
     * views must already be inflated by init.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        clickableView.setClickable(touchable);
        startButton.setClickable(touchable);
        controlContainer.setClickable(touchable);
    }

    @Override
    public void setVideoPathErrorClickListener(YVideoPathErrorClickListener videoPathErrorClickListener) {
        super.setVideoPathErrorClickListener(videoPathErrorClickListener);
    }

    @Override
    public void showMobileNetworkDialog() {
        BiAlertDialog alertDialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        alertDialog
                .setMessage(R.string.data_network_continue_play_tip)
                .setOkText(R.string.continue_play)
                .setCancelText(R.string.cancel_play);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A value of 1 marks the manager ready and starts playback; 0 only dismisses, and
                // any other value leaves the dialog open.
                if (which == 1) {
                    AndroidMediaPlayerManager.getInstance().setReady(true);
                    dialog.dismiss();
                    startPlayLogic();
                } else if (which == 0) {
                    dialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bi_simple_video_layout;
    }
}
