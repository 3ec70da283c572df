/*
 * Holds six integer fields named after splash ad callbacks, each starting at 0.
 */
package com.yy.bivideowallpaper.entity;

public class SplashADCallbackItem {
    public int onADDismissed;
    public int onNoAD;
    public int onADPresent;
    public int onADClicked;
    public int onADExposure;
    public int fetchSplashAD;
}
