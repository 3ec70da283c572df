/*
 * Drives preview playback and export of a bundled background video. init copies the raw video into
 * the app files directory and hands it to the player. The prepared listener starts the preview if
 * play() came first. startPreview installs a FlowImageFilter once, whose callback forwards to the
 * preview callback, then restarts playback and polls progress every 33 ms on the main thread to
 * loop at the end. doCompose gives ExportVideoHandler the filter session and an ExportSetting. Its
 * config callback attaches a fresh encoder processor, and results reach OnComposeListener.
 * setEncoderProcessorFactory must be called before export.
 */
package com.yy.flowimage.videocompose;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zalsaza.api.common.BaseVideoView;
import com.zalsaza.api.common.ZalsaZaCommon;
import com.zalsaza.gpuimagefilter.filter.FilterCenter;
import com.zalsaza.gpuimagefilter.filter.FilterConfig;
import com.zalsaza.gpuimagefilter.filter.PlayerFilterSessionWrapper;
import com.zalsaza.gpuimagefilter.utils.FilterInfo;
import com.yy.flowimage.R;
import com.yy.flowimage.videocompose.export.EncoderProcessorFactory;
import com.yy.flowimage.videocompose.export.ExportSetting;
import com.yy.flowimage.videocompose.export.ExportVideoHandler;
import com.yy.flowimage.videocompose.export.IExportVideoCallBackObserver;
import com.yy.flowimage.videocompose.export.OnUpdateFilterConfCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YMRVideoCompose implements IVideoCompose {
    private static final String TAG = "YMRVideoCompose";
    /**
     * Stays -1 until startPreview adds the preview filter, so the filter is added at most once per
     * instance.
     */
    private int mFilterId = -1;
    /**
     * Id of the background track in the player, -1 until setMusicPath adds one.
     */
    private int mMusicId = -1;
    private boolean isPrepared = false;
    private boolean isPlaying = false;
    private boolean isPaused = false;
    /**
     * Set when play() arrives before the player is prepared. The prepared listener then starts the
     * preview.
     */
    private boolean startPlayWhenPrepared = false;
    /**
     * Delay in milliseconds between progress polls, about 30 per second.
     */
    private static final int PROGRESS_UPDATED = 33;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private BaseVideoView mBaseVideoView;

    /**
     * Fixed length in milliseconds of the bundled video. It is used both as the export input
     * duration and as the end of the music track.
     */
    private static final int VIDEO_DURATION = 15000;
    private VideoParam mVideoParam;
    private String mInputVideoPath;
    private String mOutputVideoPath;
    private String mBgMusicPath;
    private final ExportVideoHandler mExportVideoHandler;
    private OnComposeListener mOnComposeListener;
    private OnCustomFilterRenderCallback mPreviewRenderCallback;
    /**
     * A single delegate registered with the preview filter. It reads mPreviewRenderCallback on
     * every call, so setOnPreviewRenderCallback takes effect without reconfiguring the filter. It
     * returns false when none is set, so the filter passes the input texture through.
     */
    private OnCustomFilterRenderCallback mOnCustomRenderCallback = new OnCustomFilterRenderCallback() {
        @Override
        public void onFilterDestroy() {
            if (mPreviewRenderCallback != null) {
                mPreviewRenderCallback.onFilterDestroy();
            }

        }

        @Override
        public boolean onFilterDrawFrame(int textureId, int width, int height, int frameBufferId, long pts) {
            if (mPreviewRenderCallback != null) {
                return mPreviewRenderCallback.onFilterDrawFrame(textureId, width, height, frameBufferId, pts);
            }
            return false;
        }
    };
    /**
     * Reschedules itself only while isPlaying is true, so pause, stop or destroy end the loop at
     * its next tick.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {

            if (isPlaying()) {
                onProgressUpdated(mBaseVideoView.getCurrentVideoPostion(), mBaseVideoView.getDuration());
                mHandler.postDelayed(this, PROGRESS_UPDATED);
            }
        }
    };
    private EncoderProcessorFactory mEncoderProcessorFactory;
    /**
     * Forwards export failure, progress and success to the compose listener, if one is set.
     */
    IExportVideoCallBackObserver<String> exportCallback = new IExportVideoCallBackObserver<String>() {
        @Override
        public void onFailure(Throwable e) {
            e.printStackTrace();
            if (mOnComposeListener != null) {
                mOnComposeListener.onComposeError(e);
            }
        }

        @Override
        public void onProgress(int progress) {
            super.onProgress(progress);
            if (mOnComposeListener != null) {
                mOnComposeListener.onComposeProgress(progress);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            String message = "exportCallback onSubscribe: " + d;
        }

        @Override
        public void onSuccess(String path) {
            String message = "exportCallback onSuccess: " + path;
            if (mOnComposeListener != null) {
                mOnComposeListener.onComposeCompleted();
            }
        }
    };
    /**
     * Finds an existing FlowImageFilter among the filters for this config's id, or adds one, then
     * sets its callback to a new processor from the factory. The factory is dereferenced without a
     * null check.
     */
    OnUpdateFilterConfCallback onUpdateFilterConfCallback = new OnUpdateFilterConfCallback() {
        @Override
        public void onUpdateConf(FilterConfig fillter) {
            int filterType = fillter.getFilterId();
            ArrayList<FilterInfo> filters = FilterCenter.getInstance().getFilterList(filterType);
            int id = -1;
            if (filters != null) {
                for (FilterInfo filterInfo : filters) {
                    if (filterInfo.type == FlowImageFilter.TYPE) {
                        id = filterInfo.id;
                        break;
                    }
                }
            }
            if (id == -1) {
                id = fillter.addFilter(FlowImageFilter.TYPE, "-1");
            }
            Map<Integer, Object> conf = new HashMap<>();
            Map<String, Object> confVal = new HashMap<>();
            confVal.put(FlowImageFilterParameter.KEY_CUSTOM_RENDER_CALLBACK, mEncoderProcessorFactory.newEncoderProcessor());
            conf.put(8, confVal);
            fillter.updateFilterConf(id, conf);
        }
    };

    static {
        // Registers the filter and parameter classes under type 330 once at class load, so the
        // later addFilter calls with FlowImageFilter.TYPE can create them.
        FilterCenter.getInstance().registerFilter(FlowImageFilter.TYPE, FlowImageFilter.class, FlowImageFilterParameter.class);
    }

    public YMRVideoCompose(BaseVideoView baseVideoView) {
        mBaseVideoView = baseVideoView;
        mExportVideoHandler = new ExportVideoHandler(mBaseVideoView.getContext());
    }

    /**
     * 复制raw下的视频到内部
     */
    private String copyVideo() {
        // Overwrites the same file on each init. It returns the absolute path, or null after any
        // exception, which init reports with a toast.
        Context context = mBaseVideoView.getContext();
        File file = new File(context.getFilesDir(), "flow_image_bg_video.mp4");
        try (FileOutputStream fos = new FileOutputStream(file);
             InputStream is = context.getResources().openRawResource(R.raw.bg_video_720);) {
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            if (read > 0) {
                fos.write(buffer);
                fos.flush();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 告诉合成器，怎么合成
     */
    private ExportSetting getExportBean() {
        ExportSetting setting = new ExportSetting();
        setting.inputVideoPath = mInputVideoPath;
        setting.inputVideoDuration = VIDEO_DURATION;
        setting.inputVideoVolRate = 1f;

        setting.outputVideoPath = mOutputVideoPath;

        // 1024 * 1024 = 1,048,576 bits per second.
        setting.outputVideoBitrate = 1024 * 1024;
        setting.needWatermark = 0;
        setting.needFrequency = false;
        // May be null, giving an export without background music. The path is passed even when
        // setMusicPath found no such file.
        setting.bgMusicPath = mBgMusicPath;
        setting.bgMusicVolRate = 1f;

        return setting;
    }

    private void onProgressUpdated(long currentPosition, long duration) {

        String message = "onProgressUpdated() called with: progress = [" + (((float) currentPosition) * 1f / duration) + "]";
        // 播放到结尾时从头循环播放
        if (currentPosition >= duration) {
            mBaseVideoView.seekTo(0);
            mBaseVideoView.start();
        }
    }

    private void startPreview() {
        isPlaying = true;
        isPaused = false;
        if (mFilterId < 0) {
            PlayerFilterSessionWrapper wrapper = mBaseVideoView.getPlayerFilterSessionWrapper();
            // The first preview clears any filters already on the player session before adding its
            // own.
            wrapper.resetFilters();
            mFilterId = wrapper.addFilter(FlowImageFilter.TYPE, "-1");
            Map<Integer, Object> conf = new HashMap<>();
            Map<String, Object> confVal = new HashMap<>();
            confVal.put(FlowImageFilterParameter.KEY_CUSTOM_RENDER_CALLBACK, mOnCustomRenderCallback);
            conf.put(8, confVal);
            wrapper.updateFilterConf(mFilterId, conf);
        }
        // The preview always restarts from the beginning, so calling play() after pause() does not
        // continue from the paused position. resume() does.
        mBaseVideoView.seekTo(0);
        mBaseVideoView.start();
        mHandler.post(mProgressRunnable);
    }

    @Override
    public void cancelCompose() {
        mExportVideoHandler.unSubscribe();
    }

    @Override
    public void destroy() {
        String message = "destroy() called, isPrepared=" + isPrepared + " isPlaying=" + isPlaying;
        isPlaying = false;
        // stopPlayback runs only after preparation. Clearing isPlaying lets the progress loop end
        // at its next tick.
        if (isPrepared) {
            mBaseVideoView.stopPlayback();
        }
        if (mExportVideoHandler.isProcessing()) {
            mExportVideoHandler.unSubscribe();
        }
    }

    @Override
    public void doCompose() {
        // An export already in progress makes this a no-op, so two exports never run at once.
        if (mExportVideoHandler.isProcessing()) {
            return;
        }
        mExportVideoHandler.save(mBaseVideoView.getPlayerFilterSessionWrapper(), getExportBean(), exportCallback, null,
                onUpdateFilterConfCallback);
    }

    @Override
    public long getCurrentPlayPosition() {
        return mBaseVideoView.getCurrentPosition();
    }

    @Override
    public void init(@Nullable VideoParam param) {
        mVideoParam = param;
        ZalsaZaCommon.init();
        mBaseVideoView.setAudioEnabled(true);
        mBaseVideoView.disableMagicAudioCache();
        // The listeners are set before setVideoPath so the prepared event cannot be missed.
        mBaseVideoView.setOnPreparedListener(iMediaPlayer -> {
            isPrepared = true;
            if (startPlayWhenPrepared == true) {
                startPreview();
            }
        });
        mBaseVideoView.setMediaPlayerListener(msg -> {
            String message = "setMediaPlayerListener() called. " + msg;
        });
        mBaseVideoView.setOnErrorListener((iMediaPlayer, i, i1) -> {
            String message = "setOnErrorListener() called. i=" + i + ",i1=" + i1;
            return true;
        });
        mInputVideoPath = copyVideo();
        // On failure no path is set, so the player never prepares and play() only records
        // startPlayWhenPrepared.
        if (mInputVideoPath == null) {
            Toast.makeText(mBaseVideoView.getContext(), R.string.fi_init_video_failed, Toast.LENGTH_LONG).show();
            return;
        }
        mBaseVideoView.setVideoPath(mInputVideoPath);
    }

    @Override
    public boolean isComposing() {
        return mExportVideoHandler.isProcessing();
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void pause() {
        String message = "pauseInner() called, isPrepared=" + isPrepared + " isPlaying=" + isPlaying;
        isPaused = true;
        isPlaying = false;
        if (isPrepared) {
            mBaseVideoView.pause();
        }
    }

    @Override
    public void play() {
        String message = "playInner() called, isPrepared=" + isPrepared + " isPlaying=" + isPlaying;
        if (!isPrepared) {
            isPaused = false;
            isPlaying = false;
            startPlayWhenPrepared = true;
        } else if (!isPlaying) {
            startPreview();
            isPlaying = true;
            isPaused = false;
        }
    }

    @Override
    public void resume() {
        String message = "resumeInner() called, isPrepared=" + isPrepared + " isPlaying=" + isPlaying;
        this.isPaused = false;
        if (isPrepared && !isPlaying) {
            mBaseVideoView.start();
            isPlaying = true;
            // Removing before posting keeps exactly one progress loop running, even if one was
            // still queued.
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
        }
    }

    @Override
    public void setEncoderProcessorFactory(EncoderProcessorFactory factory) {
        mEncoderProcessorFactory = factory;
    }

    @Override
    public void setMusicPath(String filepath) {
        String message = "setMusicPath() called with: filepath = [" + filepath + "]";
        mBgMusicPath = filepath;
        // Any previous track is removed first, so at most one background track plays.
        if (mMusicId >= 0) {
            mBaseVideoView.removeAudio(mMusicId);
        }
        if (filepath != null && new File(filepath).exists()) {
            // The track plays from 0 to 15000 ms and is added only if the file exists.
            mMusicId = mBaseVideoView.addAudioFileToPlay(filepath, 0L, (long) VIDEO_DURATION, true, 0L);
        }
    }

    @Override
    public void setOnComposeListener(OnComposeListener listener) {
        String message = "setOnComposeListener() called with: listener = [" + listener + "]";
        mOnComposeListener = listener;
    }

    @Override
    public void setOnPreviewRenderCallback(OnCustomFilterRenderCallback callback) {
        mPreviewRenderCallback = callback;
    }

    @Override
    public void setOutputVideoPath(String filepath) {
        String message = "setOutputPath() called with: filepath = [" + filepath + "]";
        mOutputVideoPath = filepath;
    }

    @Override
    public void stop() {
        String message = "stopInner() called, isPrepared=" + isPrepared + " isPlaying=" + isPlaying;
        isPlaying = false;
        // Stop pauses the player rather than releasing it and marks the state as paused. A later
        // play() restarts from 0, and resume() continues from the current position.
        isPaused = true;
        if (isPrepared) {
            mBaseVideoView.pause();
        }
    }
}
