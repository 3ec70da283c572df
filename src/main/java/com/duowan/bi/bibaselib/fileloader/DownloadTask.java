/*
 * Downloads one URL to a local path on a worker thread. The body streams into a sibling file
 * ending in .temp, which is renamed to the target only when the stream ends without cancellation.
 * run delegates to download, which reports start, whole-percent progress when the server sends a
 * positive Content-Length, and completion or failure through BaseLoadTask. Whatever the outcome,
 * the finally block closes the response and streams, drops the key from the engine and asks the
 * engine to start the next pending task, so each finished download frees a slot. Tasks compare
 * equal by URL.
 */
package com.duowan.bi.bibaselib.fileloader;

import android.os.Handler;

import com.duowan.bi.bibaselib.R;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.LongParseUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p> 文件下载线程. </p>
 */
public class DownloadTask extends BaseLoadTask {
    public DownloadTask(OkHttpClient client, LoadingEngine engine, Handler handler,
                        String localPath, String url, boolean postToHandler, FileLoadingListener listener) {
        // The URL is the engine key, so two downloads of one URL to different local paths share a
        // single task.
        super(client, engine, handler, url, postToHandler, listener);
        this.localPath = localPath;
        this.url = url;
    }

    public String localPath;
    public String url;


    private void deleteFile(File tmp) {
        if (tmp != null && tmp.exists()) {
            tmp.delete();
        }
    }

    public void download(String path, String url) {
        // Any temp file left by an earlier attempt is deleted before the request starts.
        File temp = new File(path + ".temp");
        if (temp.exists()) {
            temp.delete();
        }
        notifyStarted(url);
        Response response = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long length = 1;
                // Without a Content-Length header the length stays 1, which keeps the division
                // below defined, and no progress is sent.
                String clen = response.header("Content-Length");
                // The header is parsed twice, once to test for a positive value and once to use
                // it. A value that is not above zero leaves the length unknown.
                boolean knownLength = clen != null && LongParseUtil.parseLongOrDefault(clen, 0) > 0;
                length = knownLength ? LongParseUtil.parseLongOrDefault(clen, length) : length;
                is = response.body().byteStream();

                fos = new FileOutputStream(temp);
                byte[] buff = new byte[8192];
                int b;
                long totalReads = 0;
                int ot = 0;
                while ((b = is.read(buff)) > 0) {
                    fos.write(buff, 0, b);
                    totalReads += b;
                    // The percentage is truncated toward zero. For example, 16,384 of 1,000,000
                    // bytes gives 1.6384, which becomes 1.
                    int now = (int) (((float) totalReads) / length * 100);
                    // Progress is sent only when the whole percentage rises, so there is one event
                    // per percentage step at most. The progress field read by getProgress moves
                    // with it.
                    if (knownLength && now > ot) {
                        progress = now;
                        ot = now;
                        notifyProgress(url, progress);
                    }
                    // Cancellation is noticed only after a chunk has been written. The temp file
                    // is then removed, and neither completion nor failure is reported.
                    if (cancelled) {
                        deleteFile(temp);
                        break;
                    }
                }
                if (!cancelled) {
                    temp.renameTo(new File(path));
                    notifyComplete(url, path);
                }
            } else {
                notifyFailed(url, AppContextUtils.getAppContext().getString(R.string.file_loader_download_fail));
            }
        } catch (Exception e) {
            DebugLog.logError(e.toString());
            e.printStackTrace();
            // Any exception other than an InterruptedException deletes the partial temp file and
            // reports the exception's message as the failure.
            if (!(e instanceof InterruptedException)) {
                deleteFile(temp);
                notifyFailed(url, e.getMessage());
            }
        } finally {
            try {
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After a cancel, no notify method has removed the key, so this is the removal that
            // frees it. dispatchNext then starts the next pending task.
            engine.remove(key);
            engine.dispatchNext();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DownloadTask)) {
            return false;
        }
        try {
            return url.equals(((DownloadTask) o).url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void run() {
        download(localPath, url);
    }
}
