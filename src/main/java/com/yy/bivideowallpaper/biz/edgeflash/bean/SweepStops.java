/*
 * Pairs gradient colors with matching positions; the two arrays are read index by index.
 */
package com.yy.bivideowallpaper.biz.edgeflash.bean;

public class SweepStops {
    public int[] colors;
    public float[] positions;

    public SweepStops(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }
}
