/*
 * Reads a video file's width, height, rotation, duration and bitrate on a background thread. It
 * delivers either a VideoMetadata or the exception to the listener in onPostExecute.
 * doInBackground wraps the outcome in a MetadataResult, so onPostExecute can choose between
 * onPostResult and onPostError.
 */
package com.duowan.bi.videocropper.task;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 获取视频元数据
 */
public class GetVideoMetadataTask extends AsyncTask<String, Integer, GetVideoMetadataTask.MetadataResult> {

    /**
     * Exactly one field is set: metadata is assigned only after every value parsed, and error only
     * in the catch.
     */
    static class MetadataResult {
        VideoMetadata metadata;
        Exception error;
    }

    private OnTaskResultListener listener;

    public GetVideoMetadataTask(@NonNull OnTaskResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final MetadataResult doInBackground(String... params) {
        MetadataResult result = new MetadataResult();
        FileInputStream fileStream = null;
        MediaMetadataRetriever retriever = null;

        try {
            // Only the first argument is used. With no arguments, params[0] throws, and that is
            // reported as an error.
            String path = params[0];
            retriever = new MediaMetadataRetriever();
            // The file is opened as a stream and its descriptor is passed to the retriever.
            fileStream = new FileInputStream(new File(path).getAbsolutePath());
            //获取视频元数据
            retriever.setDataSource(fileStream.getFD());
            // extractMetadata returns strings and gives null for a missing key, which makes the
            // parse throw. Any absent field therefore fails the whole read through the catch.
            float width = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            float height = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long bitrate = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));

            result.metadata = new VideoMetadata(width, height, rotation, duration, bitrate);
        } catch (Exception e) {
            e.printStackTrace();
            result.error = e;
        } finally {
            // The retriever and the stream are released even when extraction failed.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    @Override
    protected final void onProgressUpdate(Integer... values) {

    }

    @Override
    protected final void onPostExecute(MetadataResult result) {

        // Without a listener the result is dropped.
        if (listener != null) {
            if (result.error != null) {
                listener.onPostError(result.error);
            } else {
                listener.onPostResult(result.metadata);
            }
        }

    }


    public interface OnTaskResultListener {
        /**
         * 获取到视频基本信息
         *
         * @see VideoMetadata
         */
        void onPostResult(VideoMetadata videoMetadata);

        /** 获取视频基本信息失败 */
        void onPostError(Exception e);
    }
}
