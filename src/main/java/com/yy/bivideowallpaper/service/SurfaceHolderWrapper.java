/*
 * A SurfaceHolder that passes almost every call straight to the holder given to its constructor,
 * so it can stand in wherever a SurfaceHolder is expected. Two calls differ: setKeepScreenOn and
 * setType.
 */
package com.yy.bivideowallpaper.service;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class SurfaceHolderWrapper implements SurfaceHolder{
    private SurfaceHolder holder;
   /**
    * Every forwarded call uses this holder, so it must be non-null for those calls to work.
    */
   public SurfaceHolderWrapper(SurfaceHolder holder){
        this.holder = holder;
    }
    @Override
    public void addCallback(Callback callback) {
        holder.addCallback(callback);
    }

    @Override
    public Surface getSurface() {
        return holder.getSurface();
    }

    @Override
    public Rect getSurfaceFrame() {
        return holder.getSurfaceFrame();
    }

    @Override
    public boolean isCreating() {
        return holder.isCreating();
    }

    @Override
    public Canvas lockCanvas() {
        return holder.lockCanvas();
    }

    @Override
    public void removeCallback(Callback callback) {
        holder.removeCallback(callback);
    }

    @Override
    public void setFixedSize(int width, int height) {
        holder.setFixedSize(width,height);
    }

    @Override
    public void setFormat(int format) {
        holder.setFormat(format);
    }

    /**
     * Nothing is forwarded, so the wrapped holder's keep-screen-on state is never changed through
     * this wrapper.
     */
    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public void setSizeFromLayout() {
        holder.setSizeFromLayout();
    }

    /**
     * The argument is ignored; the wrapped holder always receives SURFACE_TYPE_PUSH_BUFFERS.
     */
    @Override
    public void setType(int type) {
        holder.setType(SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return holder.lockCanvas(dirty);
    }
}
