// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.gles.core;

/** One EGL surface (window or offscreen) of an IEglCore. */
public interface IEglSurface {
    void createWindowSurface(Object surface);

    void createOffscreenSurface(int width, int height);

    int getWidth();

    int getHeight();

    void makeCurrent();

    void makeNoSurface();

    void makeUnCurrent();

    void releaseEglSurface();

    void setPresentationTime(long nsecs);

    boolean swapBuffers();
}
