/*
 * Abstract RelativeLayout for pet views that leaves only setZipPath to subclasses; setPetManager
 * and the IViewLife lifecycle hooks are empty defaults, so a subclass overrides just the hooks it
 * needs and callers may invoke any of them on every pet view.
 */
package com.yy.bivideowallpaper.biz.pet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.bivideowallpaper.lock.IViewLife;

/**
 * 对pet view的行为抽象
 */

public abstract class IPetView extends RelativeLayout implements IViewLife {

    public IPetView(Context context) {
        super(context);
    }

    public IPetView(Context context, AttributeSet attrs) {
       super(context, attrs);

    }

    public abstract void setZipPath(String path);

    public void setPetManager(PetWindowManager manager) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

}
