/*
 * Holds the values the host app chooses for one editor session, set once through Builder and then
 * only read. The object is serialized whole, so each field must stay Serializable; the factory
 * travels as a Class, and the editor makes its instance itself.
 */
package com.yy.flowimage.api;

import com.yy.flowimage.videocompose.VideoParam;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the editor is opened with; travels to FlowImageActivity as a Serializable extra.
 */
public class FlowImageOptions implements Serializable {
    /**
     * Fixed, so an options object serialized by one build of the class still reads back in a
     * compatible one.
     */
    private static final long serialVersionUID = 1L;

    private String inputImagePath;
    private String outputVideoPath;
    private int requestCode;
    private Class<? extends FlowImageFactory> factory;
    /**
     * Text of the next-step button; null keeps the layout's text.
     */
    private String nextBtnText;
    /**
     * Largest input image size; 0 lets the editor choose from the screen size.
     */
    private int limitInputImgWidth;
    private int limitInputImgHeight;
    private VideoParam videoParam;
    /**
     * Starts empty, and getExtras hands out this same map, so entries a caller puts there travel
     * with the options.
     */
    private HashMap<String, String> extras = new HashMap<>();

    /**
     * Copies only the builder's four values; the other fields keep their Java defaults, null or 0.
     */
    private FlowImageOptions(Builder builder) {
        inputImagePath = builder.inputImagePath;
        outputVideoPath = builder.outputVideoPath;
        requestCode = builder.requestCode;
        factory = builder.factory;
    }

    public String getInputImagePath() {
        return inputImagePath;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Class<? extends FlowImageFactory> getFactory() {
        return factory;
    }

    public String getNextBtnText() {
        return nextBtnText;
    }

    public int getLimitInputImgWidth() {
        return limitInputImgWidth;
    }

    public int getLimitInputImgHeight() {
        return limitInputImgHeight;
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Each setter returns the builder for chaining; anything not set stays null, and the request
     * code stays 0.
     */
    public static class Builder {
        private String inputImagePath;
        private String outputVideoPath;
        private int requestCode;
        private Class<? extends FlowImageFactory> factory;

        public Builder setInputImagePath(String inputImagePath) {
            this.inputImagePath = inputImagePath;
            return this;
        }

        public Builder setOutputVideoPath(String outputVideoPath) {
            this.outputVideoPath = outputVideoPath;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setFactory(Class<? extends FlowImageFactory> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Makes a new options object on each call, so one builder can produce several copies.
         */
        public FlowImageOptions build() {
            return new FlowImageOptions(this);
        }
    }
}
