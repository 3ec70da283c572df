/*
 * Serializable holder of one export's inputs, read by ExportVideoHandler. It carries source and
 * output paths, volume rates, bitrate, and watermark and frequency flags; the filter field is
 * replaced with the session's filter config during export.
 */
package com.yy.flowimage.videocompose.export;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExportSetting implements Serializable {
    public String inputVideoPath;
    public String bgMusicPath;
    public float inputVideoVolRate = 1.0f;
    public float bgMusicVolRate = 1.0f;
    public String outputVideoPath = "";
    /**
     * Divided by 1000 before reaching the exporter, so 1200 becomes 1.2.
     */
    public int outputVideoBitrate = 1200;
    public int inputVideoDuration;
    public boolean needFrequency = false;
    /**
     * Watermark effects are applied only when this equals 1.
     */
    public int needWatermark = 0;
    @NonNull
    public final List<Integer> watermarkEffectIds = new ArrayList<>();
    public String filter = "";
    /**
     * 处理后的音频文件
     */
    public String magicAudioFilePath = "";
}
