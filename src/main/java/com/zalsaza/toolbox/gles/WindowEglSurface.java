/*
 * Binds an EGL core to a window target and forwards sizing, binding, timing and swap calls to the
 * EGL surface made on that target. The core is either created here or supplied by the caller, and
 * in both cases release(boolean) releases it too. The target object is kept in a field so that
 * reCreate can swap it and releaseEglSurface(true) can free it.
 */
package com.zalsaza.toolbox.gles;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalsaza.toolbox.gles.core.EglCoreFactory;
import com.zalsaza.toolbox.gles.core.IEglCore;
import com.zalsaza.toolbox.gles.core.IEglSurface;
import com.zalsaza.toolbox.log.Logger;

public class WindowEglSurface implements IWindowSurface {
    private static final String TAG = "b";
    private Object surface; // a SurfaceHolder or a Surface
    private IEglCore eglCore = null;
    private IEglSurface eglSurface = null;

    /**
     * This constructor creates its own core through EglCoreFactory, so the API level and the
     * legacy override pick its type.
     */
    public WindowEglSurface(Object surface) {
        this.surface = surface;
        this.eglCore = EglCoreFactory.createEglCore();
        this.initWindowSurface(surface);
    }

    /**
     * The given core is used as is, and release(boolean) releases it just like a core made here.
     */
    public WindowEglSurface(Object surface, IEglCore eglCore) {
        this.surface = surface;
        this.eglCore = eglCore;
        this.initWindowSurface(surface);
    }

    /**
     * The core creates the surface object before it is attached to the window target, and all
     * forwarding methods depend on that.
     */
    private void initWindowSurface(Object surface) {
        this.eglSurface = this.eglCore.createSurfaceBase();
        this.eglSurface.createWindowSurface(surface);
    }
    @Override
    public IEglCore getEglCore() {
        return this.eglCore;
    }

    @Override
    public int getHeight() {
        return this.eglSurface.getHeight();
    }

    @Override
    public int getWidth() {
        return this.eglSurface.getWidth();
    }

    @Override
    public void makeCurrent() {
        this.eglSurface.makeCurrent();
    }

    @Override
    public void makeNoSurface() {
        this.eglSurface.makeNoSurface();
    }

    @Override
    public void makeUnCurrent() {
        this.eglSurface.makeUnCurrent();
    }

    @Override
    public void reCreate(Object surface) {
        if (surface != null) {
            this.eglSurface.releaseEglSurface();
            this.eglSurface.createWindowSurface(surface);
            this.eglSurface.makeCurrent();
            this.surface = surface;
            return;
        } else {
            Logger.error(TAG, "newEglCore is not getInstance of EglCore");
            return;
        }
    }



    @Override
    public void release(boolean releaseSurface) {
        // Releases the EGL surface and, when asked, the target, and then the core.
        this.releaseEglSurface(releaseSurface);
        this.eglCore.release();
    }

    @Override
    public void releaseEglSurface(boolean releaseSurface) {
        this.eglSurface.releaseEglSurface();
        if (releaseSurface) {
            Object currentSurface = this.surface;
            if (currentSurface != null) {
                if (currentSurface instanceof SurfaceHolder) {
                    ((SurfaceHolder) currentSurface).getSurface().release();
                } else if (currentSurface instanceof Surface) {
                    ((Surface) currentSurface).release();
                }
                this.surface = null;
            }
        }
    }

    @Override
    public void setPresentationTime(long nsecs) {
        this.eglSurface.setPresentationTime(nsecs);
    }

    @Override
    public boolean swapBuffers() {
        return this.eglSurface.swapBuffers();
    }
}
