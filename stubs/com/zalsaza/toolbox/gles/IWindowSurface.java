// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.gles;

import com.zalsaza.toolbox.gles.core.IEglCore;

/** An EGL window surface with its core. */
public interface IWindowSurface {
    IEglCore getEglCore();

    int getWidth();

    int getHeight();

    void makeCurrent();

    void makeNoSurface();

    void makeUnCurrent();

    void reCreate(Object surface);

    void release(boolean releaseSurface);

    void releaseEglSurface(boolean releaseSurface);

    void setPresentationTime(long nsecs);

    boolean swapBuffers();
}
