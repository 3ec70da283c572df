/*
 * Tracks music downloads in one process-wide instance and relays loader callbacks to UI listeners.
 * addItem records a Music2 and starts a download into a cache file whose name is the MD5 of the
 * URL plus an extension from getExtension. The loader then calls the four FileLoadingListener
 * methods, which find the tracked item by URL, update its progress and state, and pass it to every
 * registered MusicLoadingListener. In the code shown, state 1 means loading, 2 finished and 3
 * failed, and 0 or 3 allow a new attempt. init must run before a download can fail, because the
 * failure messages are read from the stored application context.
 */
package com.yy.bimodule.music;

import android.content.Context;
import android.text.TextUtils;

import com.yy.bimodule.music.fileloader.FileLoadingListener;
import com.yy.bimodule.music.fileloader.MusicFileLoader;
import com.yy.bimodule.music.media.Music2;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MusicDownloader implements FileLoadingListener {
    /**
     * Application context, kept so the singleton holds no activity; it is read only for failure
     * message strings.
     */
    private Context appContext;

    /**
     * Every Music2 handed to addItem, in insertion order; findByUrl returns the first one with a
     * matching URL, and clear empties the list.
     */
    private List<Music2> items = new ArrayList<>();
    private List<MusicLoadingListener> listeners = new ArrayList<>();

    public static void init(Context context) {
        getInstance().appContext = context.getApplicationContext();
    }

    /**
     * Holder idiom: the instance is built lazily on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        static final MusicDownloader instance = new MusicDownloader();
    }

    public static MusicDownloader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Strips any query string, then matches the end of the URL case-insensitively against a fixed
     * list. For example, "song.WMA?k=1" becomes "song.WMA" and yields ".wma", while an empty URL
     * or an unlisted ending such as ".ogg" falls back to ".mp3".
     */
    public static String getExtension(String url) {
        String ext = ".mp3";
        if (!TextUtils.isEmpty(url)) {
            //去掉链接中的查询参数
            if (url.contains("?")) {
                String temp1 = "before: " + url;
                url = url.substring(0, url.indexOf("?"));
                String temp2 = "after: " + url;
            }
            if (url.toLowerCase().endsWith(".avi")) {
                ext = ".avi";
            } else if (url.toLowerCase().endsWith(".wma")) {
                ext = ".wma";
            } else if (url.toLowerCase().endsWith(".rmvb")) {
                ext = ".rmvb";
            } else if (url.toLowerCase().endsWith(".rm")) {
                ext = ".rm";
            } else if (url.toLowerCase().endsWith(".flash")) {
                ext = ".flash";
            } else if (url.toLowerCase().endsWith(".mp4")) {
                ext = ".mp4";
            } else if (url.toLowerCase().endsWith(".mid")) {
                ext = ".mid";
            } else if (url.toLowerCase().endsWith(".3gp")) {
                ext = ".3gp";
            } else if (url.toLowerCase().endsWith(".mp3")) {
                ext = ".mp3";
            }
        }
        return ext;
    }

    /**
     * Hex-encodes each digest byte with Integer.toHexString; returns an empty string only when the
     * MD5 algorithm is unavailable.
     */
    public static String md5(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder res = new StringBuilder();
            for (byte b : digest) {
                res.append(Integer.toHexString(0xFF & b));
            }
            return res.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Gives the same path for the same URL, so callers can test whether a file was already
     * downloaded. Returns an empty string when there is no transfer, the URL is empty or the cache
     * directory is empty.
     */
    public static String getCachePath(String url) {
        String cachePath = "";
        if (TransferHolder.getTransfer() != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(TransferHolder.getTransfer().getMusicCacheDir())) {
            String cacheDir = TransferHolder.getTransfer().getMusicCacheDir();
            String fileName = md5(url) + MusicDownloader.getExtension(url);
            File file = new File(cacheDir, fileName);
            cachePath = file.getAbsolutePath();
        }

        return cachePath;
    }

    private MusicDownloader() {

    }

    @Override
    public void onLoadingStarted(String url) {
        Music2 music = findByUrl(url);
        if (music != null) {
            music.setProgress(0);
            music.setState(1);
            String msg = "start:" + url;

            notifyStarted(music);
        }
    }

    @Override
    public void onLoadingProgressUpdate(String url, int progress) {
        Music2 music = findByUrl(url);
        if (music != null) {
            music.setProgress(progress);
            music.setState(1);
            notifyProgress(music, progress);
        }
    }

    @Override
    public void onLoadingFailed(String url, String error) {
        Music2 music = findByUrl(url);
        if (music != null) {
            music.setProgress(0);
            music.setState(3);
            String msg = "fail:" + url;

            notifyFailed(music, error);
        }
    }

    @Override
    public void onLoadingComplete(String url, String path) {
        Music2 music = findByUrl(url);
        if (music != null) {
            String msg = url + "-" + path;
            music.setProgress(100);
            music.setState(2);
            music.setLocalPath(path);

            notifyComplete(music, path);
        }
    }

    private void notifyProgress(Music2 music, int progress) {
        for (MusicLoadingListener listener : listeners) {
            listener.onLoadingProgressUpdate(music, progress);
        }
    }

    private void notifyStarted(Music2 music) {
        for (MusicLoadingListener listener : listeners) {
            listener.onLoadingStarted(music);
        }
    }

    private void notifyComplete(Music2 music, String path) {
        for (MusicLoadingListener listener : listeners) {
            listener.onLoadingComplete(music, path);
        }
    }

    private void notifyFailed(Music2 music, String error) {
        for (MusicLoadingListener listener : listeners) {
            listener.onLoadingFailed(music, error);
        }
    }

    /**
     * Duplicates are skipped so that one listener is not notified twice for the same event.
     */
    public void addListener(MusicLoadingListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MusicLoadingListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * For a known item, a new attempt is made only when the passed music is in state 0 or 3. It
     * first takes the stored copy's state and progress, and startDownload then updates both
     * copies. An unknown item is stored and downloaded as its own tracked copy.
     */
    public void addItem(Music2 music) {
        if (items.contains(music)) {
            if (music.getState() == 0 || music.getState() == 3) {//还没开始下载，或者失败了。
                int position = items.indexOf(music);
                Music2 stored = items.get(position);
                music.setState(stored.getState());
                music.setProgress(stored.getProgress());
                startDownload(music, stored);
            }
        } else {
            items.add(music);
            startDownload(music, music);
        }
    }

    /**
     * Returns null for an empty URL or when nothing matches; entries with an empty URL are never
     * matched.
     */
    public Music2 findByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (Music2 music : items) {
                if (!TextUtils.isEmpty(music.getMusicUrl()) && TextUtils.equals(url, music.getMusicUrl())) {
                    return music;
                }
            }
        }
        return null;
    }

    /**
     * requested is the caller's copy and item the tracked one; both get the same state. Every failure
     * path sets state 3 and notifies with requested, but does not start a download.
     */
    private void startDownload(Music2 requested, Music2 item) {
        if (TransferHolder.getTransfer() != null) {

            if (!TextUtils.isEmpty(TransferHolder.getTransfer().getMusicCacheDir())) {

                if (!TextUtils.isEmpty(requested.getMusicUrl())) {
                    String path = getCachePath(requested.getMusicUrl());

                    if (!TextUtils.isEmpty(path)) {
                        requested.setState(1);
                        item.setState(1);
                        // Downloads into the MD5-based cache path; the two boolean flags go to the
                        // loader unchanged, and this instance receives the loader's callbacks.
                        MusicFileLoader.INSTANCE.downloadFile(path, requested.getMusicUrl(), false, true, this);
                    } else if (listeners != null) {
                        requested.setState(3);
                        item.setState(3);
                        notifyFailed(requested, appContext.getString(R.string.file_loader_local_path_error));
                    }

                } else if (listeners != null) {
                    requested.setState(3);
                    item.setState(3);
                    notifyFailed(requested, appContext.getString(R.string.file_loader_url_error));
                }
            } else if (listeners != null) {
                requested.setState(3);
                item.setState(3);
                notifyFailed(requested, appContext.getString(R.string.file_loader_local_path_error));
            }
        } else if (listeners != null) {
            requested.setState(3);
            item.setState(3);
            notifyFailed(requested, appContext.getString(R.string.file_loader_local_path_error));
        }
    }

    /**
     * Cancels each tracked URL with the loader, then drops all items and listeners, so a screen
     * must call addListener again to get further events.
     */
    public void clear() {
        for (Music2 item : items) {
            if (item != null) {
                cancel(item.getMusicUrl());
            }
        }
        items.clear();
        listeners.clear();
    }

    public void cancel(String url) {
        MusicFileLoader.INSTANCE.cancel(url);
    }

    public interface MusicLoadingListener {
        void onLoadingStarted(Music2 music);

        void onLoadingComplete(Music2 music, String url);

        void onLoadingFailed(Music2 music, String msg);

        void onLoadingProgressUpdate(Music2 music, int progress);
    }
}
