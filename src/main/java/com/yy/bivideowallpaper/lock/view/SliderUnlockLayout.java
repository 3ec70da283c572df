/*
 * Slide-to-unlock control. The user presses the slider image and drags it toward the right edge,
 * and moving or releasing inside the unlock zone calls the listener's onUnlock. While dragging,
 * the slider image is hidden and onDraw paints a bitmap copy at the finger's x. Releasing outside
 * the zone makes backDragRunnable slide that copy back left in steps before resetSlider shows the
 * image again. A second Runnable restarts the arrow animation every 300 ms from construction until
 * release clears the Handler.
 */
package com.yy.bivideowallpaper.lock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.openshare.util.ScreenUtils;
import com.yy.bivideowallpaper.R;

public class SliderUnlockLayout extends RelativeLayout {

    private Bitmap dragBitmap; // 滑动块图片

    private Context context;

    private ImageView sliderImage; // 滑动块Image对象
    private ImageView unlockStateImage; // 可解锁时显示，指向是否解锁
    private ImageView arrowImage; //解锁提示的箭头
    /**
     * Right edge, in view x coordinates, at which the dragged bitmap is drawn; 1000 is the value
     * resetSlider restores.
     */
    private int lastMoveX = 1000; // 最后滑动至的X坐标

    private boolean dragging; // 是否正在滑动

    private Handler handler = new Handler();

    /**
     * Each back-slide tick waits dragStep ms and moves lastMoveX left by dragStep * dragSpeed = 30
     * px.
     */
    private static int dragStep = 20; // 滑动块滑回的步长
    private static float dragSpeed = 1.5f; // 滑动块滑回速度

    private SliderUnlockListener listener;

    private AnimationDrawable arrowAnimation;
    private Runnable animationTicker = new Runnable() {
        @Override
        public void run() {
            arrowAnimation.start();
            handler.postDelayed(animationTicker, 300);
        }
    };

    public SliderUnlockLayout(Context context) {
        this(context, null);
    }

