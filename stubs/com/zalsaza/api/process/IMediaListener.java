// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.api.process;

/** Hears a media job: progress from 0 to 1, extra information, an error, or the end. */
public interface IMediaListener {
    void onProgress(float progress);

    void onExtraInfo(int type, String msg);

    void onError(int errCode, String msg);

    void onEnd();
}
