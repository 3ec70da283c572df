/*
 * Abstract base for skin preview views: a RelativeLayout whose subclasses load one or two images
 * through setPath or setPaths and report a skin type. The IViewLife hooks are no-ops here, so
 * subclasses override only the ones they need, and the manager is supplied through
 * setSkinShowManager.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.bivideowallpaper.lock.IViewLife;

public abstract class ISkinShowView extends RelativeLayout implements IViewLife {
    protected SkinShowManager manager;

    /**
     * 设置图片资源路径
     */
    public abstract void setPath(String path);

    public abstract void setPaths(String path1, String path2);

    public abstract int getSkinType();

    public ISkinShowView(Context context) {
        super(context);
    }

    public void setSkinShowManager(SkinShowManager manager) {
        this.manager = manager;
    }

    public ISkinShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
