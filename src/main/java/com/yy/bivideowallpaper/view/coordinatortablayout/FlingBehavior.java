/*
 * Changes the app bar's fling handling so that a fling on a scrolling child counts as unconsumed
 * only when it is downward and the child is already at its top. The adjusted consumed flag is then
 * passed to the standard AppBarLayout.Behavior.
 */
package com.yy.bivideowallpaper.view.coordinatortablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ScrollingView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(
            CoordinatorLayout coordinatorLayout,
            AppBarLayout appBarLayout,
            View target,
            float velocityX,
            float velocityY,
            boolean consumed
    ) {
        // Targets that are not a ScrollingView keep the consumed flag they were given.
        if (target instanceof ScrollingView) {
            ScrollingView scrollingView = (ScrollingView) target;
            // 向上快滑或列表未回到顶部时,视为已被子View消耗,不展开AppBarLayout
            consumed = velocityY > 0
                    || scrollingView.computeVerticalScrollOffset() > 0;
        }
        // For example, velocityY -2000 with a scroll offset of 0 passes false, while the same
        // fling with an offset of 150 passes true.
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
    }
}
