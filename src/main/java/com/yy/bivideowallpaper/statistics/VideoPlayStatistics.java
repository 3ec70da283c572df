package com.yy.bivideowallpaper.statistics;

/**
 * Play reports of the video previews: the report of ReportPreviewVideoHelper.
 */
public class VideoPlayStatistics {

    public static void reportStart(long momId, int playPosition, int startType, int cateId) {
        ReportPreviewVideoHelper.start(momId, playPosition, startType, cateId);
    }

    public static void reportEnd(long momId) {
        ReportPreviewVideoHelper.end(momId);
    }
}
