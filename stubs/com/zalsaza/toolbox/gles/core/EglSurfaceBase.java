// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/** An EGL14 surface of an Egl14Core; the size comes from querying the surface. */
public class EglSurfaceBase implements IEglSurface {

    private final Egl14Core core;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int width = -1;
    private int height = -1;

    public EglSurfaceBase(Egl14Core core) {
        this.core = core;
    }

    public EGLSurface getEglSurface() {
        return eglSurface;
    }

    @Override
    public void createWindowSurface(Object surface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = core.createWindowSurface(surface);
    }

    @Override
    public void createOffscreenSurface(int width, int height) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = core.createPbufferSurface(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width < 0 ? core.querySurfaceValue(eglSurface, EGL14.EGL_WIDTH) : width;
    }

    @Override
    public int getHeight() {
        return height < 0 ? core.querySurfaceValue(eglSurface, EGL14.EGL_HEIGHT) : height;
    }

    @Override
    public void makeCurrent() {
        core.makeCurrentOn(eglSurface);
    }

    @Override
    public void makeNoSurface() {
        core.makeNoSurface();
    }

    @Override
    public void makeUnCurrent() {
        core.makeUnCurrent();
    }

    @Override
    public void releaseEglSurface() {
        core.destroySurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        width = -1;
        height = -1;
    }

    @Override
    public void setPresentationTime(long nsecs) {
        core.setPresentationTimeOn(eglSurface, nsecs);
    }

    @Override
    public boolean swapBuffers() {
        return core.swapSurfaceBuffers(eglSurface);
    }
}
