/*
 * Runs two hair-segmentation paths over camera YUV frames and keeps the latest result of each for
 * its getter. segmentPreview creates and initialises a VenusHairSegmentWrapper on first use, then
 * stores its detect output in previewResult. segmentYuvFrame re-initialises a VenusImageSegmenter
 * whenever the frame size changes and stores its output in segmentedImage. release tears down only
 * the wrapper path and clears previewResult, so the next segmentPreview call builds a new wrapper;
 * nothing here releases the segmenter.
 */
package com.zalsaza.facedetection;

import android.content.Context;

import com.venus.Venus;
import com.zalsaza.toolbox.camera.CameraInfo;
import com.zalsaza.toolbox.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class HairSegmentManager {
    private static final String TAG = "e";
    /**
     * These flags belong to each instance of this class.
     */
    private AtomicBoolean detectorInitialized = new AtomicBoolean(false);
    private AtomicBoolean wrapperInitialized = new AtomicBoolean(false);
    private Context appContext = null;
    private VenusImageSegmenter segmenter = null;
    private Venus.VN_ImageData segmentedImage = null;
    private int yuvFrameCount = 0;
    private int lastWidth = 0;
    private int lastHeight = 0;
    private VenusHairSegmentWrapper wrapper = null;
    private Venus.VN_ImageData previewResult = null;
    private int previewFrameCount = 0;

    public HairSegmentManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The flag is set as soon as init returns, whether or not the wrapper reported success, so a
     * wrapper whose init failed is kept and not retried.
     */
    private void initWrapper() {
        if (!wrapperInitialized.get()) {
            wrapper = new VenusHairSegmentWrapper(appContext);
            wrapper.init(false);
            wrapperInitialized.set(true);
        }
    }

    public void segmentPreview(byte[] yuv, int width, int height, CameraInfo cameraInfo) {
        initWrapper();
        if (wrapperInitialized.get()) {
            long startTime = 0l;
            // The counter wraps at 300, and 300 is a multiple of 5, so timing stays every fifth
            // frame across the wrap: 295 logs, then 296 to 299 do not, then 0 logs.
            previewFrameCount = ++previewFrameCount % 300;
            // only every fifth frame is timed and logged
            boolean log = previewFrameCount % 5 == 0;
            if (log) {
                startTime = System.currentTimeMillis();
            }
            previewResult = wrapper.detect(yuv, width, height, 7, cameraInfo);
            if (log) {
                Logger.info(TAG, "Venus hair segment detect YUV in Preview cost:" + (System.currentTimeMillis()
                        - startTime));
            }
        }
    }

    public Venus.VN_ImageData getPreviewResult() {
        return previewResult;
    }

    public Venus.VN_ImageData getSegmentedImage() {
        return segmentedImage;
    }

    public void segmentYuvFrame(byte[] yuv, int width, int height, CameraInfo cameraInfo) {
        initSegmenter(width, height);
        if (detectorInitialized.get()) {
            // Facing 0 becomes flag 1 and any other facing becomes 0; the flag is passed as the
            // segmenter's bCameraBack argument.
            int bCameraBack = cameraInfo.getFacing() == 0 ? 1 : 0;
            yuvFrameCount = ++yuvFrameCount % 300;
            boolean logTime = yuvFrameCount % 5 == 0;
            if (logTime) {
                System.currentTimeMillis();
            }
            // Height is passed before width here, the reverse of the order used for the wrapper's
            // detect call in segmentPreview.
            segmentedImage = segmenter.detect(yuv, height, width, bCameraBack, cameraInfo.orientation, null, null);
        }
    }

    /**
     * Re-initialises on the first call or when the size differs from the previous call. For
     * example, 640x480 after 640x480 does nothing, while 480x640 runs deInit then init. The
     * segmenter object is created once and reused, and deInit runs before every init, including
     * the first.
     */
    private void initSegmenter(int previewWidth, int previewHeight) {
        int prewiewChanged = (lastWidth == previewWidth && lastHeight == previewHeight) ? 0 : 1;
        if (!detectorInitialized.get() || prewiewChanged != 0) {
            if (segmenter == null) {
                segmenter = new VenusImageSegmenter(appContext, 0, 0);
            }
            segmenter.deInit();
            segmenter.init(false);
            detectorInitialized.set(true);
        }
        // The size is recorded on every call, so each comparison is against the immediately
        // preceding frame.
        lastWidth = previewWidth;
        lastHeight = previewHeight;
    }

    /**
     * segmentedImage and the segmenter are left untouched. Clearing the flag lets initWrapper
     * build a fresh wrapper on the next preview frame.
     */
    public void release() {
        if (wrapperInitialized.get()) {
            if (wrapper != null) {
                wrapper.deInit();
                wrapper = null;
            }
            previewResult = null;
            wrapperInitialized.set(false);
        }
    }
}
