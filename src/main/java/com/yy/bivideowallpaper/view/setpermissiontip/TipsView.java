/*
 * Base class for the floating tip layouts, a RelativeLayout whose constructors all chain to the
 * three-argument form with a default style attribute of 0.
 */
package com.yy.bivideowallpaper.view.setpermissiontip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TipsView extends RelativeLayout {

    public TipsView(Context context) {
        this(context, null, 0);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by TipsWindowManager before the view is added; here it does nothing, and a subclass
     * can override it to keep the manager.
     */
    public void setTipsManager(TipsWindowManager tipsManager) {
    }

}
