/*
 * Holds a mutable static cap, 8 by default, read through getLimit.
 */
package com.yy.bivideowallpaper.biz.translucent;

public class TranslucentLimits {

    public static int limit = 8;

    public static int getLimit() {
        return limit;
    }


}
