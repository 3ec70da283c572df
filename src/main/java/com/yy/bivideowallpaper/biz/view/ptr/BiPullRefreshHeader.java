/*
 * Pull-to-refresh header with two display modes. While the user pulls, a BiPtrPullView tracks the
 * drag. While refreshing, a looping four-frame image animation and a text label are shown instead.
 * The refreshing flag is set on refresh begin and cleared on complete, and it decides whether
 * position changes reach the pull view or hide it. Reset and complete hide all three views and
 * forward the event to the pull view. setup() must be called before the pull view can use the
 * frame; BiPtrFrameLayout calls it right after creating the header.
 */
package com.yy.bivideowallpaper.biz.view.ptr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.openshare.util.ScreenUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.BitmapUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class BiPullRefreshHeader extends FrameLayout implements PtrUIHandler {

    private ImageView refreshImage;
    private AnimationDrawable animationDrawable;

    private TextView refreshText;

    private BiPtrPullView pullView;
    /**
     * Forwards the owning layout to the pull view.
     */
    public void setup(BiPtrFrameLayout ptrFrameLayout){
        pullView.setUp(ptrFrameLayout);
    }

    public BiPullRefreshHeader(Context context) {
        this(context, null);
    }
    public BiPullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiPullRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private boolean refreshing = false;


    private void initView(Context context) {
        // The layout is inflated into this view, so the child lookups below only work after this
        // call.
        FrameLayout.inflate(context, R.layout.bi_ptr_header, this);
        refreshImage = findViewById(R.id.iv_refreshing_iv);
        refreshText = findViewById(R.id.refresh_tv);
        pullView = findViewById(R.id.pull_iv);
        initAnimation();
        // initAnimation() runs first so animationDrawable exists before it is set on the image.
        refreshImage.setImageDrawable(animationDrawable);
        refreshText.setText(getContext().getString(R.string.str_arrest_bully));
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        refreshImage.setVisibility(View.GONE);
        refreshText.setVisibility(View.GONE);
        pullView.setVisibility(View.GONE);
        pullView.onUIReset(frame);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshImage.setVisibility(View.VISIBLE);
        refreshText.setVisibility(View.VISIBLE);
        pullView.setVisibility(View.GONE);
        // While this flag is true, onUIPositionChange keeps the pull view hidden.
        refreshing = true;
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshImage.setVisibility(View.GONE);
        refreshText.setVisibility(View.GONE);
        pullView.setVisibility(View.GONE);
        refreshing = false;
        animationDrawable.stop();
        pullView.onUIRefreshComplete(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Drag updates go to the pull view only when no refresh is running; during a refresh the
        // pull view stays hidden.
        if(!refreshing){
            pullView.setVisibility(View.VISIBLE);
            pullView.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
        }else{
            pullView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
         // Only forwards the event; no visibility changes here.
         pullView.onUIRefreshPrepare(frame);
    }


    private void initAnimation(){
        animationDrawable = new AnimationDrawable();
        // Frames are decoded at 65x80dp.
        int width = ScreenUtils.dip2px(65.0F);
        int height = ScreenUtils.dip2px(80.0F);
        // The frame bitmaps are static. The first header decodes them and later headers reuse
        // them, each wrapping them in its own BitmapDrawable.
        frameBitmap1 = getOrCreateFrame(frameBitmap1, width, height, R.drawable.bi_pull_down_refreshing_11);
        frameBitmap2 = getOrCreateFrame(frameBitmap2, width, height, R.drawable.bi_pull_down_refreshing_12);
        frameBitmap3 = getOrCreateFrame(frameBitmap3, width, height, R.drawable.bi_pull_down_refreshing_13);
        frameBitmap4 = getOrCreateFrame(frameBitmap4, width, height, R.drawable.bi_pull_down_refreshing_14);
        // Four frames at 70 ms each make one 280 ms cycle.
        animationDrawable.addFrame(new BitmapDrawable(frameBitmap1), 70);
        animationDrawable.addFrame(new BitmapDrawable(frameBitmap2), 70);
        animationDrawable.addFrame(new BitmapDrawable(frameBitmap3), 70);
        animationDrawable.addFrame(new BitmapDrawable(frameBitmap4), 70);
        // Loops until onUIRefreshComplete stops it.
        animationDrawable.setOneShot(false);
    }

    // 帧图片只在首次使用时解码，之后复用缓存
    private Bitmap getOrCreateFrame(Bitmap bitmap0, int w , int h, int resId){
        // When a cached bitmap exists, w and h are ignored, so the first decode fixes the frame
        // size for every header.
        return bitmap0 == null ? BitmapUtil.decodeResource(w,h,resId) : bitmap0;
    }

    /**
     * These four fields are shared by all header instances for as long as the class is loaded.
     */
    private static Bitmap frameBitmap1;

    private static Bitmap frameBitmap2;

    private static Bitmap frameBitmap3;

    private static Bitmap frameBitmap4;
}
