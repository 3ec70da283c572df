package com.yy.bivideowallpaper.comingshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 来电秀悬浮视图基类。ComingShowManager 把它加到 WindowManager 上，移除前依次调用 onStop 与 onDestroy。
 */
public abstract class IShowView extends FrameLayout {

    /**
     * Set by ComingShowManager.show, so a subclass can remove itself through it.
     */
    protected ComingShowManager comingShowManager;

    public IShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComingShowManager(ComingShowManager comingShowManager) {
        this.comingShowManager = comingShowManager;
    }

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();
}
