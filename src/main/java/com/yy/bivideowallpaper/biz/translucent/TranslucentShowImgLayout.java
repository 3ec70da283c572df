/*
 * Shows a translucent-show image as type 2 of IShowView, taking either a local file path or a
 * network URL and drawing it at a clamped alpha. An optional loading overlay covers network loads
 * and is hidden once the image arrives or fails. When canBack is enabled, the back key releases
 * the current show through TranslucentShowManager.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.video.yplayer.util.NetworkUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.NetworkUtil2;
import com.yy.bivideowallpaper.view.LoadingProgressLayout;

import java.io.File;

public class TranslucentShowImgLayout extends IShowView implements View.OnClickListener, View.OnTouchListener {
    private SimpleDraweeView imgView;
    private String path;
    private LoadingProgressLayout loadingLayout;
    /**
     * The overlay is created only when this is true at the time createLoadingView runs. initViews
     * runs it while the flag is still false, so the overlay first appears through
     * setShowLoading(true).
     */
    private boolean showLoading = false;
    private boolean canBack = false;

    public TranslucentShowImgLayout(Context context) {
        this(context, null);
    }

    public TranslucentShowImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public int getTransType() {
        // Type 2 identifies this as the image variant among the show views.
        return 2;
    }

    @Override
    public void onResume() {
        DebugLog.logObject("resume");
    }

    @Override
    public void onStop() {
        DebugLog.logObject("stop");
    }

    @Override
    public void onDestroy() {
    }

    private void createLoadingView() {
        if (showLoading) {
            loadingLayout = new LoadingProgressLayout(getContext());
            loadingLayout.setMsgTv(R.string.str_trans_loading);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingLayout.setLayoutParams(params);
            loadingLayout.setVisibility(View.GONE);
            addView(loadingLayout);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.translucent_show_img_layout, this);
        imgView = (SimpleDraweeView) v.findViewById(R.id.trans_img_sdv);
        setTransImgAlpha(TranslucentShowHelper.getAlpha());
        createLoadingView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true, so wherever it is registered as a touch listener, it consumes every touch.
        return true;
    }

    private void showLoadingView() {
        if (null != loadingLayout && showLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (null != loadingLayout && showLoading) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With canBack set, a back key event releases the current show, and the event is still
        // passed on to the normal dispatch.
        if (canBack) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                TranslucentShowManager.getInstance(getContext()).releaseCurrent();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    @Override
    public void setPath(String path) {
        try {
            this.path = path;
            TextUtils.isEmpty(this.path);
            // The overlay is shown for local files and for network images on Wi-Fi; a network URL
            // on mobile data loads without it.
            if (NetworkUtils.isWifiConnected(getContext()) || !NetworkUtil2.isNetUrl(this.path)) {
                showLoadingView();
            }
            if (!NetworkUtil2.isNetUrl(this.path)) {// 本地路径
                // Local images are set directly from the file URI, so the overlay is hidden
                // straight after being shown.
                imgView.setImageURI(Uri.fromFile(new File(path)));
                hideLoadingView();
            } else {// 加载网络图片
                // Both the final-image and the failure callback hide the overlay, so it never
                // stays up after a network load ends.
                TranslucentImageCache.loadImageWithListener(imgView, this.path, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        hideLoadingView();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        hideLoadingView();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        createLoadingView();
    }

    /**
     * Alpha is clamped to the range 0.1 to 0.8, e.g. 0.95 becomes 0.8 and 0.05 becomes 0.1. Before
     * the views exist, the call does nothing.
     */
    public void setTransImgAlpha(float alpha) {
        if (imgView != null) {
            if (alpha < 0.1f) {
                imgView.setAlpha(0.1f);
            } else if (alpha > 0.8f) {
                imgView.setAlpha(0.8f);
            } else {
                imgView.setAlpha(alpha);
            }
        }
    }
}
