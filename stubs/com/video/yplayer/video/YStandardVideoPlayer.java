/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: the standard player view: a YVideoPlayer
 * with a cover image (setThumbImageView) that can start the video when tapped (setThumbPlay), and the
 * standard callbacks for taps on the cover and on the video.
 */
package com.video.yplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.video.yplayer.YVideoPlayer;
import com.video.yplayer.listener.YStandardVideoAllCallBack;

public class YStandardVideoPlayer extends YVideoPlayer {
    private boolean thumbPlay;

    public YStandardVideoPlayer(Context context) {
        super(context);
    }

    public YStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStandardVideoAllCallBack(YStandardVideoAllCallBack standardVideoAllCallBack) {
        this.videoAllCallBack = standardVideoAllCallBack;
    }

    /** The cover shown until the video's first frame. */
    public void setThumbImageView(View view) {
        thumbLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a tap on the cover starts the video. */
    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    @Override
    protected void onClickThumb(View v) {
        if (!thumbPlay || (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_AUTO_COMPLETE)) {
            return;
        }
        if (videoAllCallBack instanceof YStandardVideoAllCallBack) {
            ((YStandardVideoAllCallBack) videoAllCallBack).onClickStartThumb(url, objects);
        }
        clickStartIcon(startButton);
    }

    @Override
    protected void onClickSurface() {
        super.onClickSurface();
        if (videoAllCallBack instanceof YStandardVideoAllCallBack) {
            ((YStandardVideoAllCallBack) videoAllCallBack).onClickBlank(url, objects);
        }
    }
}
