/*
 * Drags the player around its FrameLayout parent by rewriting its left and top margins.
 * ACTION_DOWN stores the finger's offset from the player's corner. ACTION_MOVE subtracts that
 * offset so the grab point stays under the finger, and clamps the margins to the range 0 to max.
 * ACTION_UP reports whether the finger moved far enough to count as a drag.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DraggableTouchListener implements View.OnTouchListener {

    private BaseAndroidMediaPlayer targetPlayer;
    private int maxTopMargin;
    private int maxLeftMargin;

    /**
     * Finger position minus the margins at ACTION_DOWN, in raw screen pixels.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private int downX;
    private int downY;

    public DraggableTouchListener(BaseAndroidMediaPlayer targetPlayer, int maxLeftMargin, int maxTopMargin) {
        this.targetPlayer = targetPlayer;
        this.maxLeftMargin = maxLeftMargin;
        this.maxTopMargin = maxTopMargin;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates stay stable while the view moves; view-relative ones would shift
        // with every margin change.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                FrameLayout.LayoutParams lp0 = (FrameLayout.LayoutParams) targetPlayer
                        .getLayoutParams();

                // 记录手指相对于控件左上角的偏移
                touchOffsetX = x - lp0.leftMargin;
                // Example: a touch at (300, 500) with margins (100, 200) gives offsets (200, 300);
                // a move to (350, 520) then sets margins (150, 220).
                touchOffsetY = y - lp0.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) targetPlayer
                        .getLayoutParams();

                // 位移后距离左边的距离
                lp.leftMargin = x - touchOffsetX;
                // 位移后距离上边的距离
                lp.topMargin = y - touchOffsetY;


                // 不允许出界
                if (lp.leftMargin >= maxLeftMargin) {
                    lp.leftMargin = maxLeftMargin;
                }
                //如果越界
                if (lp.topMargin >= maxTopMargin)//拖动上边界
                    lp.topMargin = maxTopMargin;

                if (lp.leftMargin <= 0)
                    lp.leftMargin = 0;
                if (lp.topMargin <= 0)
                    lp.topMargin = 0;


                targetPlayer.setLayoutParams(lp);
                break;
            case MotionEvent.ACTION_UP:
                // 移动距离达到阈值时消费事件, 否则按点击处理
                return Math.abs(downY - y) >= 5 || Math.abs(downX - x) >= 5;
        }
        return false;
    }
}
