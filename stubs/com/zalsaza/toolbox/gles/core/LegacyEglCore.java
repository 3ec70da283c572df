// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.gles.core;

/**
 * The EGL10 core for systems older than Android 4.2. Those are not supported here: making a
 * surface fails, everything else does nothing.
 */
public class LegacyEglCore implements IEglCore {

    @Override
    public IEglSurface createSurfaceBase() {
        throw new UnsupportedOperationException("EGL10 is not supported");
    }

    @Override
    public Object getEglContext() {
        return null;
    }

    @Override
    public int getGlVersion() {
        return -1;
    }

    @Override
    public boolean isCurrent(IEglSurface drawSurface) {
        return false;
    }

    @Override
    public void makeCurrent(IEglSurface drawSurface) {
    }

    @Override
    public void makeCurrent(IEglSurface drawSurface, IEglSurface readSurface) {
    }

    @Override
    public void makeNoSurface() {
    }

    @Override
    public void makeUnCurrent() {
    }

    @Override
    public int querySurface(IEglSurface surface, int what) {
        return -1;
    }

    @Override
    public void release() {
    }

    @Override
    public void setPresentationTime(IEglSurface drawSurface, long nsecs) {
    }

    @Override
    public boolean swapBuffers(IEglSurface drawSurface) {
        return false;
    }
}
