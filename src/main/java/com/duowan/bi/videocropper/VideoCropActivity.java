/*
 * Lets the user pick a time range and a crop rectangle from a local video, then turns that choice
 * into a cropped, trimmed output file for the caller. A CropConfig arrives in the intent, and
 * initData checks and normalises it. The first onResume loads metadata in the background.
 * onMetadataLoaded then sets the first range, sizes the player and clip view to the video's aspect
 * and starts playback. While the video plays, a delayed handler message timed to the end of the
 * range seeks back to its start, so the range loops; pause, crop start and destroy all remove that
 * message. Pressing trim hands the range and the clip rectangle, scaled to video pixels, to
 * MyVideoCropper, whose callbacks close the dialogs and either return a CropResult or resume
 * playback.
 */
package com.duowan.bi.videocropper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.duowan.bi.videocropper.media.FrameExtractor;
import com.duowan.bi.videocropper.task.FakeProgressTask;
import com.duowan.bi.videocropper.task.GetVideoMetadataTask;
import com.duowan.bi.videocropper.task.VideoMetadata;
import com.duowan.bi.videocropper.view.ClipView;
import com.duowan.bi.videocropper.view.HorizontalListView;
import com.duowan.bi.videocropper.view.VideoSliceSeekBar;
import com.zalsaza.api.common.BaseVideoView;
import com.zalsaza.api.common.f;
import com.zalsaza.player.widget.MediaPlayerListener;
import com.zalsaza.svplayer.MediaPlayer;
import com.yy.bi.videocropper.R;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.util.Locale;

public class VideoCropActivity extends VCBaseActivity implements View.OnClickListener, VideoSliceSeekBar.SeekBarChangeListener, MyVideoCropper.CropperListener, FakeProgressTask.OnFakeProgressListener {
    private static final String TAG = "VideoCropActivity";

    /**
     * Intent extra key under which both start overloads store the CropConfig and initData reads it
     * back.
     */
    private static final String KEY_CONFIG = "CONFIG";

    /**
     * 播放事件
     */
    public static final int DO_START_PLAY = 3;

    /**
     * Crop modes read from the config. CROP_TYPE_NONE hides the clip view and makes startCrop
     * return a result without encoding. adjustClipLayout gives COVER, REGULAR and FREE different
     * clip sizes and ratio modes.
     */
    public static final int CROP_TYPE_NONE = 0;
    public static final int CROP_TYPE_COVER = 1;
    public static final int CROP_TYPE_REGULAR = 2;
    public static final int CROP_TYPE_FREE = 3;

    /**
     * 输入视频文件路径
     */
    private String inputVideoPath;

    /**
     * 输出视频文件路径
     */
    private String outputVideoPath;


    /**
     * 输出视频时长，单位毫秒
     */
    private long outputDurationMs = 0L;
    /**
     * Bounds on the selectable range length, in milliseconds. Only the non-fixed mode uses them;
     * initData may swap them, and onMetadataLoaded caps them to the video length.
     */
    private long minOutputDurationMs = 0L;
    private long maxOutputDurationMs = 0;

    /**
     * 是否校正输出时长
     */
    private boolean fixProgress;

    /**
     * Set in initData. It is false only when fixProgress is on and no positive output duration was
     * given, and in that case initData finishes the activity.
     */
    private boolean durationValid;

    /**
     * 输出视频宽度
     */
    private int outputWidth = 0;

    /**
     * 输出视频高度
     */
    private int outputHeight = 0;

    /**
     * 视频比特率
     */
    private int outputBitrate;

    /**
     * Holds one of the CROP_TYPE_* constants.
     */
    @CropType
    private int cropType;

    /**
     * 输入视频宽度
     */
    private float videoWidth;

    /**
     * 输入视频高度
     */
    private float videoHeight;

    /**
     * 是否正在裁剪中
     */
    private boolean cropping;
    /**
     * Carries only DO_START_PLAY messages; scheduleProgressUpdate and cancelProgressUpdate keep at
     * most one pending.
     */
    private Handler handler;

