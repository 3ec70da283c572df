/*
 * Builds ffmpeg command lines for cropping, trimming, or trimming then cropping, runs them through
 * VideoCropper.cropVideo as RxJava streams, and forwards progress, completion and errors to one
 * CropperListener. All runs share the disposable field: each new subscription disposes the
 * previous one, so only the latest job stays attached to the listener. Errors arrive as JSON in
 * the throwable message and are split into real errors and extra info. Call release when done; it
 * cancels and then releases the VideoCropper.
 */
package com.duowan.bi.videocropper;

import android.graphics.Rect;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyVideoCropper {
    private VideoCropper ffmpeg;
    /**
     * Subscription of the current job, replaced in onSubscribe and cleared by cancel.
     */
    private Disposable disposable;

    public MyVideoCropper() {
        ffmpeg = new VideoCropper();
    }

    public void release() {
        cancel();
        ffmpeg.release();
    }

    /**
     * Package-private and may be null; every callback checks it before use.
     */
    CropperListener listener;

    public void setListener(CropperListener listener) {
        this.listener = listener;
    }

    /**
     * Trims into a temp file next to outputPath, then crops and scales that file into outputPath.
     * The end value goes to -t, so it is a duration: from 2 and end 5 keep seconds 2 to 7.
     */
    public void trimAndCrop(String inputPath, float from, float end, Rect outputSize, int width, int height,
            int bitrate, String outputPath) {
        // Odd sizes are rounded down to even, e.g. 721 becomes 720; a negative odd value gives -1
        // here and is left as is.
        if (width % 2 == 1) {
            String err = "startCrop: width not divisible by 2 (" + width + "), will be fix.";
            width--;
        }

        if (height % 2 == 1) {
            String err = "startCrop: height not divisible by 2 (" + height + "), will be fix.";
            height--;
        }

        // Inserts _temp_ before the last dot, e.g. /a/out.mp4 gives /a/out_temp_.mp4; with no dot,
        // ext is -1 and substring throws.
        int ext = outputPath.lastIndexOf(".");
        String tempFilePath =
                outputPath.substring(0, ext) + "_temp_" + outputPath.substring(ext, outputPath.length());

        // Seeks before -i and copies streams with -c copy, so this pass only cuts.
        final String cmdTrim = String.format(Locale.US,
                "ffmpeg -ss %f -i \"%s\" -t %f -preset ultrafast -r 30 -b:v %d" + " -strict 2 -bf 0 -c copy -y \"%s\"",
                from, inputPath, end, bitrate, tempFilePath);

        // crop takes width:height:x:y from the Rect, then scale resizes to the even output size.
        final String cmdCrop = String.format(Locale.US, "ffmpeg -i \"%s\" -vf "
                        + "\"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -preset ultrafast -max_muxing_queue_size 9999" + " -y \"%s\"",
                tempFilePath, outputSize.width(), outputSize.height(), outputSize.left, outputSize.top, width, height,
                outputPath);

        Log.e("MyVideoCropper", "crop: " + cmdCrop);

        // Each pass reports progress divided by 2, e.g. 0.8 becomes 0.4, and the crop pass adds 0.5.
        // The value must be a Float, or the cast throws.
        final class TempFileCleanupObserver extends CropObserver {
            /**
             * 0 during the trim pass; set to 0.5 when the trim stream completes, before the crop
             * stream emits.
             */
            float offset;
            @Override
            public void onComplete() {
                // Runs only when both passes succeed; an error goes to the inherited onError and
                // leaves the temp file in place.
                File file = new File(tempFilePath);
                if (file.exists()) {
                    file.delete();
                }
                super.onComplete();
            }

            @Override
            public void onNext(Object o) {
                if (listener != null) {
                    listener.onProgress(offset + (float) o / 2.0f);
                }
            }
        }

        final TempFileCleanupObserver observer = new TempFileCleanupObserver();
        // concatWith subscribes to the crop stream only after the trim stream completes, so the
        // crop reads a finished temp file and onEnd fires once, at the very end.
        ffmpeg.cropVideo(cmdTrim).doOnComplete(new Action() {
            @Override
            public void run() {
                observer.offset = 0.5f;
            }
        }).concatWith(ffmpeg.cropVideo(cmdCrop)).subscribe(observer);
    }

    /**
     * Single pass: crops, scales to the even size and re-encodes at 30 fps with the given bitrate.
     */
    public void cropVideo(String inputPath, Rect outputSize, int width, int height, int bitrate, String outputPath) {
        if (width % 2 == 1) {
            String err = "startCrop: width not divisible by 2 (" + width + "), will be fix.";
            width--;
        }

        if (height % 2 == 1) {
            String err = "startCrop: height not divisible by 2 (" + height + "), will be fix.";
            height--;
        }

        String cmd = String.format(Locale.US, "ffmpeg -i \"%s\" -vf "
                        + "\"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -r 30 " + "-bf 0 -preset ultrafast -b:v %d -strict 2 "
                        + "-y \"%s\"", inputPath, outputSize.width(), outputSize.height(), outputSize.left,
                outputSize.top, width, height, bitrate, outputPath);

        Log.e("MyVideoCropper", "crop: " + cmd);
        ffmpeg.cropVideo(cmd).subscribe(new CropObserver());
    }

    /**
     * from goes to -ss and start to -t, so start is a duration: from 3 and start 4 keep seconds 3
     * to 7.
     */
    public void trimVideo(String input, int from, int start, int bitrate, String outputPath) {
        String cmd = String.format(Locale.US,
                "ffmpeg -i \"%s\" -ss %d -t %d -r 30 -preset ultrafast -b:v %d -bf 0 -strict 2 -y \"%s\"", input, from,
                start, bitrate, outputPath);

        Log.e("MyVideoCropper", "crop: " + cmd);
        ffmpeg.cropVideo(cmd).subscribe(new CropObserver());
    }

    /**
     * Detaches the listener's subscription first, then asks VideoCropper to stop.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        disposable = null;

        ffmpeg.cancel();
    }

    class CropObserver implements Observer {
        @Override
        public void onSubscribe(Disposable d) {
            // A new run disposes any run still attached, so only the latest job reports to the
            // listener.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = d;
        }

        @Override
        public void onNext(Object o) {
            // The cast unboxes, so an item that is not a Float throws.
            if (listener != null) {
                listener.onProgress((float) o);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (listener != null) {
                // 传过来的是一个JSON字符串
                String errorInfo = throwable.getMessage();

                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();

                // Expects string values for error, type and msg. A null message gives a null map
                // and a NullPointerException, and a non-numeric type makes parseInt throw.
                Map<String, String> map = new Gson().fromJson(errorInfo, type);

                // An error value of "0" is reported through onError; any other value goes to
                // onExtraInfo.
                boolean isError = map.get("error").equals("0");
                int errorCode = Integer.parseInt(map.get("type"));
                String msg = map.get("msg");
                if (isError) {
                    listener.onError(errorCode, msg);
                } else {
                    listener.onExtraInfo(errorCode, msg);
                }
            }
        }

        @Override
        public void onComplete() {
            if (listener != null) {
                // For trimAndCrop this comes only after both passes, through the subclass
                // override.
                listener.onEnd();
            }
        }
    }

    public interface CropperListener {
        void onProgress(float progress);

        void onEnd();

        void onError(int errorCode, String msg);

        /**
         * Gets the same type code and message as onError when the JSON error value is not "0".
         */
        void onExtraInfo(int infoCode, String msg);
    }
}
