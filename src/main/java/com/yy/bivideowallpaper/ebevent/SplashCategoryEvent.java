/*
 * Event wrapping one SplashCategory value, stored as passed to the constructor.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.splash.SplashCategory;

public class SplashCategoryEvent {
    public SplashCategoryEvent(SplashCategory category) {
        this.category = category;
    }
    public SplashCategory category;
}
