package com.duowan.bi.bibaselib.widget.slidetab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip bound to a ViewPager, as the app's other screens use it from FlycoTabLayout.
 */
public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
