/*
 * Singleton that collects videos for the wallpaper switch list from the categories the user
 * selected, which are stored as JSON records in preferences. A fetch picks a random selected
 * category. The local-download category starts a scan of two cache directories on background
 * threads. Any other category requests a page of moments from the server and downloads up to ten
 * videos into the switch cache directory. Every file that is ready or already cached is announced
 * by posting a UserListEvent on the EventBus. A shared loading counter, raised for each scan or
 * download, blocks new fetches while work is in flight, and each category's cursor is written back
 * to preferences after each page.
 */
package com.yy.bivideowallpaper.biz.user;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.Md5Util;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.UserListEvent;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class SwitchVideoSrcTask {
    /**
     * Count of scans and downloads in flight; any positive value makes isLoading true, so fetches
     * return early. scanLocalVideos and markLoading raise it, markLoadDone lowers it, and the scan
     * task and cancelAllLoading set it to zero.
     */
    private volatile int loadingCount = 0;
    /**
     * URLs of downloads started through markLoading, kept so that cancelAllLoading can cancel each
     * one through FileLoader.
     */
    private ArrayList<String> loadingUrls = new ArrayList<>();
    /**
     * Fallback used when no selection is stored: a single record of the local download category
     * (-100) at position 0, whose name comes from a string resource read when the class is
     * initialised.
     */
    public static final String DEFAULT_CATE_JSON = "[{\"iPosition\":\"0\",\"iType\":\"-100\",\"lNextBeginId\":\"0\",\"sName\":\"" + AppContextUtils.getAppContext().getResources().getString(R.string.str_mydownload) + "\"}]";


    /**
     * Download callback that holds the task only weakly, so a pending download does not keep it
     * reachable. On completion or failure it lowers the loading count and drops the URL; on
     * completion it also posts the local file.
     */
    private static class NetVideoLoadListener extends WeakHolder<SwitchVideoSrcTask> implements FileLoadingListener {
        public NetVideoLoadListener(SwitchVideoSrcTask holder) {
            super(holder);
        }

        @Override
        public void onLoadingStarted(String url) {

        }

        @Override
        public synchronized void onLoadingComplete(String url, String localFile) {
            SwitchVideoSrcTask ref = get();
            if (ref != null) {
                ref.markLoadDone(url);
                DebugLog.logObject("ref.mLoadingCount = " + ref.loadingCount);
            }
            DebugLog.logObject("uri = " + url + "\n localPath = " + localFile);
            // The file is posted whether or not the owning task is still reachable, as a one-item
            // list whose tag text is the local path.
            ArrayList<TextTag> list = new ArrayList<>();
            TextTag item = new TextTag();
            item.text = localFile;
            list.add(item);
            EventBus.getDefault().post(new UserListEvent(list));
        }

        @Override
        public void onLoadingProgressUpdate(String url, int percent) {

        }

        @Override
        public synchronized void onLoadingFailed(String url, String msg) {
            SwitchVideoSrcTask ref = get();
            if (ref != null) {
                ref.markLoadDone(url);
                DebugLog.logObject("ref.mLoadingCount = " + ref.loadingCount);
            }
        }
    }

    /**
     * Enum holder: the JVM creates INSTANCE exactly once, on first use of the enum, so every
     * caller of getInstance gets the same object.
     */
    private enum Singleton {
        INSTANCE;

        private final SwitchVideoSrcTask instance;

        private Singleton() {
            instance = new SwitchVideoSrcTask();
        }

        public SwitchVideoSrcTask getInstance() {
            return instance;
        }
    }


    public static SwitchVideoSrcTask getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Lists one cache directory into the shared materials list. Two instances share one counter
     * and one list, and whichever finishes second builds the switch list from both directories.
     */
    private static class LocalVideoScanTask extends WeakHolder<SwitchVideoSrcTask> implements Runnable {
        final AppCacheFileUtil.CacheFileType cacheType;
        final AtomicInteger counter;
        final CopyOnWriteArrayList<MaterialItem> materials;

        public LocalVideoScanTask(SwitchVideoSrcTask holder, AtomicInteger counter, AppCacheFileUtil.CacheFileType cacheType, CopyOnWriteArrayList<MaterialItem> materials) {
            super(holder);
            this.counter = counter;
            this.materials = materials;
            this.cacheType = cacheType;
        }

        /**
         * Keeps only files whose path yields a moment id from extractMomIdFromFile, recording the
         * path and last-modified time. It returns an empty list when the directory is null or
         * absent, and null if anything throws.
         */
        List<MaterialItem> listCacheFiles(File dir) {
            try {
                List<MaterialItem> list = new ArrayList<>();
                if (dir != null && dir.exists()) {
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        if(DesktopDownloadProgressBar.extractMomIdFromFile(file.getAbsolutePath()) == null){
                            continue;
                        }
                        MaterialItem item = new MaterialItem();
                        item.lastModifyTime = file.lastModified();
                        item.videoUrl = file.getAbsolutePath();
                        list.add(item);
                    }
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void run() {
            if (cacheType == null) {
                return;
            }
            List<MaterialItem> subList = listCacheFiles(AppCacheFileUtil.getCacheDir(cacheType));
            if (subList != null) {
                materials.addAll(subList);
            }
            // Each task adds its files before incrementing, so each task receives a distinct
            // count, and the one that sees 2 knows that both directories are already in the list.
            int count = counter.incrementAndGet();
            synchronized (counter) {
                SwitchVideoSrcTask ref = get();
                if (ref == null) {
                    return;
                }
                // 两个缓存目录都扫描完成后再处理
                if (count != 2) {
                    return;
                }

                // Works on a copy of the shared list, sorted newest first by last-modified time.
                List<MaterialItem> sorted = new ArrayList<>(materials);
                Collections.sort(sorted,new MaterialTimeComparator());
                DebugLog.logObject(sorted);

                ArrayList<SelectedCateRecord> selectedCates = ref.readSelectedCates();
                ArrayList<TextTag> switchList = new ArrayList<>();
                if(selectedCates != null) {
                    for (int i = 0; i < selectedCates.size(); i++) {
                        SelectedCateRecord cateRecord = selectedCates.get(i);
                        // Only the local-download record is used, and the loop ends after handling
                        // it.
                        if (cateRecord.iType == SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE) {
                            // Takes a window of up to five files starting at the stored position;
                            // a position past the end restarts at 0.
                            int position = cateRecord.iPosition;
                            if(position >= sorted.size()){
                                position = 0;
                            }
                            int j;
                            // Example: with 12 files and position 5, j runs from 5 to 9 and adds
                            // five items. At j=9 (9-5==4) j is bumped to 10 before the break, so
                            // the next position is 10. With 7 files and position 5, the loop ends
                            // on its own at j=7 after two items.
                            for (j = position; j < sorted.size(); j++) {
                                TextTag item = new TextTag();
                                item.code = -100;
                                item.text = sorted.get(j).videoUrl;
                                switchList.add(item);
                                if (j - position == 4) {
                                    j++;
                                    break;
                                }
                            }
                            cateRecord.iPosition = j;
                            // Wrap-around: if fewer than five came from a non-zero start, the rest
                            // come from the head of the list, capped by the files not yet taken,
                            // and the next position becomes the number taken from the head.
                            // Example: 7 files, position 5, two taken, needCount=3; 7-2=5 is not
                            // below 3, so files 0 to 2 are added and the position becomes 3.
                            if(switchList.size() < 5 && position != 0){
                                int needCount = 5 - switchList.size();
                                if(sorted.size() - switchList.size() < needCount){
                                    needCount = sorted.size() - switchList.size();
                                }
                                for(int k = 0;k < needCount;k++){
                                    TextTag item = new TextTag();
                                    item.code = -100;
                                    item.text = sorted.get(k).videoUrl;
                                    switchList.add(item);
                                }
                                cateRecord.iPosition = needCount;
                            }
                            DebugLog.logObject("switchList = " + switchList);
                            EventBus.getDefault().post(new UserListEvent(switchList));
                            // Saves the new position with next begin id 0, then zeroes the loading
                            // count, releasing the flag that scanLocalVideos raised.
                            ref.updateCateRecord(SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE, 0, cateRecord.iPosition);
                            ref.loadingCount = 0;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Orders items by last-modified time descending, so the newest comes first; a null item
     * compares equal to anything.
     */
    private static class MaterialTimeComparator implements Comparator<MaterialItem> {
        @Override
        public int compare(MaterialItem item1, MaterialItem item2) {
            if (item1 == null || item2 == null) {
                return 0;
            }
            if (item1.lastModifyTime < item2.lastModifyTime) {
                return 1;
            } else if (item1.lastModifyTime > item2.lastModifyTime) {
                return -1;
            }
            return 0;
        }
    }


    /**
     * True when the stored selection, or the default one, parses to null or an empty list.
     */
    public boolean isSelectedCateEmpty() {
        ArrayList<SelectedCateRecord> selectedCates = readSelectedCates();
        if (selectedCates == null || selectedCates.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Download gate: false with no network, false on mobile data while the wifi-only preference is
     * on (its default is true), and true otherwise.
     */
    private boolean isWifiDownloadAllowed() {
        NetUtils.NetType netType = NetUtils.getNetType();
        if (netType == NetUtils.NetType.NULL) {
            return false;
        }
        if(netType == NetUtils.NetType.MOBILE && PreferenceUtils.getBooleanRes(R.string.pref_key_just_download_in_wifi,true)){
            return false;
        }
        return true;
    }

    private SwitchVideoSrcTask() {

    }

    /**
     * Raises the count once for the pair of scans; the scan task that finishes second zeroes it
     * when it finds the download record. Nothing starts while anything is loading.
     */
    private void scanLocalVideos() {
        if (isLoading()) {
            return;
        }
        loadingCount++;
        AtomicInteger counter = new AtomicInteger(0);
        CopyOnWriteArrayList<MaterialItem> materials = new CopyOnWriteArrayList<>();
        TaskExecutor.execute(new LocalVideoScanTask(this, counter, AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO, materials));
        TaskExecutor.execute(new LocalVideoScanTask(this, counter, AppCacheFileUtil.CacheFileType.WALLPAPER_EDITED_VIDEO, materials));
    }


    /**
     * Parses the stored JSON selection with Gson, falling back to DEFAULT_CATE_JSON when nothing
     * is stored.
     */
    private ArrayList<SelectedCateRecord> readSelectedCates() {
        String cateJson = PreferenceUtils.getStringRes(R.string.pref_key_selected_switch_cate, DEFAULT_CATE_JSON);
        Gson gson = new Gson();
        ArrayList<SelectedCateRecord> cateRecords = gson.fromJson(cateJson, new TypeToken<ArrayList<SelectedCateRecord>>() {
        }.getType());
        return cateRecords;
    }

    /**
     * Same parsing as readSelectedCates, exposed as a static method.
     */
    public static ArrayList<SelectedCateRecord> loadSelectedCates() {
        String cateJson = PreferenceUtils.getStringRes(R.string.pref_key_selected_switch_cate, DEFAULT_CATE_JSON);
        Gson gson = new Gson();
        ArrayList<SelectedCateRecord> cateRecords = gson.fromJson(cateJson, new TypeToken<ArrayList<SelectedCateRecord>>() {
        }.getType());
        return cateRecords;
    }

    /**
     * Synchronised on the instance, the same lock used by markLoading and markLoadDone.
     */
    public synchronized boolean isLoading() {
        if (loadingCount > 0) {
            DebugLog.logObject(".......isLoading.....");
        }
        return loadingCount > 0;
    }


    /**
     * Writes the list back as JSON; a null or empty list is not written, so this cannot clear a
     * stored selection.
     */
    private void saveCateRecords(ArrayList<SelectedCateRecord> selectedRecords) {
        if (selectedRecords != null && selectedRecords.size() > 0) {
            Gson gson = new Gson();
            String cateJson = gson.toJson(selectedRecords);
            PreferenceUtils.putStringRes(R.string.pref_key_selected_switch_cate, cateJson);
        }
    }

    /**
     * Besides saving, logs each selected category's name as a statistics event on a background
     * thread.
     */
    public static void saveSelectedCates(ArrayList<SelectedCateRecord> selectedRecords) {
        if (selectedRecords != null && selectedRecords.size() > 0) {
            Gson gson = new Gson();
            String cateJson = gson.toJson(selectedRecords);
            DebugLog.logObject(cateJson);
            PreferenceUtils.putStringRes(R.string.pref_key_selected_switch_cate, cateJson);
            reportSelectedCates(selectedRecords);
        }
    }

    private static void reportSelectedCates(final ArrayList<SelectedCateRecord> selectedRecords) {
        if (selectedRecords != null && selectedRecords.size() > 0) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < selectedRecords.size(); i++) {
                        StatisticsManager.logEventWithContent("UserSelectedVideoSwitchSrc", selectedRecords.get(i).sName);
                    }
                }
            });

        }
    }

    /**
     * Empties the switch cache directory, keeping only the current wallpaper file and .nomedia.
     * Then, if the network allows and nothing is loading, it requests one page from a random
     * selected category. A selection holding only the local-download category stops before any
     * request.
     */
    public void prefetchSwitchVideo() {
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.SWITCH_NET_VIDEO);
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            ArrayList<File> delFiles = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                delFiles.add(files[i]);
            }
            String wallpaperPath = PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null);
            Iterator<File> iterator = delFiles.iterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                if (wallpaperPath != null && wallpaperPath.equals(file.getAbsolutePath())) {
                    iterator.remove();
                } else if (".nomedia".equals(file.getName())) {
                    iterator.remove();
                }
            }
            for (int i = 0; i < delFiles.size(); i++) {
                delFiles.get(i).delete();
            }
        }
        // The cleanup above runs even when this network check stops the prefetch.
        if (!isWifiDownloadAllowed()) {
            return;
        }

        if (isLoading()) {
            return;
        }
        ArrayList<SelectedCateRecord> selectedRecords = readSelectedCates();
        if (selectedRecords != null && selectedRecords.size() == 1 && selectedRecords.get(0).iType == SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE) {
            return;
        }
        if (selectedRecords != null && selectedRecords.size() > 0) {
            // Passing scanLocal as true makes the pick step past the download category when
            // another record exists, because a prefetch only fetches network videos.
            int cateId = pickRandomCateId(true, false);
            DebugLog.logObject("preFetchSwitchVideo cateId = " + cateId);
            int index = 0;
            for (; index < selectedRecords.size(); index++) {
                if (cateId == selectedRecords.get(index).iType) {
                    break;
                }
            }
            // Creation and favour ids are negative locally, and negating them gives the category
            // id sent to the server, so -2 becomes 2; updateCateRecord matches either sign.
            if (cateId == SelectedCateRecord.TYPE_USER_CREATION_CATE || cateId == SelectedCateRecord.TYPE_USER_FAVOR_CATE) {
                requestMomentPage(-cateId, selectedRecords.get(index).lNextBeginId, selectedRecords.get(index).iPosition);
            } else {
                requestMomentPage(cateId, selectedRecords.get(index).lNextBeginId, selectedRecords.get(index).iPosition);
            }
        }


    }

    /**
     * Loads switch videos. With fromStart, every .mp4 already in the switch cache is posted at
     * once, and a local scan starts if the download category is selected. That scan raises the
     * loading count, so the check below returns while the scan is still running.
     */
    public void fetchSwitchVideo(boolean fromStart, boolean reloadLast) {
        ArrayList<SelectedCateRecord> selectedRecords = readSelectedCates();
        if (selectedRecords != null && selectedRecords.size() > 0) {
            boolean scanLocal = false;
            if (fromStart) {
                File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.SWITCH_NET_VIDEO);
                if (dir != null && dir.exists()) {
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].getAbsolutePath().endsWith(".mp4")) {
                                EventBus.getDefault().post(new UserListEvent(files[i].getAbsolutePath()));
                            }
                        }
                    }
                }

                for (int i = 0; i < selectedRecords.size(); i++) {
                    SelectedCateRecord cateRecord = selectedRecords.get(i);
                    if (cateRecord.iType == SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE) {
                        scanLocal = true;
                        scanLocalVideos();
                        break;
                    }
                }

            }
            if (isLoading()) {
                return;
            }
            if (!isWifiDownloadAllowed()) {
                return;
            }
            // Passing scanLocal steers the pick away from the download category that is already
            // being scanned.
            int cateId = pickRandomCateId(scanLocal, reloadLast);
            DebugLog.logObject("fetchSwitchVideo cateId = " + cateId);
            int index = 0;
            for (; index < selectedRecords.size(); index++) {
                if (cateId == selectedRecords.get(index).iType) {
                    break;
                }
            }
            if (cateId == SelectedCateRecord.TYPE_USER_CREATION_CATE || cateId == SelectedCateRecord.TYPE_USER_FAVOR_CATE) {
                requestMomentPage(-cateId, selectedRecords.get(index).lNextBeginId, selectedRecords.get(index).iPosition);
            } else if (cateId == SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE) {
                scanLocalVideos();
            } else {
                requestMomentPage(cateId, selectedRecords.get(index).lNextBeginId, selectedRecords.get(index).iPosition);
            }
        }
    }

    /**
     * The target name is cateId-md5(url)-momId.mp4, the same pattern requestMomentPage builds to
     * recognise files already downloaded. Nothing is downloaded if the directory is missing.
     */
    private void downloadSwitchVideo(final int cateId, String videoUrl, final long momId) {
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.SWITCH_NET_VIDEO);
        if (dir != null && dir.exists()) {
            String localPath = dir.getAbsolutePath() + File.separator + cateId + "-" + Md5Util.md5(videoUrl) + "-" + momId + ".mp4";
            FileLoader.instance.downloadFile(localPath, videoUrl, new NetVideoLoadListener(this));
        }
    }

    /**
     * Updates the cursor of the first record whose type equals cateId or its negation, so server
     * ids 2 and 5 map back to records -2 and -5, then saves the whole list.
     */
    private void updateCateRecord(int cateId, long nextBeginId, int position) {
        ArrayList<SelectedCateRecord> selectedRecords = readSelectedCates();
        if (selectedRecords != null) {
            for (int i = 0; i < selectedRecords.size(); i++) {
                if (cateId == selectedRecords.get(i).iType || -cateId == selectedRecords.get(i).iType) {
                    selectedRecords.get(i).lNextBeginId = nextBeginId;
                    selectedRecords.get(i).iPosition = position;
                    DebugLog.logObject("cateId = " + cateId + ",updateSwitchRecord position = " + position);
                    saveCateRecords(selectedRecords);
                    break;
                }
            }
        }
    }

    /**
     * A begin id of -1 or less ends here. The callback walks the page from the stored index,
     * posting videos already cached and starting downloads for the rest, then saves where to
     * continue.
     */
    private void requestMomentPage(final int cateId, final long beginId, final int index) {
        if (beginId <= -1L) {
            return;
        }
        ProtoCallback callback = new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                int result = response.getResultCode(MomentListTask.class);
                MomentListRsp rsp = response.getResponse(MomentListTask.class);
                if (result <= -1 || rsp == null || rsp.vMomCom == null) {
                    return;
                }

                // The stored index is the point to resume at within this same page, so earlier
                // entries are not visited again.
                int i = index;
                File[] files = null;
                File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.SWITCH_NET_VIDEO);
                if (dir != null && dir.exists()) {
                    files = dir.listFiles();
                }
                for (; i < rsp.vMomCom.size(); i++) {

                    // Entries without a moment, items or video are skipped; the end-of-batch check
                    // sits inside this branch, so it is tested only on usable entries.
                    if (rsp.vMomCom.get(i).tMoment != null && rsp.vMomCom.get(i).tMoment.vItem != null && rsp.vMomCom.get(i).tMoment.vItem.size() > 0 &&
                            rsp.vMomCom.get(i).tMoment.vItem.get(0).tVideo != null) {
                        String videoUrl = rsp.vMomCom.get(i).tMoment.vItem.get(0).tVideo.sVideoUrl;
                        long momId = rsp.vMomCom.get(i).tMoment.lMomId;
                        boolean existed = false;
                        int j = 0;
                        if (files != null) {
                            // Uses the same name pattern as downloadSwitchVideo, so an earlier
                            // download of this moment for this category is found by name.
                            String fileNameToken = cateId + "-" + Md5Util.md5(videoUrl) + "-" + momId + ".mp4";
                            for (j = 0; j < files.length; j++) {
                                if (fileNameToken.equals(files[j].getName())) {
                                    existed = true;
                                    break;
                                }
                            }

                        }
                        if (existed) {
                            EventBus.getDefault().post(new UserListEvent(files[j].getAbsolutePath()));
                            DebugLog.logObject("existed video = " + files[j].getAbsolutePath());
                        } else {
                            markLoading(videoUrl);
                            downloadSwitchVideo(cateId, videoUrl, momId);
                            DebugLog.logObject(rsp.vMomCom.get(i).tMoment.vItem.get(0).tVideo.sVideoUrl);
                            DebugLog.logObject("mLoadingCount = " + loadingCount + ",index = " + i);
                        }

                        // 每次最多处理 10 个视频
                        if (i - index == 9) {
                            i++;
                            break;
                        }
                    }
                }
                // If entries remain on the page, the same begin id is kept with the resume index.
                // If the page is used up, the server's next begin id is stored with index 0, with
                // -1 mapped to 0 so the next request is sent rather than stopped by the begin id
                // check.
                if (rsp.vMomCom.size() - i > 0) {
                    updateCateRecord(cateId, beginId, i);
                } else {
                    long realNextId = rsp.lNextBeginId;
                    if (realNextId == -1L) {
                        realNextId = 0L;
                    }
                    updateCateRecord(cateId, realNextId, 0);
                }

            }
        };
        sendWupRequest(callback, CachePolicy.ONLY_NET, new MomentListTask(beginId, cateId));
    }

    /**
     * 清除过期文件
     *
     * @param elist 需要保留的切换视频列表
     */
    public void deleteStaleVideos(ArrayList<TextTag> elist) {
        if (elist != null && elist.size() > 0) {
            File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.SWITCH_NET_VIDEO);
            if (dir != null && dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    ArrayList<File> delFiles = new ArrayList<>();
                    for (int i = 0; i < files.length; i++) {
                        delFiles.add(files[i]);
                    }
                    String wallpaperPath = PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_video_path, null);
                    Iterator<File> iterator = delFiles.iterator();
                    while (iterator.hasNext()) {
                        File file = iterator.next();
                        // Because && binds tighter than ||, the .nomedia and wallpaper tests keep
                        // a file whatever the entry is, while the path match ignores entries coded
                        // -100, the local-download marker set by the scan task.
                        for (int i = 0; i < elist.size(); i++) {
                            // 切换列表中的网络视频、.nomedia 以及当前使用中的壁纸要保留
                            if (-100 != elist.get(i).code && file.getAbsolutePath().equals(elist.get(i).text)
                                    && file.getAbsolutePath().endsWith(".mp4")
                                    || ".nomedia".equals(file.getName())
                                    || wallpaperPath != null && wallpaperPath.equals(file.getAbsolutePath())) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < delFiles.size(); i++) {
                        delFiles.get(i).delete();
                    }
                }
            }
        }
    }

    /**
     * Returns the type of a uniformly random selected record, or the download category when the
     * selection is empty. With scanLocal, a pick of the download category moves to the next
     * record, wrapping to the first. Example: [-100, 7] with pick 0 gives 7, while a lone [-100]
     * wraps back to -100.
     */
    private int pickRandomCateId(boolean scanLocal, boolean reloadLast) {
        ArrayList<SelectedCateRecord> selectedRecords = readSelectedCates();
        int cateId = SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE;
        if (selectedRecords != null && selectedRecords.size() > 0) {
            Random random = new Random();
            int index = random.nextInt(selectedRecords.size());
            if (index < selectedRecords.size()) {
                cateId = selectedRecords.get(index).iType;
            } else {
                cateId = selectedRecords.get(0).iType;
            }
            if (scanLocal && cateId == SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE) {
                index++;
                if (index >= selectedRecords.size()) {
                    cateId = selectedRecords.get(0).iType;
                } else {
                    cateId = selectedRecords.get(index).iType;
                }
            }
        }
        return cateId;
    }

    /**
     * The count and the URL list change together under the instance lock.
     */
    private synchronized void markLoading(String videoUrl) {
        loadingCount += 1;
        loadingUrls.add(videoUrl);
    }

    private synchronized void markLoadDone(String videoUrl) {
        loadingCount -= 1;
        loadingUrls.remove(videoUrl);
    }

    /**
     * Cancels each tracked download by URL and zeroes the count, so isLoading turns false at once.
     */
    public void cancelAllLoading() {
        for (int i = 0; i < loadingUrls.size(); i++) {
            FileLoader.instance.cancel(loadingUrls.get(i));
        }
        loadingUrls.clear();
        loadingCount = 0;
    }


    /**
     * Builds a request group keyed by this class's hash code and runs it with the given cache
     * policy.
     */
    private void sendWupRequest(ProtoCallback cb, CachePolicy policy, WupRequest... req) {
        WupMaster.build(Integer.valueOf(SwitchVideoSrcTask.class.hashCode()), req).execute(policy, cb);
    }
}
