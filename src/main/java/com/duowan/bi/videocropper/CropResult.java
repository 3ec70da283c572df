/*
 * Holds the size, duration and path of a finished crop in public fields.
 */
package com.duowan.bi.videocropper;

import java.io.Serializable;

public class CropResult implements Serializable {
    public int width;
    public int height;
    public long durationMs;
    public String outputPath;
}
