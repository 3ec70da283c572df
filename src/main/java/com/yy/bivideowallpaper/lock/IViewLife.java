/*
 * Callbacks that LockScreenLayout implements to pause, resume and free its video player.
 */
package com.yy.bivideowallpaper.lock;

public interface IViewLife {
    /**
     * 释放资源
     */
    void onDestroy();

    void onResume();

    void onStop();
}