    private TextView sliderTimeView;
    private HorizontalListView thumbList;


    private CropConfig config;

    private boolean cropEnabled;

    private ClipView clipView;
    private BaseVideoView videoPlayer;
    private TextView trimTextView;
    private View backView;
    private VideoSliceSeekBar seekBar;

    private ProgressDialog progressDialog;
    private AlertDialog cancelDialog;
    private GetVideoMetadataTask metadataTask;
    private FrameExtractor frameExtractor;
    private FrameThumbnailAdapter thumbAdapter;
    private MyVideoCropper cropper;
    /**
     * Length of the input video in milliseconds, set from metadata; seek bar fractions are
     * multiplied by it to get times.
     */
    private int videoDurationMs;
    /**
     * Selected range in milliseconds from the start of the video. These values drive the loop
     * delay, the crop call and the reported duration.
     */
    private int startTimeMs;
    private int endTimeMs;


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent it = getIntent();
        // A missing intent or extra yields null, which is reported with a toast before the
        // activity finishes.
        config = it == null ? null : (CropConfig) it.getSerializableExtra(KEY_CONFIG);
        if (config == null) {
            showToast(R.string.video_crop_ex_param_error);
            finish();
            return;
        }

        inputVideoPath = config.getInputVideoPath();
        outputDurationMs = config.getOutputVideoDurationMs();
        minOutputDurationMs = config.getMinOutputVideoDurationMs();
        maxOutputDurationMs = config.getMaxOutputVideoDurationMs();
        outputWidth = config.getOutputVideoWidth();
        outputHeight = config.getOutputVideoHeight();
        cropType = config.getCropType();
        outputBitrate = config.getOutputBitrate();
        outputVideoPath = config.getOutputVideoPath();
        fixProgress = config.isFixProgress();


        // The input must exist on disk before anything else is set up; a null path also ends here.
        if (inputVideoPath == null || !new File(inputVideoPath).exists()) {
            showToast(String.format(getString(R.string.video_crop_ex_video_no_find), inputVideoPath));
            finish();
            return;
        }


        // In the variable-length mode the bounds are put in order and the minimum is clamped at
        // zero. For example, min 15000 and max 5000 become min 5000 and max 15000.
        if (!fixProgress) {
            if (minOutputDurationMs > maxOutputDurationMs) {
                long temp = minOutputDurationMs;
                minOutputDurationMs = maxOutputDurationMs;
                maxOutputDurationMs = temp;
            }

            if (minOutputDurationMs < 0) {
                minOutputDurationMs = 0;
            }
        }

        // A fixed-length crop needs a positive target duration; without fixProgress the range is
        // always treated as valid.
        durationValid = !fixProgress || outputDurationMs > 0;

        if (!durationValid) {
            showToast(R.string.video_crop_ex_all_params_error);
            finish();
            return;
        }

        cropEnabled = cropType != CROP_TYPE_NONE;

        if (!cropEnabled) {
            // Uses clipView, so checkArguments must already have looked the views up.
            clipView.setVisibility(View.GONE);
        }

