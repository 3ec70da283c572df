/*
 * Carries the settings for one video crop job: input and output paths, output size, duration
 * bounds, bitrate, crop type and start offset. Values are gathered in the nested Builder, whose
 * start method copies them into a CropConfig that has getters only. It then passes that
 * Serializable config and a request code to VideoCropActivity.start, from the Activity it was
 * created with, or else from a held Fragment. Setting a minimum or maximum duration turns
 * fixProgress off; otherwise fixProgress starts true.
 */
package com.duowan.bi.videocropper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class CropConfig implements Serializable {
    private String inputVideoPath;
    private String outputVideoPath;

    private long outputVideoDurationMs;

    private int outputVideoWidth;
    private int outputVideoHeight;

    private int cropType;

    private int outputBitrate;

    /**
     * False once a min or max duration was set after the last setFixProgress(true).
     */
    private boolean fixProgress;

    private long outputStartTimeMs;

    private long minOutputVideoDurationMs;
    private long maxOutputVideoDurationMs;

    public int getCropType() {
        return cropType;
    }

    public String getInputVideoPath() {
        return inputVideoPath;
    }

    public long getMaxOutputVideoDurationMs() {
        return maxOutputVideoDurationMs;
    }

    public long getMinOutputVideoDurationMs() {
        return minOutputVideoDurationMs;
    }

    public int getOutputBitrate() {
        return outputBitrate;
    }

    public long getOutputStartTimeMs() {
        return outputStartTimeMs;
    }

    public long getOutputVideoDurationMs() {
        return outputVideoDurationMs;
    }

    public int getOutputVideoHeight() {
        return outputVideoHeight;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }

    public int getOutputVideoWidth() {
        return outputVideoWidth;
    }

    public boolean isFixProgress() {
        return fixProgress;
    }

    /**
     * Private, so a CropConfig can only come from Builder.start; every builder field is copied
     * once and never changed afterwards.
     */
    private CropConfig(Builder builder) {
        inputVideoPath = builder.inputVideoPath;
        outputVideoPath = builder.outputVideoPath;
        outputVideoDurationMs = builder.outputVideoDurationMs;
        outputVideoWidth = builder.outputVideoWidth;
        outputVideoHeight = builder.outputVideoHeight;
        cropType = builder.cropType;
        outputBitrate = builder.outputBitrate;
        fixProgress = builder.fixProgress;
        outputStartTimeMs = builder.outputStartTimeMs;
        minOutputVideoDurationMs = builder.minOutputVideoDurationMs;
        maxOutputVideoDurationMs = builder.maxOutputVideoDurationMs;
    }

    public static class Builder {
        private String inputVideoPath;
        private String outputVideoPath;

        /**
         * Starts at Long.MAX_VALUE rather than 0 when left unset, unlike the other numeric fields.
         */
        private long outputVideoDurationMs = Long.MAX_VALUE;

        private int outputVideoWidth;
        private int outputVideoHeight;

        private int cropType;

        private int outputBitrate;

        private boolean fixProgress;
        private long outputStartTimeMs;

        private long minOutputVideoDurationMs;
        private long maxOutputVideoDurationMs;

        /**
         * Launch sources for start; when both are non-null the activity wins and the fragment is
         * ignored.
         */
        private Activity activity;
        private androidx.fragment.app.Fragment fragment;

        /**
         * Request code handed to VideoCropActivity.start unless setRequestCode replaces it.
         */
        private int requestCode = 7563;

        /**
         * Package-private, so only code in this package can create a builder; fixProgress begins
         * as true here.
         */
        Builder(Activity activity) {
            fixProgress = true;
            this.activity = activity;
        }

        /**
         * Builds the config from the builder's state at the moment of the call, so later setter
         * calls don't affect a job already started. If both activity and fragment are null,
         * nothing is launched and the config is dropped.
         */
        public void start() {
            CropConfig config = new CropConfig(this);
            if (activity != null) {
                VideoCropActivity.start(activity, config, requestCode);
            } else if (fragment != null) {
                VideoCropActivity.start(fragment, config, requestCode);
            }
        }

        public Builder setOutputVideoPath(String path) {
            outputVideoPath = path;
            return this;
        }

        /**
         * Also clears fixProgress, so the order of calls matters: setFixProgress(true) must come
         * after this to keep it on.
         */
        public Builder setMinOutputVideoDurationMs(long padding) {
            this.minOutputVideoDurationMs = padding;
            setFixProgress(false);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setInputVideoPath(String inputVideoPath) {
            this.inputVideoPath = inputVideoPath;
            return this;
        }

        /**
         * Like the minimum setter, this clears fixProgress as a side effect.
         */
        public Builder setMaxOutputVideoDurationMs(long padding) {
            this.maxOutputVideoDurationMs = padding;
            setFixProgress(false);
            return this;
        }

        public Builder setOutputVideoSize(int width, int height) {
            outputVideoWidth = width;
            outputVideoHeight = height;
            return this;
        }

        public Builder setCropType(int cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder setFixProgress(boolean fixProgress) {
            this.fixProgress = fixProgress;
            return this;
        }
    }
}
