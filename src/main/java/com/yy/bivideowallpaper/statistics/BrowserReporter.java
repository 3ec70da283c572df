/*
 * Reports browse records in batches on a background thread, to SpinAdTracker or HiidoSDK, skipping
 * records already seen. report hands a snapshot map of beans to a ReportHandler on a dedicated
 * HandlerThread. The handler reports each key once for as long as the key stays in consecutive
 * snapshots, queuing new beans and sending them two at a time. clear empties both the queue and
 * the seen-key cache.
 */
package com.yy.bivideowallpaper.statistics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.yy.bivideowallpaper.biz.ad.spin.SpinAdTracker;
import com.yy.bivideowallpaper.entity.BrowserBean;
import com.yy.bivideowallpaper.entity.SpinAdBidExt;
import com.yy.bivideowallpaper.util.LazyValue;
import com.yy.hiidostatis.api.HiidoSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 通过HiidoSDK批量上报浏览记录
 */

public class BrowserReporter {

    /**
     * Created on the first getInstance call, which also starts the worker thread.
     */
    private static LazyValue<BrowserReporter, Void> instance = new LazyValue<BrowserReporter, Void>() {
        @Override
        protected BrowserReporter create(Void trigger) {
            return new BrowserReporter();
        }
    };

    public static BrowserReporter getInstance() {
        return instance.get(null);
    }

    private HandlerThread thread = new HandlerThread("home_main_back_thread", Process.THREAD_PRIORITY_URGENT_DISPLAY);

    private ReportHandler handler;

    public void report(HashMap<String, BrowserBean> browsers) {
        handler.sendBrowsers(browsers);
    }

    private BrowserReporter() {
        thread.start();
        // The batch size is 2, so nothing is reported until two new beans are pending.
        handler = new ReportHandler(thread.getLooper(), 2);
    }

    public void clear() {
        handler.clear();
    }

    private static class ReportHandler extends Handler {
        private int batchSize;
        private HashMap<String, BrowserBean> cache = new HashMap<>();
        private LinkedList<BrowserBean> pending = new LinkedList<>();

        private static final int MSG_UPDATE_BROWSERS = 1;
        private static final int MSG_CLEAR = 2;

        ReportHandler(Looper looper, int acceptItems) {
            super(looper);
            batchSize = acceptItems;
        }

        /**
         * Trace: snapshot {a,b,c} caches and queues all three. After b, two are pending, so a and
         * b are sent while c waits. Snapshot {b,c,d} then skips b and c as cached, queues d, and
         * sends c and d. The cache then drops a, so a would be sent again if it came back.
         */
        private synchronized void processBrowsers(HashMap<String, BrowserBean> browsers) {
            if (browsers == null || browsers.isEmpty()) return;
            long params = -1;
            for (Map.Entry<String, BrowserBean> entry : browsers.entrySet()) {
                if (params == -1) {
                    params = entry.getValue().getClientTimestampS();
                }
                if (cache.containsKey(entry.getKey())) continue;
                cache.put(entry.getKey(), entry.getValue());
                enqueue(entry.getValue());
                flushQueue();
            }
            // Removes keys missing from this snapshot, so after each call the cache holds exactly
            // this snapshot's keys.
            Iterator<Map.Entry<String, BrowserBean>> it = cache.entrySet().iterator();
            while (it.hasNext()) {
                if (!browsers.containsKey(it.next().getKey())) {
                    it.remove();
                }
            }
        }

        public void sendBrowsers(HashMap<String, BrowserBean> browsers) {
            Message msg = obtainMessage(MSG_UPDATE_BROWSERS);
            msg.obj = browsers;
            sendMessage(msg);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_BROWSERS:
                    processBrowsers((HashMap<String, BrowserBean>) msg.obj);
                    break;
                case MSG_CLEAR:
                    if (cache != null) {
                        cache.clear();
                    }
                    break;
                default:
                    break;
            }
        }

        private void enqueue(BrowserBean bean) {
            pending.offer(bean);
        }

        /**
         * Runs on the caller's thread and empties both collections at once. The posted MSG_CLEAR
         * empties the cache again, after any update messages already queued ahead of it.
         */
        public synchronized void clear() {
            pending.clear();
            cache.clear();
            sendMessage(obtainMessage(MSG_CLEAR));
        }

        private void flushQueue() {
            if (pending.size() >= batchSize) {
                for (int i = 0; i < batchSize; i++) {
                    BrowserBean pop = pending.poll();
                    reportBean(pop);
                }
            }
        }

        private void reportBean(BrowserBean bean) {
            if (bean == null) return;
            // Beans whose id starts with "spin_ad_" and whose ext is a SpinAdBidExt go to
            // SpinAdTracker. Every other bean becomes a Hiido times event with its own uid, event
            // id and label.
            if (bean.getId().startsWith("spin_ad_") &&
                    bean.getExt() instanceof SpinAdBidExt) {
                SpinAdTracker.Companion.reportSpinAd((SpinAdBidExt) bean.getExt());
            } else {
                HiidoSDK.instance().reportTimesEvent(bean.getUid(), bean.getEid(),
                        bean.getLabId(), bean.getProperty());
            }
        }
    }
}
