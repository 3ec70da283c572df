/*
 * Uploads one local file as a multipart form POST on a worker thread and reports the server's
 * response body as the completion result. The file is wrapped in ProgressRequestBody, whose
 * forwarding sink counts bytes as OkHttp writes them and feeds percentage progress back through
 * notifyProgress. Cancelling cancels the OkHttp call instead of setting the shared flag. The task
 * is keyed and compared by local path. Like DownloadTask, it removes its key and starts the next
 * pending task in its finally block.
 */
package com.duowan.bi.bibaselib.fileloader;

import android.os.Handler;

import com.duowan.bi.bibaselib.R;
import com.duowan.bi.bibaselib.util.AppInfoUtil;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.util.AppContextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * <p>
 * 文件上传线程.
 * </p>
 */
public class FileUploadTask extends BaseLoadTask {
    public String localPath;
    public String url;
    public HashMap<String, String> headers;

    public FileUploadTask(OkHttpClient client, LoadingEngine engine, Handler handler, String localPath, String url, HashMap<String, String> headers, boolean postToHandler, FileLoadingListener listener) {
        // The local path is the engine key, so uploading one file to two URLs at once yields a
        // single task; the second call only takes over the listener.
        super(client, engine, handler, localPath, postToHandler, listener);
        this.localPath = localPath;
        this.url = url;
        this.headers = headers;
    }

    private Call call;

    @Override
    public void cancel() {
        // Only a call already assigned in upload can be cancelled. OkHttp's cancel makes the
        // blocked execute throw, which lands in the catch block, where the listener the engine has
        // cleared hears nothing.
        if (call != null) {
            call.cancel();
        }
    }

    public void upload(String localPath, String url) {
        File file = new File(localPath);

        notifyStarted(localPath);
        Response response = null;
        try {
            // The file body's length, and therefore the progress total, is the file size.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, new ProgressRequestListener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    // This is the percentage of the file part written; for example, 262,144 of
                    // 1,048,576 bytes gives 25. The progress field is not updated, so getProgress
                    // stays at 0 for uploads.
                    notifyProgress(localPath, (int) (bytesWritten * 1.0f / contentLength * 100.0f));
                }
            });
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    //"upload"是post请求中的key
                    .addFormDataPart("upload", file.getName(), progressRequestBody)
                    .build();
            Request.Builder reqBuilder = new Request.Builder();
            // Caller headers go in first with addHeader, so a caller-supplied Dw-Ua ends up
            // alongside the agent header rather than being replaced by it.
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    reqBuilder.addHeader(key, headers.get(key).toString());
                }
            }
            Request request = reqBuilder
                    .url(url)
                    .post(requestBody)
                    .addHeader("Dw-Ua", AppInfoUtil.getAgentInfo())
                    .build();
            // The call is stored in a field before execute, so cancel on another thread can reach
            // it while the request blocks.
            call = client.newCall(request);
            response = call.execute();
            if (response != null && response.isSuccessful()) {
                // The whole response body is read as a string and passed as the completion's
                // second argument.
                notifyComplete(localPath, response.body().string());
            } else {
                notifyFailed(localPath, AppContextUtils.getAppContext().getString(R.string.file_loader_upload_fail));
            }
        } catch (Exception e) {
            DebugLog.logError(e.toString());
            e.printStackTrace();
            if (!(e instanceof InterruptedException)) {
                notifyFailed(localPath, e.getMessage());
            }
        } finally {
            try {
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Completion and failure have already removed the key; this repeats the removal for
            // the path where neither ran, then starts the next pending task.
            engine.remove(key);
            engine.dispatchNext();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FileUploadTask)) {
            return false;
        }
        try {
            return localPath.equals(((FileUploadTask) o).localPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void run() {
        upload(localPath, url);
    }

    /**
     * Passes the content type and length through to the wrapped body and only adds a counting sink
     * when writing.
     */
    private class ProgressRequestBody extends RequestBody {
        // 实际的待包装请求体
        private final RequestBody delegate;
        // 进度回调接口
        private final ProgressRequestListener listener;
        // 包装完成的BufferedSink
        private BufferedSink bufferedSink;

        /**
         * 构造函数，赋值
         *
         * @param delegate 待包装的请求体
         * @param listener 进度回调接口
         */
        public ProgressRequestBody(RequestBody delegate, ProgressRequestListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        /**
         * 重写调用实际的请求体的contentType
         *
         * @return MediaType
         */
        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        /**
         * 重写调用实际的请求体的contentLength
         *
         * @return contentLength
         * @throws IOException 异常
         */
        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        /**
         * 重写进行写入
         *
         * @param sink BufferedSink
         * @throws IOException 异常
         */
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Each writeTo wraps the sink it is given, so a second write (a retry, a redirect or
            // an interceptor) reaches its own request and counts its bytes from zero.
            //包装
            bufferedSink = Okio.buffer(wrapSink(sink));
            //写入
            delegate.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }

        /**
         * 包装
         *
         * @param sink Sink
         * @return Sink
         */
        private Sink wrapSink(Sink sink) {
            return new ForwardingSink(sink) {
                //当前写入字节数
                long bytesWritten = 0L;
                //总字节长度，避免多次调用contentLength()方法
                long contentLength = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // Zero means the total has not been read yet, so it is fetched on the first
                    // write and reused afterwards.
                    if (contentLength == 0) {
                        //获得contentLength的值，后续不再调用
                        contentLength = contentLength();
                    }
                    //增加当前写入的字节数
                    bytesWritten += byteCount;
                    //回调
                    listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            };
        }
    }

    /**
     * 上传请求体进度回调接口
     */
    interface ProgressRequestListener {
        /**
         * 进度回调
         *
         * @param bytePerSecAdd 已上传的字节数
         * @param totalBytes    文件总字节数
         * @param done          文件是否上传完成
         */
        void onRequestProgress(long bytePerSecAdd, long totalBytes, boolean done);
    }
}
