/*
 * Reads a local video's duration, frame size and rotation with MediaMetadataRetriever, fills in a
 * missing duration on the LocalResource, and reports through OnCallback whether the clip passes.
 * Construct it, attach a callback with setOnCallback, then call check. The callback fires only
 * after a successful read.
 */
package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.dralavo.imageselector.loader.LocalResource;

public class VideoCheckTask {
    private Context context;
    private LocalResource resource;
    private OnCallback callback;

    public VideoCheckTask(Context context, LocalResource resource) {
        this.context = context;
        this.resource = resource;
    }

    public VideoCheckTask setOnCallback(OnCallback callback) {
        this.callback = callback;
        return this;
    }

    public void check() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // With a null context or resource, or an empty path, nothing is read and no callback
            // fires.
            if (context != null && resource != null && !TextUtils.isEmpty(resource.path)) {
                retriever.setDataSource(resource.path);

                // If extractMetadata returns null, parsing throws; the catch then shows a toast
                // and no callback fires.
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                double width = Double.parseDouble(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                double height = Double.parseDouble(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                // Rotation is read only on API 17 and above; below that it stays 0.
                int degreeRotation = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    degreeRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                }

                if (degreeRotation != 90 && degreeRotation != 270) {//视频是否需要宽高等比例交换
                    double temp = width;
                    width = height;
                    height = temp;
                }
                if (resource.durationMs == 0) {
                    resource.durationMs = duration;
                }

                if (callback != null) {
                    // isPass is false only for a clip shorter than 4 s whose width exceeds its
                    // height at close to 16:9. For example, 3000 ms at 1920 by 1080 gives a ratio
                    // of 1.778, within 0.05 of 16:9, so the result is false.
                    if (duration < 4000 && width > height && Math.abs(width / height - 16.0 / 9) < 0.05) {
                        callback.onCheckedSuccess(resource, false);
                    } else {
                        callback.onCheckedSuccess(resource, true);
                    }
                }
                return;
            }
        } catch (Exception e) {
            Toast.makeText(context, "视频解析错误", Toast.LENGTH_SHORT).show();
        } finally {
            // The retriever is released on every path, including the early return.
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }
    }

    public interface OnCallback {
        void onCheckedSuccess(LocalResource resource, boolean isPass);
    }
}
