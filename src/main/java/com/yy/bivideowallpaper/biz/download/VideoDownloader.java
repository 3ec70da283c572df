/*
 * Keeps two persisted lists of link videos, one still downloading and one finished, and runs the
 * downloads through FileLoader. The enum's single constant is the process-wide instance. Its
 * constructor restores both lists from DbCache, and each list change is written back as a JSON
 * array under that list's key. addVideoToLoadingList queues a bean and starts FileLoader with this
 * object as its listener. The FileLoadingListener callbacks find the bean by URL, update its
 * progress and state, and forward to a UI listener; on completion the bean moves to the front of
 * the loaded list.
 */
package com.yy.bivideowallpaper.biz.download;

import android.text.TextUtils;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.Md5Util;
import com.ixtebex.lang.db.cache.DbCache;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.UrlEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum VideoDownloader implements FileLoadingListener {
    instance;

    /**
     * Values for ExtLinkVideoBean.mState, set by the constructor and by the FileLoader callbacks.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_SUCCESS = 3;

    /**
     * DbCache keys for the JSON arrays written by saveDownloadingList and saveDownloadedList.
     */
    private final String DB_LOADING_KEY = "video_downloading_key";
    private final String DB_LOADED_KEY = "video_downloaded_key";

    public interface VideoDownloadedListener {
        void onDownloaded(ExtLinkVideoBean videoBean);
    }

    public interface VideoLoadingListener {
        void onLoadingStarted(ExtLinkVideoBean videoBean);

        void onLoadingProgressUpdate(ExtLinkVideoBean videoBean, int progress);

        void onLoadingFailed(ExtLinkVideoBean videoBean, String failedMsg);

        void onLoadingComplete(ExtLinkVideoBean videoBean, String loadedFilePath);
    }

    /**
     * New entries go in at index 0, so both lists are newest first; changes after construction
     * lock on the list itself.
     */
    private ArrayList<ExtLinkVideoBean> mCurrLoadedVideoList = new ArrayList<>();
    private ArrayList<ExtLinkVideoBean> mCurrLoadingVideoList = new ArrayList<>();

    private VideoDownloadedListener mDownloadedListener;
    private VideoLoadingListener mLoadingListener;

    /**
     * mLoadingListener takes precedence: this one is called only while mLoadingListener is null.
     */
    private VideoLoadingListener mMainActLoadingListener;

    /**
     * A restored loading entry is marked LOADING only if FileLoader still reports its URL as
     * loading, otherwise FAILED. A finished entry is kept only if its cache file still exists, and
     * it gets that file's absolute path. A JSON error stops reading that array but keeps the
     * entries parsed before it.
     */
    VideoDownloader () {
        String loadingJsonData = DbCache.getInstance().getString(DB_LOADING_KEY);
        if (!TextUtils.isEmpty(loadingJsonData)) {
            try {
                JSONArray jsonArray = new JSONArray(loadingJsonData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ExtLinkVideoBean bean = new ExtLinkVideoBean(jsonArray.getJSONObject(i));
                    if (FileLoader.instance.isLoading(bean.mVideoUrl)) {
                        bean.mState = STATE_LOADING;
                    } else {
                        bean.mState = STATE_FAILED;
                    }
                    mCurrLoadingVideoList.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String loadedJsonData = DbCache.getInstance().getString(DB_LOADED_KEY);
        if (!TextUtils.isEmpty(loadedJsonData)) {
            try {
                JSONArray jsonArray = new JSONArray(loadedJsonData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ExtLinkVideoBean bean = new ExtLinkVideoBean(jsonArray.getJSONObject(i));
                    File file = getCacheFile(bean.mVideoUrl);
                    if (file != null && file.exists()) {
                        bean.mLocalFilePath = file.getAbsolutePath();
                        mCurrLoadedVideoList.add(bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the bean from the loading list with isDelete false, so its file stays. It gets a
     * fresh update time and goes to the head of the loaded list, which is saved before the
     * downloaded listener is told.
     */
    private void downloadSuccess(ExtLinkVideoBean bean) {
        removeFromVideoLoadingList(bean, false);
        synchronized (mCurrLoadedVideoList) {
            bean.mUpdateTime = System.currentTimeMillis();
            mCurrLoadedVideoList.add(0, bean);
            saveDownloadedList(mCurrLoadedVideoList);

            if (mDownloadedListener != null) {
                mDownloadedListener.onDownloaded(bean);
            }
        }
    }

    /**
     * The file name is the MD5 of the URL plus the suffix, so any URL becomes "<md5hex>.mp4" in
     * the link-video cache directory. The same URL always maps to the same file, which is how the
     * constructor finds loaded entries again. Returns null when there is no cache directory.
     */
    private File getCacheFile(String url) {
        DebugLog.logObject(url);
        File cacheFilePath = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.ExtLinkVideo);
        if (cacheFilePath != null) {
            File path = new File(cacheFilePath, Md5Util.md5(url) + getFileSuffix(url));
            DebugLog.logObject("path: " + path.getAbsolutePath());
            return path;
        }
        return null;
    }

    private String getFileSuffix(String url) {
        return ".mp4";
    }

    /**
     * Both checks use ArrayList.contains, so they depend on ExtLinkVideoBean.equals.
     */
    public boolean isDownloading(ExtLinkVideoBean bean) {
        return bean != null && mCurrLoadingVideoList.contains(bean);
    }

    public boolean hadDownloaded(ExtLinkVideoBean bean) {
        return bean != null && mCurrLoadedVideoList.contains(bean);
    }

    /**
     * Linear search by exact URL. An empty URL or no match returns null, and then the FileLoader
     * callbacks do nothing.
     */
    private ExtLinkVideoBean getTargetLoadingVideoByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (ExtLinkVideoBean bean : mCurrLoadingVideoList) {
                if (url.equals(bean.mVideoUrl)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * The URL is the identity here. If a loading entry with the same URL exists, it is reused and
     * restarted without saving the list. Otherwise a new ExtLinkVideoBean built from the argument
     * goes to the head of the list, and the list is saved.
     */
    public void addVideoToLoadingList(ExtLinkVideoBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.mVideoUrl)) {
            boolean isExist = false;
            synchronized (mCurrLoadingVideoList) {
                for (ExtLinkVideoBean item : mCurrLoadingVideoList) {
                    if (item.mVideoUrl.equals(bean.mVideoUrl)) {
                        isExist = true;
                        bean = item;
                        bean.mUpdateTime = System.currentTimeMillis();
                        bean.mState = VideoDownloader.STATE_LOADING;
                        DebugLog.logObject("file is exist!");
                        break;
                    }
                }

                if (!isExist) {
                    bean = new ExtLinkVideoBean(bean);
                    bean.mUpdateTime = System.currentTimeMillis();
                    mCurrLoadingVideoList.add(0, bean);
                    saveDownloadingList();
                }
                // The download starts in both cases, still holding the list lock.
                downloadVideo(bean);
            }
        }
    }

    /**
     * Returns true only when the bean is neither loading nor loaded. For a loaded bean whose cache
     * file exists, a UrlEvent with the file path is posted; if the file is gone, an error tip is
     * shown.
     */
    public boolean checkNeedDownload(ExtLinkVideoBean videoBean) {
        if (VideoDownloader.instance.isDownloading(videoBean)) {
            ToastHelper.showTip(R.string.str_video_downloading_check_in_me);
            return false;
        } else if (VideoDownloader.instance.hadDownloaded(videoBean)) {
            File file = getCacheFile(videoBean.mVideoUrl);
            if (file != null && file.exists()) {
                EventBus.getDefault().post(new UrlEvent(file.getAbsolutePath()));
            } else {
                ToastHelper.showTip(R.string.video_parsing_error);
            }
            return false;
        }
        return true;
    }

    /**
     * FileLoader reports back through this enum's FileLoadingListener methods, keyed by URL. With
     * no cache directory nothing starts and no callback comes.
     */
    public void downloadVideo(ExtLinkVideoBean bean) {
        File file = getCacheFile(bean.mVideoUrl);
        if (file != null) {
            FileLoader.instance.downloadFile(file.getAbsolutePath(), bean.mVideoUrl, false, true, this);
        }
    }

    /**
     * With isDelete true, the FileLoader task is cancelled and the cache file deleted; with false,
     * as after success, the file is kept. The list is saved in both cases.
     */
    public void removeFromVideoLoadingList(ExtLinkVideoBean bean, boolean isDelete) {
        if (bean != null && !TextUtils.isEmpty(bean.mVideoUrl)) {
            synchronized (mCurrLoadingVideoList) {
                mCurrLoadingVideoList.remove(bean);
                if (isDelete) {
                    FileLoader.instance.cancel(bean.mVideoUrl);
                    File file = getCacheFile(bean.mVideoUrl);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                saveDownloadingList();
            }
        }
    }

    /**
     * Deletes the cache file as well, so the constructor will not restore this entry at the next
     * start.
     */
    public void removeFromVideoLoadedList(ExtLinkVideoBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.mVideoUrl)) {
            synchronized (mCurrLoadedVideoList) {
                mCurrLoadedVideoList.remove(bean);
                File file = getCacheFile(bean.mVideoUrl);
                if (file != null && file.exists()) {
                    file.delete();
                }
                saveDownloadedList(mCurrLoadedVideoList);
            }
        }
    }

    /**
     * A bean whose convertToJson returns null is left out of the saved array and is not restored
     * later.
     */
    private void saveDownloadingList() {
        JSONArray jsonArray = new JSONArray();
        for (ExtLinkVideoBean bean : mCurrLoadingVideoList) {
            JSONObject json = bean.convertToJson();
            if (json != null) {
                jsonArray.put(json);
            }
        }
        DebugLog.logObject("save: " + jsonArray.toString());
        DbCache.getInstance().putString(DB_LOADING_KEY, jsonArray.toString());
    }

    private void saveDownloadedList(ArrayList<ExtLinkVideoBean> list) {
        JSONArray jsonArray = new JSONArray();
        for (ExtLinkVideoBean bean : list) {
            JSONObject json = bean.convertToJson();
            if (json != null) {
                jsonArray.put(json);
            }
        }
        DebugLog.logObject("save: " + jsonArray.toString());
        DbCache.getInstance().putString(DB_LOADED_KEY, jsonArray.toString());
    }

    public ArrayList<ExtLinkVideoBean> getDownloadedList() {
        synchronized (mCurrLoadedVideoList) {
            return new ArrayList<>(mCurrLoadedVideoList);
        }
    }

    public ArrayList<ExtLinkVideoBean> getDownloadingList() {
        synchronized (mCurrLoadingVideoList) {
            return new ArrayList<>(mCurrLoadingVideoList);
        }
    }

    public void setDownloadedListener(VideoDownloadedListener listener) {
        mDownloadedListener = listener;
    }

    public void setLoadingListener(VideoLoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setMainActLoadingListener(VideoLoadingListener listener) {
        mMainActLoadingListener = listener;
    }

    /**
     * mProg is reset to 0 and the state set to LOADING before the UI listener is told.
     */
    @Override
    public void onLoadingStarted(String loadingUrl) {
        ExtLinkVideoBean targetBean = getTargetLoadingVideoByUrl(loadingUrl);
        if (targetBean != null) {
            targetBean.mProg = 0;
            targetBean.mState = VideoDownloader.STATE_LOADING;
            if (mLoadingListener != null)
                mLoadingListener.onLoadingStarted(targetBean);
            else if (mMainActLoadingListener != null)
                mMainActLoadingListener.onLoadingStarted(targetBean);
        }
    }

    @Override
    public void onLoadingProgressUpdate(String loadingUrl, int progress) {
        ExtLinkVideoBean targetBean = getTargetLoadingVideoByUrl(loadingUrl);
        if (targetBean != null) {
            targetBean.mProg = progress;
            if (mLoadingListener != null)
                mLoadingListener.onLoadingProgressUpdate(targetBean, progress);
            else if (mMainActLoadingListener != null)
                mMainActLoadingListener.onLoadingProgressUpdate(targetBean, progress);
        }
    }

    @Override
    public void onLoadingFailed(String loadingUrl, String failedMsg) {
        ExtLinkVideoBean targetBean = getTargetLoadingVideoByUrl(loadingUrl);
        if (targetBean != null) {
            targetBean.mProg = 0;
            targetBean.mState = VideoDownloader.STATE_FAILED;
            DebugLog.logObject("failed: " + loadingUrl);
            if (mLoadingListener != null)
                mLoadingListener.onLoadingFailed(targetBean, failedMsg);
            else if (mMainActLoadingListener != null)
                mMainActLoadingListener.onLoadingFailed(targetBean, failedMsg);
        }
    }

    /**
     * The statistics event is sent before the lookup, so it also counts URLs that are not in the
     * loading list. downloadSuccess runs before the listener call, so the listener already finds
     * the bean in the loaded list and gone from the loading list.
     */
    @Override
    public void onLoadingComplete(String loadingUrl, String cachePath) {
        StatisticsManager.onEvent("PasteLinkVideoDownloadSuccess");
        DebugLog.logObject(loadingUrl + "-" + cachePath);
        ExtLinkVideoBean targetBean = getTargetLoadingVideoByUrl(loadingUrl);
        if (targetBean != null) {
            targetBean.mProg = 100;
            targetBean.mState = VideoDownloader.STATE_SUCCESS;
            targetBean.mLocalFilePath = cachePath;
            downloadSuccess(targetBean);
            if (mLoadingListener != null)
                mLoadingListener.onLoadingComplete(targetBean, cachePath);
            else if (mMainActLoadingListener != null)
                mMainActLoadingListener.onLoadingComplete(targetBean, cachePath);
        }
    }

    /**
     * Returns true if any loading entry is in STATE_FAILED, including one the constructor restored
     * as no longer loading.
     */
    public boolean hasFailedVideo() {
        boolean result = false;
        for (int i = 0; i < mCurrLoadingVideoList.size(); i ++) {
            if (mCurrLoadingVideoList.get(i).mState == STATE_FAILED) {
                result = true;
                break;
            }
        }
        return result;
    }

}
