/*
 * Lets a host activity report whether loading is still in progress.
 */
package com.yy.bivideowallpaper.preview;

public interface IGetLoadingStatus {
    boolean isLoading();
}