    public SliderUnlockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderUnlockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.slider_unlock_layout, this);
        if (dragBitmap == null) {
            dragBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                    R.drawable.lock_screen_lock_state_normal);
        }
        sliderImage = (ImageView) findViewById(R.id.slider_img);
        unlockStateImage = (ImageView) findViewById(R.id.unlock_state_iv);
        arrowImage = (ImageView) findViewById(R.id.unlock_arrow_iv);
        // The arrow image's background must be an AnimationDrawable in the layout, or this cast
        // throws.
        arrowAnimation = (AnimationDrawable)arrowImage.getBackground();
        handler.postDelayed(animationTicker, 300);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSlider(canvas);
    }

    /**
     * 绘制滑动块
     *
     * @param canvas 画布
     */
    private void drawSlider(Canvas canvas) {
        try {
            int drawXCor = 0;
            int drawYCor = sliderImage.getTop();
            // When idle, the bitmap is drawn at the dp2px(5) offset from the left.
            if (!dragging) {
                drawXCor = ScreenUtils.dp2px(5.0f);
                canvas.drawBitmap(dragBitmap, drawXCor, drawYCor, null);
            } else {
                // 限制滑动块不超出右侧边界
                drawXCor = lastMoveX - dragBitmap.getWidth();
                if (drawXCor > getWidth() - dragBitmap.getWidth() - ScreenUtils.dp2px(5.0f)) {
                    drawXCor = getWidth() - dragBitmap.getWidth() - ScreenUtils.dp2px(5.0f);
                }
                DebugLog.logObject("invalidateDragImg drawXCor " + drawXCor + " and drawYCor" + drawYCor);
                // A negative position falls back to the idle offset. Example: lastMoveX 60 with a
                // 100 px bitmap gives -40.
                if(drawXCor < 0){
                    drawXCor = ScreenUtils.dp2px(5.0f);
                }
                canvas.drawBitmap(dragBitmap, drawXCor, drawYCor, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手指滑动
     *
     * @param event
     */
    private void handleMove(MotionEvent event) {
        try {
            int xCor = (int) event.getX();
            int yCor = (int) event.getY();
            DebugLog.logObject("handleActionMoveEvent : x -->" + xCor + "   getRight() " + getRight());

            // The unlock zone is any x within dp2px(100) of getRight() and any y from dp2px(25)
            // above to dp2px(25) below the slider image. Each move event inside the zone calls
            // onUnlock again, so the listener can be called many times during one drag.
            boolean canTouchOrMove = Math.abs(xCor - getRight()) <= ScreenUtils.dp2px(100.0f)
                    && sliderImage.getTop() - ScreenUtils.dp2px(25.0f) <= yCor
                    && yCor <= sliderImage.getBottom() + ScreenUtils.dp2px(25.0f);
            // Hides the slider image so that only the bitmap drawn in onDraw follows the finger.
            if (sliderImage.getVisibility() == View.VISIBLE) {
                sliderImage.setVisibility(View.INVISIBLE);
            }
            if (canTouchOrMove) { // 按钮被滑动至可解锁区域
                unlockStateImage.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onUnlock();
                }
            } else {
                unlockStateImage.setVisibility(View.INVISIBLE);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 指针抬起
     *
     * @param event
     */
    private void handleUp(MotionEvent event) {
        try {
            int xCor = (int) event.getX();
            int yCor = (int) event.getY();
            DebugLog.logObject("handleActionUpEvent : x -->" + xCor + "   getRight() " + getRight());
            boolean canTouchOrMove = Math.abs(xCor - getRight()) <= ScreenUtils.dp2px(100.0f)
                    && sliderImage.getTop() - ScreenUtils.dp2px(25.0f) <= yCor
                    && yCor <= sliderImage.getBottom() + ScreenUtils.dp2px(25.0f);
            if (canTouchOrMove) { // 按钮被抬起在可解锁区域
                unlockStateImage.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onUnlock();
                }
            } else {
                if (dragging && unlockStateImage.getVisibility() == View.VISIBLE) {
                    unlockStateImage.setVisibility(View.INVISIBLE);
                }

                // Outside the zone, the bitmap slides back from where the finger was lifted, but
                // only when that point lies right of the slider image; otherwise it snaps back at
                // once.
                lastMoveX = xCor;

                int distance = lastMoveX - sliderImage.getRight();
                DebugLog.logObject("handleActionUpEvent : mLastMoveX -->" + lastMoveX + " distance -->" + distance);
                if (distance >= 0) {
                    handler.postDelayed(backDragRunnable, dragStep);
                } else {
                    resetSlider();
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 指针按下
     *
     * @param event
     */
    private boolean handleDown(MotionEvent event) {
        try {
            Rect r = new Rect();
            sliderImage.getHitRect(r);
            boolean isInHitRect = r.contains((int) event.getX(), (int) event.getY());
            if (isInHitRect) {
                sliderImage.setVisibility(View.INVISIBLE);
            }
            return isInHitRect;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    private Runnable backDragRunnable = new Runnable() {
        public void run() {
            // Example: released at lastMoveX 400 with the slider's right edge at 200, the ticks
            // give 370, 340 and so on down to 190. The seventh tick ends 10 px left of the edge,
            // which stops the slide about 140 ms after release.
            lastMoveX -= (int) (dragStep * dragSpeed);
            DebugLog.logObject("BackDragImgTask ############# mLastMoveX " + lastMoveX);
            invalidate();
            // Stops once within 8 px of, or past, the slider image's right edge, then resets.
            boolean isStopDrag = lastMoveX - sliderImage.getRight() <= 8;

            if (!isStopDrag) {
                handler.postDelayed(backDragRunnable, dragStep);
            } else {
                resetSlider();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int xCor = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Every move records the finger x that drawSlider uses, then redraws.
                    dragging = true;
                    lastMoveX = xCor;
                    handleMove(event);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    handleUp(event);
                    return true;
                case MotionEvent.ACTION_DOWN:
                    // dragging is set only when the down lands on the slider. When handleDown
                    // returns false, the rest of that gesture is not delivered here.
                    boolean isHit = handleDown(event);
                    if (isHit) {
                        dragging = true;
                        lastMoveX = (int) event.getX();
                    }
                    return isHit;
            }

            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setSliderUnlockListener(SliderUnlockListener listener) {
        this.listener = listener;
    }

    private void resetSlider() {
        dragging = false;
        // Returns to the idle state, so onDraw paints the bitmap at its left offset and the slider
        // image shows again.
        lastMoveX = 1000;
        sliderImage.setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Recycles the bitmap that drawSlider paints, so the view must not be drawn afterwards.
     * Removing all callbacks also stops the arrow ticker and any back slide.
     */
    public void release(){
        dragBitmap.recycle();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called from the touch handling each time the finger is moved or lifted inside the unlock
     * zone.
     */
    public static interface SliderUnlockListener {
        void onUnlock();
    }
}