        // The extractor opened here is handed to the thumbnail adapter later and is released in
        // onDestroy.
        frameExtractor = new FrameExtractor();
        frameExtractor.setDataSource(inputVideoPath);
    }

    /**
     * 存储不足
     */
    private void showStorageFullDialog() {

        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("存储空间不足，请先清理")
                .setPositiveButton(R.string.video_crop_permission_ok, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // The trim button stops the range loop before cropping, so no seek-to-start message fires
        // while the crop is running.
        if (trimTextView.equals(v)) {
            if (!cropEnabled && !durationValid) {
                finish();
            } else {
                cancelProgressUpdate();
                startCrop();
            }
        } else if (backView.equals(v)) {
            showExitDialog();
        }
    }

    /**
     * Dropping the loop message keeps the handler from reaching this activity after destroy. The
     * cropper is cancelled and released, the frame extractor released, and a running metadata task
     * is cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelProgressUpdate();
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            videoPlayer = null;
        }
        if (cropper != null) {
            cropper.cancel();
            cropper.release();
        }
        if (frameExtractor != null) {
            frameExtractor.release();
        }


        if (metadataTask != null && !metadataTask.isCancelled()) {
            metadataTask.cancel(true);
        }

    }

    /**
     * Cropper callback that is posted to the UI thread. Success is judged only by whether the
     * output file exists. The result reports the input video's width and height and the selected
     * range length, not the encoded size.
     */
    @Override
    public void onEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //如果输出文件存在回调成功
                if (outputVideoPath != null && new File(outputVideoPath).exists()) {
                    cropping = false;
                    onProgress(100f);
                    dismissCancelDialog();
                    dismissProgressDialog();

                    CropResult result = new CropResult();
                    result.width = (int) videoWidth;
                    result.height = (int) videoHeight;
                    result.durationMs = endTimeMs - startTimeMs;
                    result.outputPath = outputVideoPath;

                    Intent intent = new Intent();
                    intent.putExtra("key_crop_result", result);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    cropping = false;
                    dismissCancelDialog();
                    dismissProgressDialog();
                    showToast(getString(R.string.video_crop_ex_crop_fail));
                    resumePlayback();
                }
            }
        });

    }

    /**
     * Clears the cropping flag so that the next trim press is accepted, then closes both dialogs
     * and restarts playback.
     */
    @Override
    public void onError(final int errorCode, final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cropping = false;
                showToast(getString(R.string.video_crop_ex_crop_fail) + ":" + errorCode + ", " + errorMsg);
                dismissCancelDialog();
                dismissProgressDialog();
                resumePlayback();
            }
        });

    }

    @Override
    public void onExtraInfo(int type, String msg) {

    }

    /**
     * Forwards the whole-number progress value to the same dialog update used by the cropper.
     */
    @Override
    public void onFakeProgress(final int hadProgress, int maxProgress, int targetProgress) {
        onProgress(hadProgress);
    }

    /**
     * Stops the player and the range loop so that no seek message arrives while the activity is in
     * the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseAndCancelTimer();
    }

    /**
     * The value is multiplied by 100 before display, so a fraction such as 0.42 shows as 42%. The
     * dialog text is updated on the UI thread, and only while the dialog is showing.
     */
    @Override
    public void onProgress(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(String.format(Locale.getDefault(), "视频裁剪中……%d%%", (int) (progress * 100)));
                }
            }
        });

        Log.e(TAG, "Cropper progress: " + progress);
    }

    /**
     * Metadata is loaded on the first resume only, so later resumes keep the layout, range and
     * playback state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeIfNotCropping();
        if (thumbAdapter == null && metadataTask == null) {
            loadVideoMetadata(inputVideoPath);
        }
    }

    /**
     * A thumb is released when the status returns to NONE. Playback then restarts at the new range
     * start, and the loop waits for the full range length.
     */
    @Override
    public void onSeekBarThumbTouchUp(VideoSliceSeekBar.DraggingStatus status) {
        //播放位置置为起始点
        if (status == VideoSliceSeekBar.DraggingStatus.NONE) {
            videoPlayer.seekTo(startTimeMs);
            videoPlayer.start();
            scheduleProgressUpdate(endTimeMs - startTimeMs);
        }
    }

    /**
     * The seek bar gives its thumbs as fractions of the video. For a 60000 ms video, 0.25 and 0.75
     * become 15000 and 45000. With fixProgress and a 10000 ms target, that 30000 ms span is cut so
     * that the end becomes 25000.
     */
    @Override
    public void onSeekBarValueChanged(final float minValue, final float maxValue, int calc) {
        startTimeMs = (int) (minValue * videoDurationMs);
        endTimeMs = (int) (maxValue * videoDurationMs);

        Log.e(TAG, "onSeekBarValueChanged start=" + startTimeMs + ",end=" + endTimeMs + ",total=" + (endTimeMs - startTimeMs));

        if (fixProgress && (endTimeMs - startTimeMs) > outputDurationMs) {
            endTimeMs = (int) (startTimeMs + outputDurationMs);
        }

        int totalTemp = endTimeMs - startTimeMs;
        totalTemp = Math.round(totalTemp);
        updateSelectedText(totalTemp);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Cancels the loop even when the player is gone, unlike pauseAndCancelTimer, which acts only
     * while a player exists.
     */
    private void pausePlayback() {
        cancelProgressUpdate();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * The loop delay is the time left until the range end. For example, an end of 25000 and a
     * position of 18000 give 7000 ms before the player jumps back to the start.
     */
    private void resumePlayback() {
        if (videoPlayer != null) {
            videoPlayer.start();
            scheduleProgressUpdate(endTimeMs - videoPlayer.getCurrentVideoPostion());
        }
    }

    private void pauseAndCancelTimer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            cancelProgressUpdate();
        }
    }

    /**
     * Used on resume so that returning to the screen does not restart playback under a running
     * crop.
     */
    private void resumeIfNotCropping() {
        if (!cropping && videoPlayer != null) {
            videoPlayer.start();
            scheduleProgressUpdate(endTimeMs - videoPlayer.getCurrentVideoPostion());
        }
    }


    /**
     * Any exception from player setup is logged and shown as a toast instead of ending the
     * activity.
     */
    private void playVideo() {
        try {
            f.a();
            videoPlayer.disableMagicAudioCache();

            videoPlayer.setVideoPath(inputVideoPath);

            videoPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "playVideo error", e);
            showToast(R.string.video_crop_ex_video_player_error);
        }
    }

    private void startCrop() {
        // Blocks a second crop while one is running; the flag is cleared by onEnd, onError or the
        // cancel dialog.
        if (cropping) {
            showToast("正在裁剪中……");
            return;
        }


        // With cropping disabled, no encoding runs. The configured output path and the current
        // range are returned at once.
        if (!cropEnabled) {
            CropResult result = new CropResult();
            result.width = (int) videoWidth;
            result.height = (int) videoHeight;
            result.durationMs = endTimeMs - startTimeMs;
            result.outputPath = outputVideoPath;

            Intent intent = new Intent();
            intent.putExtra("key_crop_result", result);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        // Refuses to start when less than 50 MB is free.
        if (StorageUtils.getAvailableSpaceMb(this) < 50) {
            showStorageFullDialog();
            return;
        }

        // The video size comes from metadata and the view size from layout; both must be known, or
        // the scale below would divide by zero.
        if (videoWidth == 0 || videoHeight == 0 || videoPlayer.getWidth() == 0 || videoPlayer.getHeight() == 0) {
            showToast("裁剪参数错误，请调整后重试一遍");
            return;
        }

        File outfile = new File(outputVideoPath);

        // Creates the output directory if needed, then checks that it can be written before the
        // crop is marked as running.
        if (!outfile.getParentFile().exists()) {
            outfile.getParentFile().mkdirs();
        }

        if (!outfile.getParentFile().canWrite()) {
            showToast(R.string.video_crop_ex_video_path_invalid);
            return;
        }
        // Set before the cropper is called so that callbacks and repeat taps see the crop as
        // running.
        cropping = true;

        // One cropper is created lazily and reused for later crops; onDestroy cancels and releases
        // it.
        if (cropper == null) {
            cropper = new MyVideoCropper();
            cropper.setListener(this);
        }
        Rect clipRect;
        String crop = "ffmpeg startTime: " + startTimeMs + ", endTime:" + endTimeMs;

        if (cropEnabled) {
            clipRect = clipView.getClipRect();


            // adjustClipLayout gives the player the video's aspect ratio, so one factor converts
            // both axes. For a 1080-pixel-wide video in a 540-pixel view the factor is 2, and a
            // clip at left 20 and width 300 becomes left 40 and width 600.
            float scale = videoWidth / videoPlayer.getWidth();
            // 裁剪框坐标换算到视频像素
            int width = (int) (clipRect.width() * scale);
            int height = (int) (clipRect.height() * scale);
            int left = (int) (clipRect.left * scale);
            int top = (int) (clipRect.top * scale);

            Rect outRect = new Rect(left, top, left + width, top + height);

            int rw, rh;
            // Cover and free crops encode at the configured output size. Regular crops use the
            // clip's own pixel size, rounded down to an even number, so 601 becomes 600.
            if (cropType == CROP_TYPE_COVER || cropType == CROP_TYPE_FREE) {
                rw = outputWidth;
                rh = outputHeight;
            } else {
                rw = width % 2 == 1 ? width - 1 : width;
                rh = height % 2 == 1 ? height - 1 : height;
            }

            if (durationValid) {
                // Times are passed to the cropper in seconds. A start of 15000 ms and a range of
                // 10000 ms become 15.0 and 10.0.
                cropper.trimAndCrop(inputVideoPath, startTimeMs / 1000f, (endTimeMs - startTimeMs) / 1000f, outRect, rw, rh, outputBitrate, outputVideoPath);
            } else {
                cropper.cropVideo(inputVideoPath, outRect, outputWidth, outputHeight, outputBitrate, outputVideoPath);
            }
        } else {
            int startSec = startTimeMs / 1000;
            cropper.trimVideo(inputVideoPath, startSec, (endTimeMs - startTimeMs) / 1000, outputBitrate, outputVideoPath);
        }

        // Shown after the crop is started; the dialog also pauses the preview.
        showCropProgressDialog();

        return;
    }

    /**
     * The dialog is created once and reused. Cancelling it opens a confirmation instead of
     * stopping the crop directly. Nothing is shown unless the activity is at least STARTED.
     */
    private void showCropProgressDialog() {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showCancelDialog();
                    }
                });
            }

            progressDialog.setMessage("视频裁剪中……");
            progressDialog.setProgress(1);
            progressDialog.show();
            pausePlayback();
        }
    }

    /**
     * Gives the player and the clip view the same size with the video's aspect ratio. A landscape
     * or square video fills the parent's width, and a portrait one fills its height. For a parent
     * 1080 wide and a 1920x1080 video, the height becomes 1080*1080/1920 = 607.
     */
    private void adjustClipLayout() {

        // The player's own layout params are changed and set back; the clip view gets a new object
        // of the same size.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        // 播放器与裁剪框使用相同尺寸，按横屏或竖屏居中
        RelativeLayout.LayoutParams params2;

        if (videoWidth >= videoHeight) {
            params1.width = ((ViewGroup) videoPlayer.getParent()).getWidth();
            params1.height = (int) (videoHeight * params1.width / videoWidth);
            params2 = new RelativeLayout.LayoutParams(params1.width, params1.height);
            params2.width = params1.width;
            params2.height = params1.height;
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params1.height = ((ViewGroup) videoPlayer.getParent()).getHeight();
            params1.width = (int) (videoWidth * params1.height / videoHeight);
            params2 = new RelativeLayout.LayoutParams(params1.width, params1.height);
            params2.width = params1.width;
            params2.height = params1.height;
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        videoPlayer.setLayoutParams(params1);

        clipView.setLayoutParams(params2);

        if (!cropEnabled) {
            clipView.setVisibility(View.GONE);
        } else {
            if (cropType == CROP_TYPE_COVER) {

                // A cover crop with no output size uses the video's size. Both sides are then
                // rounded down to even numbers, so 721x720 becomes 720x720.
                if (outputWidth <= 0 || outputHeight <= 0) {
                    outputWidth = (int) videoWidth;
                    outputHeight = (int) videoHeight;
                }

                int outWidth = outputWidth, outHeight = outputHeight;
                if (outWidth % 2 == 1) {
                    outWidth--;
                }
                if (outHeight % 2 == 1) {
                    outHeight--;
                }
                outputWidth = outWidth;
                outputHeight = outHeight;

                // The fixed clip box is the output size in view pixels. A 720x720 output on a
                // 1440-wide video shown 720 wide gives a scale of 0.5 and a 360x360 box.
                float scale = params2.width / videoWidth;
                int targetWidth = (int) (outputWidth * scale);
                int targetHeight = (int) (outputHeight * scale);
                clipView.setClipSize(targetWidth, targetHeight);
                clipView.setRatioMode(0);

            } else if (cropType == CROP_TYPE_REGULAR || cropType == CROP_TYPE_FREE) {

                // Fits a box with the output aspect ratio inside 90% of the view, limited by the
                // tighter axis. For a 720x405 view and a 720x720 output, scaleW is 0.9 and scaleH
                // about 0.506. The height limits the box, so it becomes 364x364.
                int clipWidth, clipHeight;
                double scaleW = params2.width * 0.9 * 1.00 / outputWidth;
                double scaleH = params2.height * 0.9 * 1.00 / outputHeight;

                double minScale = Math.min(scaleW, scaleH);

                if (scaleW == minScale) {
                    clipWidth = (int) (params2.width * 0.9);
                    clipHeight = (int) (1.00 * clipWidth * outputHeight / outputWidth);
                } else {
                    clipHeight = (int) (params2.height * 0.9);
                    clipWidth = (int) (1.00 * clipHeight * outputWidth / outputHeight);
                }

                clipView.setClipSize(clipWidth, clipHeight);
                clipView.setRatioMode(1);
            } else {
                // Any other crop type starts with a box of 90% of the view in each direction.
                clipView.setClipSize((int) (params2.width * 0.9), (int) (params2.height * 0.9));
                clipView.setRatioMode(2);
            }
        }
    }

    /**
     * Target of the loop message. It restarts the range only while the player is playing, so a
     * paused preview stays paused.
     */
    private void seekToStart() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.seekTo(startTimeMs);
                videoPlayer.start();

                scheduleProgressUpdate(endTimeMs - startTimeMs);
            }
        }
    }

    /**
     * A new dialog is built on each cancel and kept in cancelDialog, so onEnd and onError can
     * close it. Confirming clears the cropping flag, cancels the cropper, restarts the preview and
     * closes the progress dialog.
     */
    private void showCancelDialog() {
        cancelDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.video_crop_cancel_tips)
                .setNegativeButton(R.string.video_crop_cancel, null)
                .setPositiveButton(R.string.video_crop_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cropping = false;
                        if (cropper != null) {
                            cropper.cancel();
                        }
                        resumePlayback();
                        dismissProgressDialog();
                    }
                }).create();

        cancelDialog.show();
    }

    /**
     * Both the back key and the back view lead here, and the activity closes only when the user
     * confirms.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.video_crop_exit_tips)
                .setPositiveButton(R.string.video_crop_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.video_crop_exit_cancel, null)
                .show();
    }


    @Override
    public boolean checkArguments(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.vc_activity_video_crop);
        clipView = findViewById(R.id.clip_view);
        videoPlayer = findViewById(R.id.video_player);
        trimTextView = findViewById(R.id.trim_tv);
        sliderTimeView = findViewById(R.id.slider_time);
        thumbList = findViewById(R.id.video_tailor_image_list);


        seekBar = findViewById(R.id.slice_seek_bar);
        seekBar.setSeekBarChangeListener(this);


        backView = findViewById(R.id.back_iv);
        clipView.setClipStrokeColor(Color.WHITE);
        return true;
    }

    /**
     * The caller gets the outcome in its result callback and can read it with parseResult.
     */
    static void start(Activity activity, CropConfig config, int requestCode) {
        Intent intent = new Intent(activity, VideoCropActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    static void start(Fragment fragment, CropConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), VideoCropActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Nullable
    static CropResult parseResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && data != null) {
            Object object = data.getSerializableExtra("key_crop_result");
            if (object instanceof CropResult) {
                return (CropResult) object;
            }
        }

        return null;
    }

    private void dismissCancelDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }


    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        // The handler holds the activity through a SoftReference, and handleMessage checks it
        // before use.
        handler = new ActivityHandler(new SoftReference<VideoCropActivity>(this));

        trimTextView.setOnClickListener(this);

        backView.setOnClickListener(this);

        videoPlayer.setMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void notify(Message result) {
                switch (result.what) {
                    // On player message 4, playback moves to the range start when that start is
                    // not negative, and the loop is rescheduled for the full range.
                    case 4:
                        if (videoPlayer != null) {
                            if (startTimeMs >= 0) {
                                videoPlayer.seekTo(startTimeMs);
                                videoPlayer.start();

                                scheduleProgressUpdate(endTimeMs - startTimeMs);
                            }
                        }
                        break;
                    // On message 6 the loop timer restarts for the full range length, but only
                    // while the player is playing.
                    case 6:
                        if (videoPlayer != null && videoPlayer.isPlaying()) {
                            scheduleProgressUpdate(endTimeMs - startTimeMs);
                        }
                        break;
                }
            }
        });

        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError: " + what + "," + extra);
                // Returning false leaves the error to the player's default handling after logging.
                return false;
            }
        });

        // Starts playback once the player is ready and times the first loop for the range length.
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (videoPlayer != null) {
                    videoPlayer.start();
                    scheduleProgressUpdate(endTimeMs - startTimeMs);
                }
            }
        });

    }

    /**
     * Runs GetVideoMetadataTask on the path and clears the field when it finishes, in both
     * branches. A failure ends the activity. A result is used only while the activity is neither
     * destroyed nor finishing.
     */
    private void loadVideoMetadata(String videoPath) {
        metadataTask = new GetVideoMetadataTask(new GetVideoMetadataTask.OnTaskResultListener() {
            @Override
            public void onPostError(Exception exception) {
                Log.e(TAG, "onPostError", exception);
                metadataTask = null;
                finish();
            }

            @Override
            public void onPostResult(VideoMetadata metadata) {
                String message = "onPostResult metadata=" + metadata.toString();
                metadataTask = null;
                if (!isDestroyed() && !isFinishing()) {
                    onMetadataLoaded(metadata);
                }
            }
        });
        metadataTask.execute(videoPath);
    }

    public void onMetadataLoaded(VideoMetadata videoMeta) {
        String message = "onGetVideoMetaSuccess videoMeta=" + videoMeta.toString();
        // The width field takes the metadata's display height and the height field its display
        // width. All later layout and crop maths reads these two fields as the horizontal and
        // vertical sizes.
        videoWidth = videoMeta.getDisplayHeight();
        videoHeight = videoMeta.getDisplayWidth();

        if (durationValid) {
            if (fixProgress) {

                // Caps the length limits at the video's length. A video shorter than the minimum
                // cannot be cropped, so the activity shows a toast and finishes.
                if (outputDurationMs > videoMeta.durationMs) {
                    outputDurationMs = videoMeta.durationMs;
                }
            } else {

                if (maxOutputDurationMs > videoMeta.durationMs) {
                    maxOutputDurationMs = videoMeta.durationMs;
                }

                if (minOutputDurationMs > videoMeta.durationMs) {
                    Toast.makeText(this, "裁剪失败，视频太短了", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            videoDurationMs = (int) videoMeta.durationMs;

            if (fixProgress) {
                // Fixed mode takes the configured start and adds the target length. The seek bar's
                // minimum gap is the target as a fraction of the video.
                startTimeMs = (int) config.getOutputStartTimeMs();
                endTimeMs = (int) outputDurationMs + startTimeMs;
                // 设置seekBar组件
                seekBar.setProgressMinDiff((float) outputDurationMs / videoDurationMs);
                seekBar.setFixProgress(true);

                updateSelectedText((int) outputDurationMs);
            } else {
                // 如果裁剪的开始时间加最小裁剪时长超过视频总时长
                if (config.getOutputStartTimeMs() + minOutputDurationMs > videoDurationMs) {
                    startTimeMs = (int) Math.max(0, videoDurationMs - minOutputDurationMs);
                    endTimeMs = (int) (startTimeMs + minOutputDurationMs);
                } else if (config.getOutputStartTimeMs() + maxOutputDurationMs > videoDurationMs) {
                    //如果裁剪的开始时间+裁剪时长 大于视频总时长 就从开始时间裁剪到最后
                    startTimeMs = (int) config.getOutputStartTimeMs();
                    endTimeMs = videoDurationMs;
                } else {
                    startTimeMs = (int) config.getOutputStartTimeMs();
                    endTimeMs = (int) (startTimeMs + maxOutputDurationMs);
                }

                // 设置seekBar组件
                seekBar.setProgressMinDiff(minOutputDurationMs * 1f / videoDurationMs);
                seekBar.setProgressMaxDiff(maxOutputDurationMs * 1f / videoDurationMs);
                seekBar.setRangeProgress(startTimeMs * 1f / videoDurationMs, endTimeMs * 1f / videoDurationMs);
                seekBar.setFixProgress(false);

                updateSelectedText(endTimeMs - startTimeMs);
            }

            // In fixed mode this is the only place where the thumbs are placed. A start of 0
            // leaves the bar as it is.
            if (startTimeMs != 0) {
                seekBar.setRangeProgress(startTimeMs * 1f / videoMeta.durationMs, endTimeMs * 1f / videoMeta.durationMs);
            }

        } else {
            seekBar.setVisibility(View.INVISIBLE);
        }


        // Without a configured bitrate, the input video's bitrate is used.
        if (outputBitrate <= 0) {
            outputBitrate = (int) videoMeta.bitrate;
        }

        // 获取视频帧数据
        thumbAdapter = new FrameThumbnailAdapter(this, (int) videoMeta.durationMs, frameExtractor);
        thumbList.setAdapter(thumbAdapter);

        //确认界面可用之后才开始播放视频
        if (!isDestroyed() && !isFinishing()) {
            adjustClipLayout();
            playVideo();
        }
    }

    /**
     * Shows whole minutes and seconds, capped at the video length; fractions of a second are
     * dropped. 75500 ms shows 1 minute 15 seconds, and 60000 ms shows only 1 minute. Anything
     * under a second shows 0 seconds.
     */
    private void updateSelectedText(int totalMillis) {
        if (totalMillis > videoDurationMs) {
            totalMillis = videoDurationMs;
        }
        totalMillis /= 1000;

        String selectedText = getString(R.string.video_crop_ex_had_select);
        int minute = totalMillis / 60;

        selectedText += minute > 0 ? (minute + getString(R.string.video_crop_ex_min)) : "";

        int second = totalMillis % 60;

        selectedText += (second > 0 || (minute == 0 && second == 0)) ? (second + getString(R.string.video_crop_ex_second)) : "";
        sliderTimeView.setText(selectedText);
    }


    /**
     * Replaces any pending loop message, so only one is ever queued. After the delay, the handler
     * calls seekToStart. A range of 10000 ms therefore restarts every 10 seconds while playing.
     */
    private void scheduleProgressUpdate(long delayMillis) {
        handler.removeMessages(DO_START_PLAY);
        handler.sendEmptyMessageDelayed(DO_START_PLAY, delayMillis);
    }


    private void cancelProgressUpdate() {
        handler.removeMessages(DO_START_PLAY);
    }

    private static class ActivityHandler extends Handler {

        SoftReference<VideoCropActivity> activityRef;

        public ActivityHandler(SoftReference<VideoCropActivity> activityRef) {
            this.activityRef = activityRef;
        }

        /**
         * Ignores the message once the reference is cleared or the activity is finishing;
         * otherwise it loops playback back to the range start.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }


            VideoCropActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.seekToStart();
        }
    }

    /**
     * Kept only in source; it is placed on cropType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CropType {
    }
}
