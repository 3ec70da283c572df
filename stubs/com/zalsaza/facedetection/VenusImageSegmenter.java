// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.facedetection;

import android.content.Context;

import com.venus.Venus;

/**
 * Image segmentation on camera frames. The segmentation model runs in the native engine, which is
 * not here: detect finds no segment and gives null.
 */
public class VenusImageSegmenter {

    public VenusImageSegmenter(Context context, int segmentType, int flags) {
    }

    public void init(boolean gpuDetect) {
    }

    public void deInit() {
    }

    public Venus.VN_ImageData detect(byte[] yuv, int width, int height, int cameraBack, int orientation,
                                     Object faceInfo, Object extra) {
        return null;
    }
}
