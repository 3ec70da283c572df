/*
 * Serializable holder for export bitrate, ratio and size. Builder collects values and build()
 * copies them into a new VideoParam. The setters can change them later. Any value left unset stays
 * zero.
 */
package com.yy.flowimage.videocompose;

import java.io.Serializable;

public class VideoParam implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable when the class changes.
     */
    private static final long serialVersionUID = 5802703421083731345L;

    /**
     * 输出视频码率
     */
    private int maxBitRate;

    /**
     * 输出比例
     */
    private float exportRatio;

    /**
     * 输出宽度
     */
    private int exportWidth;

    /**
     * 输出高度
     */
    private int exportHeight;

    /**
     * Copies all four builder fields. Later changes to the builder do not affect an instance that
     * was already built.
     */
    public VideoParam(Builder builder) {
        maxBitRate = builder.maxBitRate;
        exportRatio = builder.exportRatio;
        this.exportWidth = builder.exportWidth;
        this.exportHeight = builder.exportHeight;
    }

    /**
     * build的构建实体类
     */
    public static class Builder {

        private int maxBitRate;
        private float exportRatio;
        private int exportWidth;
        private int exportHeight;

        private Builder maxBitRate(int maxBitRate) {
            this.maxBitRate = maxBitRate;
            return this;
        }

        private Builder exportRatio(float ratio) {
            this.exportRatio = ratio;
            return this;
        }

        /**
         * Width and height are always set together. Leaving them unset gives a 0×0 export size.
         */
        public Builder setExportSize(int width, int height) {
            this.exportWidth = width;
            this.exportHeight = height;
            return this;
        }

        public VideoParam build() {
            return new VideoParam(this);
        }
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public void setExportRatio(float exportRatio) {
        this.exportRatio = exportRatio;
    }

    public void setExportWidth(int exportWidth) {
        this.exportWidth = exportWidth;
    }

    public void setExportHeight(int exportHeight) {
        this.exportHeight = exportHeight;
    }


}
