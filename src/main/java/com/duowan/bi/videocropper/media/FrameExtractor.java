/*
 * Produces 128x128 thumbnails of a video at given times. setDataSource must be called on the
 * shared retriever before extractFrame. Each extraction is an AsyncTask run on one single-thread
 * executor, so the retriever, the Canvas and dstRect are used by one task at a time. A frame is
 * grabbed, cropped to its centred square, drawn into a pooled FrameBuffer and handed to the
 * Callback on the main thread. A cancelled task releases its buffer back to the pool.
 */
package com.duowan.bi.videocropper.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 提取帧的画面
 */
public class FrameExtractor {

    /**
     * This pool has no limit on how many buffers it creates, and released frames come back to it
     * for reuse.
     */
    private final SynchronizedPool<FrameBuffer> framePool;

    private final MediaMetadataRetriever retriever;

    /**
     * The canvas is shared by all tasks, which the single-thread executor runs one after another.
     */
    private final Canvas canvas;
    private final Rect dstRect = new Rect();

    private final ExecutorService executor;

    public FrameExtractor() {
        retriever = new MediaMetadataRetriever();
        canvas = new Canvas();
        new SparseArray<>();
        dstRect.set(0, 0, 128, 128);
        framePool = new SynchronizedPool<>(new BufferAllocator(128, 128));

        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The task is returned so the caller can cancel it. timeNs is the frame position in
     * nanoseconds.
     */
    public AsyncTask<Void, Void, FrameBuffer> extractFrame(Callback callback, long timeNs) {
        AsyncTask<Void, Void, FrameBuffer> task = new ExtractFrameTask(callback, timeNs)
                .executeOnExecutor(executor);
        return task;
    }

    public boolean setDataSource(String path) {
        try {
            retriever.setDataSource(path);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Releases the retriever on the executor, after the frames already queued have been taken.
     */
    public void release() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private class ExtractFrameTask extends AsyncTask<Void, Void, FrameBuffer> {
        private final Callback callback;
        private final long timeNs;

        ExtractFrameTask(Callback callback, long timeNs) {
            this.callback = callback;
            this.timeNs = timeNs;
        }

        @Override
        protected FrameBuffer doInBackground(Void... params) {

            // The decode is skipped when the task was cancelled while it waited in the queue.
            if (isCancelled()) {
                return null;
            }

            // getFrameAtTime takes microseconds: for example, 3,750,000,000 ns becomes 3,750,000
            // µs.
            long time = TimeUnit.NANOSECONDS.toMicros(timeNs);  //micro second
            Bitmap bitmap = retriever.getFrameAtTime(time);
            // Cancellation is checked again after the slow decode, so no pooled buffer is taken
            // for a frame nobody wants.
            if (bitmap != null && !isCancelled()) {
                FrameBuffer frame = framePool.acquire();
                canvas.setBitmap(frame.getBitmap());
                Rect srcRect = new Rect();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                //裁切
                if (width >= height) {
                    srcRect.left = (width - height) / 2;
                    srcRect.right = srcRect.left + height;
                    srcRect.top = 0;
                    srcRect.bottom = height;
                } else {
                    srcRect.left = 0;
                    srcRect.right = width;
                    srcRect.top = (height - width) / 2;
                    srcRect.bottom = srcRect.top + width;
                }
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                // The decoded bitmap serves only as a source and is recycled here. The caller gets
                // the pooled copy.
                bitmap.recycle();
                return frame;
            }

            return null;
        }

        /**
         * This runs only for tasks that were not cancelled. frame is null when the retriever
         * returned no bitmap, and a non-null frame passes to the callback.
         */
        @Override
        protected void onPostExecute(FrameBuffer frame) {
            callback.onFrameExtracted(frame, timeNs);
        }

        @Override
        protected void onCancelled(FrameBuffer frame) {
            if (frame != null) {
                frame.release();
            }
        }
    }


    public interface Callback {
        void onFrameExtracted(FrameBuffer frame, long timeNs);
    }
}
