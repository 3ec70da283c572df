package com.yy.bivideowallpaper.preview;

/**
 * Interface to notice a preview page selected
 *
 */
public interface IWatchViewPagerScrolling {
    void onPageSelected(boolean isAutoOpenDesktop);
}
