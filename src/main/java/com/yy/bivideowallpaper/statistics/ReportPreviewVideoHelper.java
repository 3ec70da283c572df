/*
 * Measures how long a preview video plays and reports it to the server. start stores one play
 * session in static fields. end, called with the same moment id, sends a ReportVideoPlayRequest
 * with the elapsed seconds and then closes the session. Only one session is tracked at a time, and
 * a new start replaces any open one.
 */
package com.yy.bivideowallpaper.statistics;

import android.os.SystemClock;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.request.ReportVideoPlayRequest;

/**
 * 上报Preview video play 统计的辅助类
 */

public class ReportPreviewVideoHelper {
    private static int sCateId = 0;
    private static int sPlayPosition = 1;
    private static int sStartType = 1;
    private static long sStartTime = 0;
    private static long sMomId = 0;

    public static void start(long momentId, int playPosition, int startType, int cateId) {
        sMomId = momentId;
        // elapsedRealtime is monotonic, so wall-clock changes during playback do not skew the
        // duration.
        sStartTime = SystemClock.elapsedRealtime();
        sPlayPosition = playPosition;
        sStartType = startType;
        sCateId = cateId;
        DebugLog.logMessage("ReportPreviewVideoHelper", "onStartStat.sMomentId:" + sMomId
                + ",sStartTime:" + sStartTime
                + ",sPlayPosition:" + sPlayPosition
                + ",sStartType:" + sStartType
                + ",sCateId:" + sCateId);
    }

    public static void end(long momentId) {
        // Does nothing unless a session is open and the id matches, so a second end for the same
        // id is ignored.
        if (sMomId > 0 && sMomId == momentId) {
            // Whole seconds, truncated; for example, a start at 10,000 ms and an end at 14,700 ms
            // give 4.
            int duration = (int) ((SystemClock.elapsedRealtime() - sStartTime) / 1000);
            if (duration >= 0) {
                ReportVideoPlayRequest request = new ReportVideoPlayRequest(sMomId, sPlayPosition,
                        duration, sStartType, sCateId > 0 ? sCateId : 0);
                DebugLog.logMessage("ReportPreviewVideoHelper", "onEndStat.sMomentId:" + sMomId
                        + ",sStartTime:" + sStartTime
                        + ",sPlayPosition:" + sPlayPosition
                        + ",duration:" + duration
                        + ",sStartType:" + sStartType
                        + ",sCateId:" + (sCateId > 0 ? sCateId : 0));
                WupMaster.newRequest(Integer.valueOf(request.hashCode()), request).send(CachePolicy.ONLY_NET, null);
            } else {
                DebugLog.logTagged("ReportPreviewVideoHelper", "onEndStat.duration.error.sMomentId:" + sMomId
                        + ",sStartTime:" + sStartTime
                        + ",sPlayPosition:" + sPlayPosition
                        + ",duration:" + duration
                        + ",sStartType:" + sStartType
                        + ",sCateId:" + (sCateId > 0 ? sCateId : 0));
            }
            sMomId = 0;
            sStartTime = SystemClock.elapsedRealtime();
        }
    }
}
