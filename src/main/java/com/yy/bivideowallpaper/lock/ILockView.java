/*
 * Base lock view: a RelativeLayout that holds the LockScreenManager it reports to, with empty
 * lifecycle and scroll-listener defaults that subclasses override as needed.
 */
package com.yy.bivideowallpaper.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.bivideowallpaper.util.MethodInvoke;

public abstract class ILockView extends RelativeLayout implements IViewLife {

    protected LockScreenManager lockScreenManager;

    public ILockView(Context context) {
        super(context);
    }

    public ILockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This must be set before an unlock is requested, because LockScreenLayout.dismissLock does
     * nothing while the manager is null.
     */
    public void setLockScreenManager(LockScreenManager lockScreenManager){
        this.lockScreenManager = lockScreenManager;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    public void setScrollListener(MethodInvoke.Func1<Float,Void> scrollListener){

    }
}
