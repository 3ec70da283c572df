/*
 * Provides two view helpers. One enlarges a view's touchable area by installing a TouchDelegate on
 * its parent. The other picks a gray or white loading background from a list position.
 */
package com.yy.bivideowallpaper.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.duowan.openshare.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;

public class ViewHelper {

    /**
     * 控件可以延伸的热区，单位都为dp
     *
     * @param view {@link View}
     */
    public static void expandTouchArea(final View view,
                                       final int left,
                                       final int top,
                                       final int right,
                                       final int bottom) {
        // Returns without effect when the view is null or has no parent yet, because the delegate
        // must be installed on the parent.
        if (null == view) {
            return;
        }
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting defers the work to the parent's message queue, so getHitRect reads the view's
        // bounds when the Runnable runs rather than at call time. Each side is then grown by its
        // dp value converted to pixels. A parent holds only one TouchDelegate, so a later call for
        // another child of the same parent replaces this one.
        parent.post(new Runnable() {

            @Override
            public void run() {
                final Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= ScreenUtils.dpToPx(top);
                rect.left -= ScreenUtils.dpToPx(left);
                rect.right += ScreenUtils.dpToPx(right);
                rect.bottom += ScreenUtils.dpToPx(bottom);

                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static void setAlternatingPlaceholder(SimpleDraweeView drawee, int position) {
        if (drawee == null) return;
        // Positions come in pairs that swap colors: 0 gray, 1 white, 2 white, 3 gray, 4 gray, 5
        // white. Laid out two per row, this gives a checkerboard.
        if ((position / 2) % 2 == 0) {
            if (position % 2 == 0) {
                drawee.setBackgroundResource(R.drawable.main_deault_loading_gray);
            } else {
                drawee.setBackgroundResource(R.drawable.main_deault_loading_white);
            }
        } else {
            if (position % 2 != 0) {
                drawee.setBackgroundResource(R.drawable.main_deault_loading_gray);
            } else {
                drawee.setBackgroundResource(R.drawable.main_deault_loading_white);
            }
        }
    }
}
