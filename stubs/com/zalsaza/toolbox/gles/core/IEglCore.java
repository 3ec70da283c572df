// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.gles.core;

/** An EGL display and context, and the surfaces made from it. */
public interface IEglCore {
    IEglSurface createSurfaceBase();

    Object getEglContext();

    int getGlVersion();

    boolean isCurrent(IEglSurface drawSurface);

    void makeCurrent(IEglSurface drawSurface);

    void makeCurrent(IEglSurface drawSurface, IEglSurface readSurface);

    void makeNoSurface();

    void makeUnCurrent();

    int querySurface(IEglSurface surface, int what);

    void release();

    void setPresentationTime(IEglSurface drawSurface, long nsecs);

    boolean swapBuffers(IEglSurface drawSurface);
}
