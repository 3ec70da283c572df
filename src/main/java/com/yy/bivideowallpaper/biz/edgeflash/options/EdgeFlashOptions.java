/*
 * Holds no state; its constructor takes a boolean and stores nothing.
 */
package com.yy.bivideowallpaper.biz.edgeflash.options;

public class EdgeFlashOptions {

    public EdgeFlashOptions(boolean isTiming) {
        super();
    }

}
