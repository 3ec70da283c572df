/*
 * Keeps a process-wide map from browse keys to browse records, which MomItemBrowseTracker fills
 * and updates. Creating the single instance starts a background-priority HandlerThread whose
 * handler runs a report at once and then every 15 seconds. Each report turns the state-2 records
 * into VideoBrowseInfo entries, marks them state 3 and sends them together in one network request.
 * Reporting never removes records, so a reported key keeps its record and the tracker will not
 * create a new one for it.
 */
package com.yy.bivideowallpaper.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.request.ReportVideoBrowseRequest;
import com.yy.bivideowallpaper.util.LazyValue;
import com.yy.bivideowallpaper.wup.VZM.VideoBrowseInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class MomItemBrowseReportManager {

    /**
     * Builds the single instance on the first getInstance call; create ignores its parameter, so
     * getInstance passes null.
     */
    private static volatile LazyValue<MomItemBrowseReportManager, Void> instanceHolder = new LazyValue<MomItemBrowseReportManager, Void>() {
        @Override
        protected MomItemBrowseReportManager create(Void param) {
            return new MomItemBrowseReportManager();
        }
    };

    /**
     * A concurrent map because it is shared between callers of getRecord, putRecord and
     * removeRecord and the background report thread that iterates it.
     */
    private ConcurrentHashMap<MomItemBrowseKey, MomItemBrowseInfo> browseRecords = new ConcurrentHashMap<MomItemBrowseKey, MomItemBrowseInfo>();

    public static MomItemBrowseReportManager getInstance() {
        return instanceHolder.get(null);
    }

    // 后台线程处理业务逻辑
    private HandlerThread backgroundThread;
    private ReportHandler reportHandler;

    private MomItemBrowseReportManager() {
        // 相对主线程，后台线程的优先级要稍低一些
        backgroundThread = new HandlerThread("mom_list_background_thread", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        this.reportHandler = new ReportHandler(backgroundThread.getLooper());
        // The first report is queued immediately, and handleMessage re-queues each one after it
        // runs.
        reportHandler.scheduleReport();
    }

    public MomItemBrowseInfo getRecord(MomItemBrowseKey key) {
        return browseRecords.get(key);
    }

    public MomItemBrowseInfo removeRecord(MomItemBrowseKey key) {
        return browseRecords.remove(key);
    }

    public void putRecord(MomItemBrowseKey key, MomItemBrowseInfo value) {
        browseRecords.put(key, value);
    }

    private void reportBrowse() {
        ArrayList<VideoBrowseInfo> mBrowseLinkReportList = new ArrayList<>();
        Collection<MomItemBrowseInfo> collection = browseRecords.values();
        if (collection.size() > 0) {
            DebugLog.logMessage("MomItemBrowseReportManager", "fuckReport-----");
            for (MomItemBrowseInfo browseInfo : collection) {
                // Only exposed records (state 2) are sent. Setting state 3 at once makes the next
                // pass skip them even though they stay in the map. States 0, 1 and 3 are only
                // logged.
                if (browseInfo != null && browseInfo.reportState == 2) {
                    VideoBrowseInfo browseVideo = new VideoBrowseInfo();
                    browseVideo.lMomId = browseInfo.momId;
                    browseVideo.iMenuType = browseInfo.cateId;
                    mBrowseLinkReportList.add(browseVideo);
                    browseInfo.reportState = 3;
                    DebugLog.logMessage("MomItemBrowseReportManager", "曝光" + browseInfo.toString());
                } else if (browseInfo != null && browseInfo.reportState == 3) {
                    DebugLog.logMessage("MomItemBrowseReportManager", "已曝光" + browseInfo.toString());
                } else if (browseInfo != null && browseInfo.reportState == 1) {
                    DebugLog.logMessage("MomItemBrowseReportManager", "出现" + browseInfo.toString());
                } else if (browseInfo != null && browseInfo.reportState == 0) {
                    DebugLog.logMessage("MomItemBrowseReportManager", "初始值" + browseInfo.toString());
                }
            }
            DebugLog.logMessage("MomItemBrowseReportManager", "-----fuckReport");
        }
        // No request is made when nothing new was exposed since the last pass.
        if (mBrowseLinkReportList.size() > 0) {
            ReportVideoBrowseRequest request = new ReportVideoBrowseRequest(mBrowseLinkReportList);
            WupMaster.create(Integer.valueOf(request.hashCode()), request).start(CachePolicy.ONLY_NET, null);
        }
    }

    private static class ReportHandler extends Handler {

        private static int REPORT_MESSAGE = 1;

        public ReportHandler(Looper looper) {
            super(looper);
        }

        public void scheduleReport() {
            this.sendEmptyMessage(REPORT_MESSAGE);
        }

        @Override
        public void handleMessage(Message msg) {
            MomItemBrowseReportManager.getInstance().reportBrowse();
            this.removeMessages(REPORT_MESSAGE);
            // Clearing pending messages before re-queuing leaves exactly one report scheduled even
            // if scheduleReport ran again, so passes run 15 seconds after the previous one
            // finishes.
            this.sendEmptyMessageDelayed(REPORT_MESSAGE, 15 * 1000);
        }
    }
}
