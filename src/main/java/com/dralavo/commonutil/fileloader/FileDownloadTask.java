/*
 * Downloads one URL with OkHttp into a temporary file beside the target path, then renames it into
 * place. Start, whole-percent progress, completion or failure are reported through the inherited
 * notify methods. run does the whole transfer synchronously on the pool thread DownloadManager
 * gave it. The finally block always hands control back to the manager, which drops this key and
 * starts the next queued task.
 */
package com.dralavo.commonutil.fileloader;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadTask extends BaseDownloadTask {

    public String url;
    /**
     * Holds the same value as the inherited key; equals compares tasks by it.
     */
    public String key2;
    public FileDownloadTask(OkHttpClient client, DownloadManager manager, Handler handler, String url, String cacheKey, boolean postToHandler,IDownloadListener listener){
        super(client,manager,handler,cacheKey, postToHandler,listener);
        this.url = url;
        key2 = cacheKey;
    }

    private void deleteFile(File file){
        if(file!=null && file.exists()){
            file.delete();
        }
    }

    /*下载实现部分*/
    public void download(String path,String url) {
        // Bytes go to path plus .temp, so the file at path is written only by the rename after a
        // read that was not cancelled.
        File file = new File(path + ".temp"); /*下载内容临时存储的地方*/
        if(file.exists()){
            file.delete();
        }
        notifyStarted(url);

        Response response = null;
        InputStream ins = null;
        FileOutputStream fos = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long total = 0;
                // Falls back to -1 when the header is missing or not a number, and no progress is
                // reported then.
                long totalLen = FileLoaderUtils.parseLongOrDefault(response.header("Content-Length", "-1"), -1);
                ins = response.body().byteStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len = 0;
                int lastProgress = 0;
                while ((len = ins.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // Whole percent of Content-Length read so far; for example, 24576 of 200000
                    // bytes gives 12. With totalLen -1 the value is negative and the guard below
                    // skips it, and a callback fires only when the percent rises.
                    int progress = (int) (total * 1.f / totalLen * 100);
                    if (totalLen > 0 && progress > lastProgress) {
                        this.progress = progress;
                        notifyProgress(url, progress);
                        lastProgress = progress;
                    }

                    // Checked after each buffer, so cancellation takes effect once the current
                    // read returns; the partial temp file is deleted and neither completion nor
                    // failure is reported.
                    if (cancelled) {
                        deleteFile(file);
                        break;
                    }
                }

                if (!cancelled) {
                    file.renameTo(new File(path));
                    notifyComplete(url, path);
                }
            }else{
                notifyFailed(url,"下载失败");
            }
        } catch (Exception e) {
            FileLoaderUtils.logError(e.toString());
            e.printStackTrace();
            // An InterruptedException is only logged and printed: the temp file is kept and no
            // failure is reported.
            if(!(e instanceof InterruptedException)){
                deleteFile(file);
                notifyFailed(url,e.getMessage());
            }
        } finally {
            try {
                if (response != null && response.body() != null)
                    response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (ins != null)
                    ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on success, failure and cancel alike: the key leaves taskMap and activeTasks,
            // so the same key can be added again, and the next pending task is started.
            manager.removeTask(key);
            manager.dispatchNext();
        }
    }


    @Override
    public boolean equals(Object o) {
        if(o instanceof FileDownloadTask){
            try{
                // A null key2 throws here and the exception is caught, so such a task compares
                // unequal to every other task.
                return this.key2.equals(((FileDownloadTask)o).key2);
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public void run() {
        download(url,key2);
    }
}
