package com.yy.bivideowallpaper.statistics;

/**
 * Play reports of the desktop previews: the report of ReportPreviewVideoHelper, begun when the
 * video plays and sent when the page has been viewed.
 */
public class ReportStatistics {

    public static void reportPlay(long momId, int playPosition, int startType, int cateId) {
        ReportPreviewVideoHelper.start(momId, playPosition, startType, cateId);
    }

    public static void reportViewed(long momId) {
        ReportPreviewVideoHelper.end(momId);
    }
}
