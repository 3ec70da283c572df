/*
 * Sends a typed text event to vzmui's reportEvent for the logged-in user; static helpers build the
 * task and start it network-only. reportEvent sends any type and content, reportJsonLog sends a
 * DeviceInfoReport's JSON under a fixed type, and reportUseTime reports the seconds elapsed since
 * the time saved by recordCreateTime. Both sending paths tag the WupMaster with the class's hash
 * code, and the reply body is never decoded.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.report.DeviceInfoReport;
import com.yy.bivideowallpaper.wup.VZM.ReportEventReq;

public class ReportEventTask extends WupRequest<Void> {

    private String type;
    private String content;

    public ReportEventTask(String type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * 视频壁纸使用时长统计
     */
    public static void reportUseTime() {
        // The preference read and the send are handed to TaskExecutor as a Runnable rather than
        // done inline.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long createTime = PreferenceUtils.getLongRes(R.string.pref_key_create_wallpaper_time, 0);
                // Elapsed seconds use integer division; a stored 1,000,000 ms and a current
                // 1,090,500 ms give 90.
                long useTime = (System.currentTimeMillis() - createTime) / 1000;
                DebugLog.logObject("useTime = " + useTime);
                // A report is sent only when a time was stored (the default of 0 means none) and
                // more than one second has passed. Results of 0 or 1 seconds are dropped, as is a
                // negative value from a clock earlier than the stored time.
                if (createTime > 0 && useTime > 1) {
                    ReportEventTask task = new ReportEventTask("WallpaperUseTime", String.valueOf(useTime));
                    // The callback ignores the response.
                    WupMaster.createTagged(ReportEventTask.class.hashCode(), task).start(CachePolicy.ONLY_NET, new ProtoCallback() {
                        @Override
                        public void onResponse(WupResponse wupResponse) {

                        }
                    });
                }
            }

        });

    }


    /**
     * This must run before reportUseTime for anything to be sent, and each call overwrites the
     * previously stored time.
     */
    public static void recordCreateTime() {
        // 保存创建时间
        PreferenceUtils.putLongRes(R.string.pref_key_create_wallpaper_time, System.currentTimeMillis());
    }


    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "reportEvent";
        ReportEventReq req = new ReportEventReq();
        req.tId = LoginCache.getUserId();
        req.sType = type;
        req.sContent = content;
        r.addParam("tReq", req);
    }

    @Override
    protected Void parseResponse(DataFrom df, int code, UniPacket response) {
        // No body is decoded; the result is always null.
        return null;
    }

    public static void reportEvent(String type, String content) {
        DebugLog.logObject("type-" + type + "; content=" + content);
        ReportEventTask task = new ReportEventTask(type, content);
        // The callback only logs the response summary.
        WupMaster.createTagged(ReportEventTask.class.hashCode(), task).start(CachePolicy.ONLY_NET, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse wupResponse) {
                DebugLog.logObject(wupResponse.getSummary());
            }
        });
    }

    /**
     * 上报jsonLog数据
     */
    public static void reportJsonLog(DeviceInfoReport deviceInfoReport) {
        // A null report is skipped without any request being made.
        if (deviceInfoReport != null) {
            reportEvent("common_json_log", deviceInfoReport.toJson());
        }
    }
}
