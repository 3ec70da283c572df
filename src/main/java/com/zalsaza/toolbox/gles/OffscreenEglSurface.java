/*
 * Pairs one EGL core with one offscreen surface of a fixed size and forwards sizing, binding,
 * timing and swap calls to that surface. Each constructor creates its own core through
 * EglCoreFactory, so this object owns the core. release() tears down the surface first and then
 * the core.
 */
package com.zalsaza.toolbox.gles;

import com.zalsaza.toolbox.gles.core.EglCoreFactory;
import com.zalsaza.toolbox.gles.core.IEglCore;
import com.zalsaza.toolbox.gles.core.IEglSurface;

public class OffscreenEglSurface implements IOffscreenSurface {
    private IEglCore eglCore = null;
    private IEglSurface eglSurface = null;

    /**
     * Uses a default 10 by 10 surface.
     */
    public OffscreenEglSurface() {
        this(10, 10);
    }

    public OffscreenEglSurface(int width, int height) {
        this.eglCore = EglCoreFactory.createEglCore();
        this.initSurface(width, height);
    }

    /**
     * The flags go to the core and decide config and GLES version there, while the surface size is
     * fixed at 10 by 10.
     */
    public OffscreenEglSurface(Object sharedContext, int flags) {
        this.eglCore = EglCoreFactory.createEglCoreWithContext(sharedContext, flags);
        this.initSurface(10, 10);
    }

    /**
     * The core creates the surface object, which is then backed by an offscreen buffer of the
     * given size. Every other method dereferences eglSurface, so this must run in each
     * constructor.
     */
    private void initSurface(int width, int height) {
        this.eglSurface = this.eglCore.createSurfaceBase();
        this.eglSurface.createOffscreenSurface(width, height);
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
    public void makeUnCurrent() {
        this.eglSurface.makeUnCurrent();
    }

    @Override
    public void release() {
        this.releaseEglSurface();
        this.eglCore.release();
    }

    @Override
    public void releaseEglSurface() {
        // Frees only the EGL surface; the core stays alive until release().
        this.eglSurface.releaseEglSurface();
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
