/*
 * Holds hair-segmentation model paths, a segment id and an initialised flag. The constructor takes
 * paths from GlobalConfig, falls back to one file under the app's files directory when none are
 * configured, and records whether the first path is readable. init sets the flag only when the
 * model is readable and segmentId is not -1. detect returns the cached resultImage whatever the
 * flag says, and deInit resets segmentId without clearing the flag.
 */
package com.zalsaza.facedetection;

import android.content.Context;

import com.venus.Venus;
import com.zalsaza.common.GlobalConfig;
import com.zalsaza.toolbox.camera.CameraInfo;
import com.zalsaza.toolbox.log.Logger;

import com.yy.bivideowallpaper.util.FileUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class VenusHairSegmentWrapper {
    private String[] modelPaths = null;
    /**
     * The value -1 marks no segmenter handle, and init will not set the flag while segmentId holds
     * it.
     */
    private int segmentId = -1;
    private boolean detectWithGpu = false;
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private boolean modelReadable = false;
    private Venus.VN_ImageData resultImage = null;

    public VenusHairSegmentWrapper(Context context) {
        modelPaths = GlobalConfig.getInstance().getHairSegmentModelPaths();
        if (modelPaths == null) {
            Logger.objInfo("VenusHairSegmentWrapper", "Paths of venus hair segment model is null.");
            modelPaths = new String[1];
            modelPaths[0] = context.getApplicationContext().getFilesDir().getPath() + "/run39hair_seg_2019_08_02_17_29_22_BaseHW_384_256.vnmodel";
            Logger.objInfo("VenusHairSegmentWrapper", "Use default Path: " + modelPaths[0]);
        }
        // Only the first path is checked. An unreadable model leaves modelReadable false, which
        // makes every init call do nothing.
        if (!FileUtils.canRead(modelPaths[0])) {
            Logger.error("VenusHairSegmentWrapper", "Hair segment model can not read:" + modelPaths[0]);
        } else {
            modelReadable = true;
        }
    }

    public void init(boolean gpuDetect) {
        if (!initialized.get() && modelReadable) {
            if (gpuDetect) {
                Logger.objInfo("VenusHairSegmentWrapper", "The GPU hair segment is currently not supported.");
            }
            if (segmentId == -1) {
                Logger.error("VenusHairSegmentWrapper", "Hair segment initialize failed!");
            } else {
                // gpuDetect is logged as unsupported but still stored, and deInit logs the same
                // notice when it is true.
                detectWithGpu = gpuDetect;
                initialized.set(true);
                Logger.info("VenusHairSegmentWrapper", "init hair segmentId=" + segmentId + ",detectWithGPU=" + detectWithGpu);
            }
        }
    }

    /**
     * None of the arguments are read. Both branches return resultImage, which nothing in this
     * class assigns, so it stays null.
     */
    public Venus.VN_ImageData detect(byte[] yuv, int width, int height, int segType, CameraInfo cameraInfo) {
        if (!initialized.get()) {
            return resultImage;
        }
        return resultImage;
    }

    /**
     * Returns early if init never succeeded. Otherwise it resets segmentId but leaves initialized
     * true, so a later init call returns without doing anything.
     */
    public void deInit() {
        if (!initialized.get()) {
            return;
        }
        if (detectWithGpu) {
            Logger.objInfo("VenusHairSegmentWrapper", "The GPU hair segment is currently not supported.");
        }
        segmentId = -1;
        Logger.info("VenusHairSegmentWrapper", "deInit hair segmentId=" + segmentId + ",detectWithGPU=" + detectWithGpu);
    }
}
