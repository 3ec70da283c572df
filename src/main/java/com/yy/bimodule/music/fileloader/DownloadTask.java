/*
 * Downloads one URL with OkHttp into a temporary file, reporting start, whole-percent progress,
 * completion or failure through FileLoadTask's notify methods. The file is renamed into place only
 * when the stream ends without cancellation. run does the whole download on the worker thread, and
 * the finally block releases the response and streams and calls back into request for queue
 * bookkeeping.
 */
package com.yy.bimodule.music.fileloader;

import android.os.Handler;

import com.yy.bimodule.music.R;
import com.yy.bimodule.music.util.NumberParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 实际下载任务执行
 */

public class DownloadTask extends FileLoadTask {
    public String filePath;  //文件位置
    public String url;   //下载地址

    public DownloadTask(OkHttpClient httpClient, DownloadEngine engine, Handler handler,
            String filePath, String url,boolean mainProcess,FileLoadingListener listener) {
        super(httpClient, engine,handler, url,mainProcess, listener);
        this.filePath = filePath;
        this.url = url;
    }

    private void deleteFile(File f){
        if (f != null && f.exists()) {
            f.delete();
        }
    }



    public void download(String filePath, final String url) {
        // The .temp suffix keeps a partial file off the final path, where a cache check by
        // existence would take it as complete.
        final File file = new File(filePath+".temp");
        if (file.exists()) {
            file.delete();
        }
        notifyLoadingStarted(url);

        Response response = null;
        InputStream is = null;
        OutputStream out = null;
        try {
            Request mRequest = new Request.Builder()
                    .url(url)
                    .build();
            response = client.newCall(mRequest).execute();
            if (response != null && response.isSuccessful()) {
                // A missing or unparsable Content-Length reads as -1, and no progress is reported then.
                long totalSize = NumberParser
                        .parseLongOr(response.header("Content-Length", "-1"), -1);

                is = response.body().byteStream();
                out = new FileOutputStream(file);

                long mTotal = 0;
                int curProg = 0;
                int progWidth;
                byte buffer[] = new byte[8192];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    out.write(buffer, 0, count);

                    mTotal += count;
                    // Example: with totalSize 1000 and mTotal 250, progWidth is 25; it is sent
                    // only when it beats curProg, so each percentage is reported at most once.
                    progWidth = (int) (1.0f * (mTotal) / totalSize * 100F);

                    if (totalSize > 0 && progWidth > curProg) {
                        curProg = progWidth;
                        loadCount = progWidth;
                        notifyProgressUpdate(url, progWidth);
                    }

                    // Checked after each written chunk; on cancel the temp file is dropped and
                    // neither completion nor failure is reported.
                    if (cancelled) {
                        deleteFile(file);
                        break;
                    }
                }
                if (!cancelled) {
                    file.renameTo(new File(filePath));
                    notifyLoadingComplete(url, filePath);
                }

            } else {
                notifyLoadingFailed(url,
                        MusicFileLoader.INSTANCE.getContext().getString(R.string.ms_str_download_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An InterruptedException is only logged: the temp file stays and no failure is
            // reported.
            if (!(e instanceof InterruptedException)) {
                deleteFile(file);
                notifyLoadingFailed(url, e.getMessage());
            }
        } finally {
            try {

                if (response != null && response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (out != null) {
                try {
                    out.close();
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

            // In finally, so success, failure and cancellation all free this path and let the next
            // queued task start.
            request.removeTask(path);

            request.startNextTask();
        }

    }

    @Override public void run() {
        download(filePath, url);
    }

    @Override
    public boolean equals(Object other){
        // Tasks are equal when their url strings match; a null url on this side throws inside the
        // try and yields false.
        if(other == null || !(other instanceof DownloadTask)){
            return false;
        }
        try {
            return this.url.equals(((DownloadTask)other).url);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }
}
