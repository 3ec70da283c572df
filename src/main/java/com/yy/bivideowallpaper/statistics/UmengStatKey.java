/*
 * Declares only an empty EdgeFlash interface nested in this class.
 */
package com.yy.bivideowallpaper.statistics;

public class UmengStatKey {

    public interface EdgeFlash {
    }
}
