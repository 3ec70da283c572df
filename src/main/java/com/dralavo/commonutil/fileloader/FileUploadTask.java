/*
 * Uploads one local file as a multipart form POST through OkHttp, reporting start, progress,
 * completion and failure to a listener. run calls upload, which blocks on call.execute on the
 * running thread; callbacks are posted to the handler when postToHandler is set and a handler
 * exists, otherwise they run on the uploading thread. ProgressRequestBody wraps the file body and
 * counts bytes as OkHttp writes them, turning each count into a percentage. Whatever the outcome,
 * upload closes the response body, removes this task from the manager and asks it to dispatch the
 * next one.
 */
package com.dralavo.commonutil.fileloader;

import android.os.Handler;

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

public class FileUploadTask extends BaseDownloadTask{

    /**
     * Stored by upload just before execute, so cancel can abort the request in flight; before
     * that, cancel does nothing.
     */
    private Call call;

    public String filePath;
    public String url;
    public HashMap<String,String> headers;

    public FileUploadTask(OkHttpClient client, DownloadManager manager, Handler handler, String filePath, String url, HashMap<String,String> headers,boolean postToHandler,IDownloadListener listener) {
        super(client, manager, handler, filePath, postToHandler,listener);
        this.filePath = filePath;
        this.url = url;
        this.headers = headers;
    }

    /**
     * Each notify method follows this pattern: post to the handler when postToHandler is set and
     * handler is non-null, else call the listener directly; the listener is null-checked only when
     * the callback actually runs.
     */
    @Override
    protected void notifyStarted(final String filePath) {
        if (postToHandler && handler!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener!=null){
                        listener.onLoadingStarted(filePath);
                    }
                }
            });
        }else {
            if (listener!=null){
                listener.onLoadingStarted(filePath);
            }
        }
    }

    @Override
    protected void notifyComplete(final String filePath, final String result) {
        if (postToHandler && handler!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener!=null){
                        listener.onLoadingComplete(filePath,result);
                    }
                }
            });
        }else {
            if (listener!=null){
                listener.onLoadingComplete(filePath,result);
            }
        }
    }

    @Override
    protected void notifyFailed(final String filePath, final String message) {
        if (postToHandler && handler!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener!=null){
                        listener.onLoadingFailed(filePath,message);
                    }
                }
            });
        }else {
            if (listener!=null){
                listener.onLoadingFailed(filePath,message);
            }
        }
    }

    @Override
    protected void notifyProgress(final String filePath, final int progress) {
        if (postToHandler && handler!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener!=null){
                        listener.onLoadingProgressUpdate(filePath,progress);
                    }
                }
            });
        }else {
            if (listener!=null){
                listener.onLoadingProgressUpdate(filePath,progress);
            }
        }
    }

    public void upload(String filePath, String url) {
        File file = new File(filePath);
        notifyStarted(filePath);
        Response response = null;
        try {
            // A File body sends the file's bytes as octet-stream, and its content length is the
            // file's length, which the progress math divides by.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            // Percentage example: 512 of 2048 bytes gives 512 * 1.0f / 2048 = 0.25, times 100 is
            // 25, then cast to int.
            RequestBody body = new ProgressRequestBody(fileBody, (bytesWritten, contentLength, done) -> notifyProgress(filePath,(int)((bytesWritten*1.0f/contentLength) * 100 )));
            // Single form part named upload, carrying the file under its own name.
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("upload", file.getName(), body).build();//表单类型
            Request.Builder builder = new Request.Builder();
            // Headers with null values are skipped; a null or empty map adds none.
            if(headers!=null&&headers.size()>0){
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    if (value!=null){
                        builder.addHeader(key,value);
                    }
                }
            }
            Request request = builder.url(url).post(requestBody).build();
            call = client.newCall(request);
            response = call.execute();
            // Only 2xx responses succeed; the whole response body is read as a string and passed
            // on as the result.
            if (response!=null&&response.isSuccessful()){
                notifyComplete(filePath,response.body().string());
            }else {
                notifyFailed(filePath,"上传失败");
            }
        }catch (Exception e){
            FileLoaderUtils.logError(e.toString());
            e.printStackTrace();
            if(e instanceof InterruptedException){
                //被中断时不回调失败
            }else{
                notifyFailed(filePath,e.getMessage());
            }
        }finally {
            // Runs on every outcome: close the body if present, then remove this task from the
            // manager by key and dispatch the next one.
            try {
                if (response!=null&&response.body()!=null){
                    response.body().close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            manager.removeTask(key);
            manager.dispatchNext();
        }
    }

    /**
     * Wraps another RequestBody and reports write progress while passing its length and type
     * through unchanged.
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody body;

        private final ProgressRequestListener listener;

        private BufferedSink sink;

        public ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Wrapped anew on each writeTo, so a second write (a retry, a redirect or an
            // interceptor) reaches its own request and counts its bytes from zero.
            this.sink = Okio.buffer(wrapSink(sink));

            body.writeTo(this.sink);
            // Flush pushes bytes still held in the Okio buffer on to OkHttp's sink before writeTo
            // returns; without it the tail of the body could stay unsent.
            this.sink.flush();
        }

        private Sink wrapSink(Sink sink) {
            return new ForwardingSink(sink) {

                /**
                 * 已上传的字节数
                 */
                long bytesWritten = 0L;

                /**
                 * 总长度
                 */
                long contentLength = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // contentLength() here resolves to the enclosing body's method; it is fetched
                    // on the first write, and again on any later write while it is still zero.
                    if (contentLength == 0L) {
                        contentLength = contentLength();
                    }

                    bytesWritten += byteCount;
                    // done is true only once the running count equals the total, for example after
                    // the last chunk of a 2048-byte body.
                    listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            };
        }
    }

    interface ProgressRequestListener {
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    @Override
    public void run() {
        upload(filePath,url);
    }

    @Override
    public void cancel() {
        if(call!=null){
            call.cancel();
        }
    }

    /**
     * Tasks are equal when their file paths match, whatever the url or headers; a null filePath on
     * this task is caught and gives false.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof FileUploadTask){
            try {
                return this.filePath.equals(((FileUploadTask) o).filePath);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }
}
