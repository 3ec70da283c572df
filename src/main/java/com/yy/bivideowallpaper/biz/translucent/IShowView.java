/*
 * Abstract RelativeLayout base for views that a TranslucentShowManager drives. Subclasses report a
 * type and accept a path and a can-back flag. They receive the manager through
 * setTranslucentShowManager, which stores it in the protected manager field. The IViewLife
 * callbacks onResume, onDestroy and onStop do nothing by default.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.bivideowallpaper.lock.IViewLife;

public abstract class IShowView extends RelativeLayout implements IViewLife {

    public abstract int getTransType();

    public abstract void setPath(String path);

    public abstract void setCanBack(boolean canBack);

    protected TranslucentShowManager manager;

    public void setTranslucentShowManager(TranslucentShowManager manager) {
        this.manager = manager;
    }

    public IShowView(Context context) {
        super(context);
    }

    public IShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }
}
