// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.gles;

import com.zalsaza.toolbox.gles.core.IEglCore;

/** An EGL offscreen (pbuffer) surface with its core. */
public interface IOffscreenSurface {
    IEglCore getEglCore();

    int getWidth();

    int getHeight();

    void makeCurrent();

    void makeUnCurrent();

    void release();

    void releaseEglSurface();

    void setPresentationTime(long nsecs);

    boolean swapBuffers();
}
