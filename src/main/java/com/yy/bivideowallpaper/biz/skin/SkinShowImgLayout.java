/*
 * Shows a skin preview as two image views, a title bar and a tab bar, with transparency kept
 * inside a fixed range and an optional centered loading indicator. setPath loads one image into
 * both views, and setPaths loads a separate image into each. Local paths load directly, with
 * heights taken from SkinShowResourceCache.getBitmapSize. Network URLs load through
 * SkinShowResourceCache, whose callbacks set each height from the decoded image and hide the
 * loading view. setShowLoading(true) must come before a load for the indicator to appear, and with
 * canBack set the back key hides the SkinShowManager.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.content.Context;
import android.graphics.drawable.Animatable;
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
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.NetworkUtil2;
import com.yy.bivideowallpaper.view.LoadingProgressLayout;

public class SkinShowImgLayout extends ISkinShowView implements View.OnClickListener, View.OnTouchListener {
    private SimpleDraweeView imgTitleBar;//显示titleBar
    private SimpleDraweeView imgTabBar;//显示tabBar
    private LoadingProgressLayout loadingView;//loading
    /**
     * Starts false, so no loading view exists until setShowLoading(true), and the show and hide
     * helpers do nothing while it is false.
     */
    private boolean showLoading = false;
    /**
     * When true, dispatchKeyEvent hides the skin preview on the back key.
     */
    private boolean canBack = false;
    private String path;
    private String secondaryPath;

    public SkinShowImgLayout(Context context) {
        this(context, null);
    }

    public SkinShowImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Needs both a created loading view and showLoading true; otherwise a load runs with no
     * indicator.
     */
    private void showLoadingView() {
        if (loadingView != null && showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Matches both the down and the up event of the back key, and the event still passes on to
        // super either way.
        if (canBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            SkinShowManager.getInstance(getContext()).hide();
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch event this listener receives, so nothing after it
        // handles them.
        return true;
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

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    /**
     * Loads one path into both bars. The loading view shows when the network is available, or when
     * offline with a path that is not a network URL; offline with a network URL, it stays hidden.
     * Any exception is caught and printed, leaving the views as they were at that point.
     */
    @Override
    public void setPath(String path) {
        try {
            this.path = path;
            if (TextUtils.isEmpty(this.path)) {
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                if (NetworkUtil2.isNetworkUrl(this.path)) {
                } else {
                    showLoadingView();//显示loading
                }
            } else {
                showLoadingView();//网络可用，显示loading
            }
            // For a local path the heights are set synchronously from the cached bitmap size,
            // using its second element: a size of {1080, 150} sets both bars to 150 px. The
            // loading view is hidden right away.
            if (!NetworkUtil2.isNetworkUrl(this.path)) {
                FrescoImageLoader.loadImage(imgTitleBar, path);
                FrescoImageLoader.loadImage(imgTabBar, path);
                int[] realBitmapSize = SkinShowResourceCache.getBitmapSize(this.path);
                if (realBitmapSize != null) {
                    imgTitleBar.getLayoutParams().height = realBitmapSize[1];
                    imgTitleBar.setLayoutParams(imgTitleBar.getLayoutParams());
                    imgTabBar.getLayoutParams().height = realBitmapSize[1];
                    imgTabBar.setLayoutParams(imgTabBar.getLayoutParams());
                }
                hideLoadingView();//隐藏loading
            } else {
                // For a network URL each bar's height follows its decoded image, and whichever of
                // the two callbacks finishes or fails first hides the loading view.
                SkinShowResourceCache.loadImageWithListener(imgTitleBar, this.path, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (imageInfo != null) {
                            imgTitleBar.getLayoutParams().height = imageInfo.getHeight();
                            imgTitleBar.setLayoutParams(imgTitleBar.getLayoutParams());
                        }
                        hideLoadingView();//加载完成，隐藏loading
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        hideLoadingView();//加载完成，隐藏loading
                    }
                });
                SkinShowResourceCache.loadImageWithListener(imgTabBar, this.path, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (imageInfo != null) {
                            imgTabBar.getLayoutParams().height = imageInfo.getHeight();
                            imgTabBar.setLayoutParams(imgTabBar.getLayoutParams());
                        }
                        hideLoadingView();//加载完成，隐藏loading
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        hideLoadingView();//加载完成，隐藏loading
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like setPath, but path1 goes to the title bar and path2 to the tab bar. The loading
     * view shows when the network is available, or when offline unless both paths are network
     * URLs.
     */
    @Override
    public void setPaths(String path1, String path2) {
        try {
            this.path = path1;
            this.secondaryPath = path2;
            if (TextUtils.isEmpty(this.path)) {
            }
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                showLoadingView();//网络可用，显示loading
            } else {
                if (NetworkUtil2.isNetworkUrl(this.path) && NetworkUtil2.isNetworkUrl(this.secondaryPath)) {
                } else {
                    showLoadingView();//显示loading
                }
            }
            // The direct branch runs only when neither path is a network URL. If either one is,
            // both load through SkinShowResourceCache.
            if (!NetworkUtil2.isNetworkUrl(this.path) && !NetworkUtil2.isNetworkUrl(this.secondaryPath)) {
                FrescoImageLoader.loadImage(imgTitleBar, path1);
                FrescoImageLoader.loadImage(imgTabBar, path2);
                // Sizes are looked up separately, so a missing size leaves only that one bar's
                // height unchanged.
                int[] realBitmapSize = SkinShowResourceCache.getBitmapSize(path1);
                int[] realBitmapSize2 = SkinShowResourceCache.getBitmapSize(path2);
                if (realBitmapSize != null) {
                    imgTitleBar.getLayoutParams().height = realBitmapSize[1];
                    imgTitleBar.setLayoutParams(imgTitleBar.getLayoutParams());
                }
                if (realBitmapSize2 != null) {
                    imgTabBar.getLayoutParams().height = realBitmapSize2[1];
                    imgTabBar.setLayoutParams(imgTabBar.getLayoutParams());
                }
                hideLoadingView();//隐藏loading
            } else {
                SkinShowResourceCache.loadImageWithListener(imgTitleBar, this.path, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (imageInfo != null) {
                            imgTitleBar.getLayoutParams().height = imageInfo.getHeight();
                            imgTitleBar.setLayoutParams(imgTitleBar.getLayoutParams());
                        }
                        hideLoadingView();//加载完成，隐藏loading
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        hideLoadingView();//加载完成，隐藏loading
                    }
                });
                // Uses secondaryPath, so the tab bar gets the second image in this branch too.
                SkinShowResourceCache.loadImageWithListener(imgTabBar, this.secondaryPath, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (imageInfo != null) {
                            imgTabBar.getLayoutParams().height = imageInfo.getHeight();
                            imgTabBar.setLayoutParams(imgTabBar.getLayoutParams());
                        }
                        hideLoadingView();//加载完成，隐藏loading
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        hideLoadingView();//加载完成，隐藏loading
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call with true builds and adds a new hidden loading view and keeps only the newest
     * reference. A call with false leaves any existing view in place but stops it from being
     * shown.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        createLoadingView();
    }

    /**
     * Clamps alpha into 0.1 to 0.8 for both bars: 0.05 becomes 0.1, 0.95 becomes 0.8 and 0.5 is
     * kept. It does nothing until both views have been found.
     */
    public void setTransImgAlpha(float alpha) {
        if (imgTabBar != null && imgTitleBar != null) {
            if (alpha < 0.1f) {
                imgTitleBar.setAlpha(0.1f);
                imgTabBar.setAlpha(0.1f);
            } else if (alpha > 0.8f) {
                imgTitleBar.setAlpha(0.8f);
                imgTabBar.setAlpha(0.8f);
            } else {
                imgTitleBar.setAlpha(alpha);
                imgTabBar.setAlpha(alpha);
            }
        }
    }

    private void createLoadingView() {
        if (showLoading) {
            // Added centered and hidden; showLoadingView makes it visible during a load.
            loadingView = new LoadingProgressLayout(getContext());
            loadingView.setMsgTv(R.string.str_trans_loading);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingView.setLayoutParams(params);
            loadingView.setVisibility(View.GONE);
            addView(loadingView);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null && showLoading) {
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public int getSkinType() {
        return 2;
    }

    /**
     * Inflates the layout into this view, finds both bars and applies the stored alpha level.
     * createLoadingView adds nothing here, because showLoading is still false during construction.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.skin_show_img_layout, this);
        imgTitleBar = rootView.findViewById(R.id.skin_title_bar_img_sdv);
        imgTabBar = rootView.findViewById(R.id.skin_tab_bar_img_sdv);
        setTransImgAlpha(SkinShowHelper.getAlphaLevel());
        createLoadingView();
    }
}
