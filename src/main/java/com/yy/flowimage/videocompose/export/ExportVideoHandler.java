/*
 * Runs one video export as an Rx chain built by save. The session is emitted on the main thread
 * and mapped to its ExportSetting on an io thread. An optional audio callback runs next, then the
 * export step. That step copies the session's filter config, applies watermark effects, and builds
 * and starts a VideoExporter. It then blocks on the ExportVideoDisposable latch until the exporter
 * ends, fails or is disposed. Success emits the output path on the main thread to a wrapper
 * observer. The wrapper tracks mProcessing and the composite of active exports and forwards to the
 * caller's callback.
 */
package com.yy.flowimage.videocompose.export;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zalsaza.api.process.VideoExporter;
import com.zalsaza.api.videorecord.IMediaInfoRequireListener;
import com.zalsaza.audio.AudioPlayer;
import com.zalsaza.audio.FFTProcessor;
import com.zalsaza.gpuimagefilter.filter.PlayerFilterSessionWrapper;
import com.zalsaza.mediaprocess.AudioPlayOption;
import com.zalsaza.toolbox.common.FP;
import com.zalsaza.ymrmodel.MediaSampleExtraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ExportVideoHandler {
    private static final String TAG = "ExportVideoHandler";

    /**
     * Application context derived from the constructor argument; passed to AudioPlayOption and
     * VideoExporter.
     */
    private final Context mAppContext;

    /**
     * Set true on subscribe and false on success, failure or dispose.
     */
    private boolean mProcessing = false;

    /**
     * Holds each active save's ExportVideoDisposable from subscribe until success or failure;
     * unSubscribe clears it.
     */
    private final CompositeDisposable mCompositeDisposable;

    public ExportVideoHandler(Context context) {
        mCompositeDisposable = new CompositeDisposable();
        this.mAppContext = context.getApplicationContext();
    }

    /**
     * Despite its name it adds nothing: it emits the session on the main thread, then on io maps
     * it to the given setting.
     */
    private Observable<ExportSetting> addOfficialWaterMask(final PlayerFilterSessionWrapper playerFilterSessionWrapper,
                                                           final ExportSetting videoExportBean) {
        return Observable.just(playerFilterSessionWrapper)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new ExportSettingMapper(videoExportBean));
    }

    private void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    private void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            mCompositeDisposable.remove(disposable);
        }
    }

    /**
     * Yields the output path once the exporter finishes. A null session or setting, empty paths, a
     * missing source file or an exporter error each end the stream with onError.
     */
    private Observable<String> export(final PlayerFilterSessionWrapper playerFilterSessionWrapper,
                                      final ExportSetting exportSetting, @NonNull final ExportVideoDisposable exportDisposable,
                                      final OnUpdateFilterConfCallback onUpdateFilterConfCallback) {
        return Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        // A single trigger value; the work happens in the doOnNext steps below.
                        emitter.onNext("export");
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(s -> {
                    if (playerFilterSessionWrapper == null) {
                        throw new Exception("playerFilterSessionWrapper is null");
                    }
                    if (exportSetting == null) {
                        throw new Exception("videoExportBean is null");
                    }
                    // The config is read before the watermark effects below are applied to the
                    // session.
                    String filterConfig = playerFilterSessionWrapper.getFilterConfig();
                    String filterLog = "filterConfig=>" + filterConfig;
                    exportSetting.filter = filterConfig;

                    if (exportSetting.needWatermark == 1
                            && !exportSetting.watermarkEffectIds.isEmpty()) {
                        for (int effectId : exportSetting.watermarkEffectIds) {
                            playerFilterSessionWrapper.applyEffect(effectId);
                        }
                        // Clearing the list means a second export with the same setting does not
                        // apply the effects again.
                        exportSetting.watermarkEffectIds.clear();
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {
                        FrequencyInfoListener fInfoListener = null;
                        if (mAppContext == null) {
                            throw new Exception("mContext is null");
                        }
                        if (exportSetting == null) {
                            throw new Exception("videoExportBean or videoEditBean is null");
                        }
                        String desPath = exportSetting.outputVideoPath;
                        String srcPath = exportSetting.inputVideoPath;
                        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(desPath)) {
                            throw new Exception("srcPath or desPath is empty!");
                        }
                        if (!new File(srcPath).exists()) {
                            throw new Exception("bg video is no find");
                        }
                        AudioPlayOption audioPlayOption = new AudioPlayOption(mAppContext);
                        String bgMusicPath = exportSetting.bgMusicPath;
                        // The video track volume comes from inputVideoVolRate and the music volume
                        // from bgMusicVolRate.
                        float bgMusicVol = exportSetting.inputVideoVolRate;
                        audioPlayOption.setMusicVolume(exportSetting.bgMusicVolRate);
                        audioPlayOption.setVideoVolume(bgMusicVol);
                        if (!FP.empty(exportSetting.magicAudioFilePath)) { // 优先处理魔声
                            audioPlayOption.setMagicAudioPath(exportSetting.magicAudioFilePath);
                        } else if (!TextUtils.isEmpty(bgMusicPath)) {
                            audioPlayOption.setMusicPath(bgMusicPath);
                        }

                        int videoBitrate = exportSetting.outputVideoBitrate;
                        VideoExporter export = null;
                        // Looks for a model/of_face folder beside the source; for /a/b/v.mp4 that
                        // is /a/b/model/of_face, and null is passed when it is absent.
                        File face = new File(new File(exportSetting.inputVideoPath).getParent()
                                + File.separator
                                + "model"
                                + File.separator
                                + "of_face");
                        String modelDir = face.exists() ? face.getPath() : null;
                        export = new VideoExporter(mAppContext,
                                srcPath, desPath, audioPlayOption, true, false, modelDir);
                        export.setEncodeType(21);
                        export.setBitrate(videoBitrate / 1000.0f);
                        // The frequency listener reads bgMusicPath even when magic audio was
                        // chosen above.
                        if (exportSetting.needFrequency) {
                            fInfoListener =
                                    new FrequencyInfoListener(exportSetting.bgMusicPath);
                            export.setMediaInfoRequireListener(fInfoListener);
                        }
                        if (!TextUtils.isEmpty(exportSetting.filter)) {
                            export.setFilter(exportSetting.filter);
                            // The config is set before the callback so the caller can adjust it
                            // before the exporter starts.
                            export.getFilterConfig().setConfig(exportSetting.filter);
                            if (onUpdateFilterConfCallback != null) {
                                onUpdateFilterConfCallback.onUpdateConf(export.getFilterConfig());
                            }
                        }
                        // Both links are made before start so exporter callbacks and a later
                        // cancelExport reach this export.
                        export.setMediaListener(exportDisposable);
                        exportDisposable.setExport(export);
                        try {
                            export.start();
                        } catch (Exception e) {
                            exportDisposable.getLatch().countDown();
                        }
                        try {
                            // Blocks this io thread until onEnd, onError or dispose opens the
                            // latch.
                            exportDisposable.getLatch().await();
                        } catch (InterruptedException e) {
                            exportDisposable.getLatch().countDown();
                            Log.e(TAG, "export error ", e);
                        }
                        if (fInfoListener != null) {
                            fInfoListener.release();
                            fInfoListener = null;
                        }
                        // The exporter is cancelled and released after every run, success
                        // included.
                        exportDisposable.cancelExport();
                        // A disposed export ends without an error even when unsuccessful.
                        if (!exportDisposable.isSuccess() && !exportDisposable.isDisposed()) {
                            Exception ex = exportDisposable.getExportException();
                            throw ex != null ? ex : new Exception("export end error");
                        }
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return exportSetting.outputVideoPath;
                    }
                })
                ;
    }

    public boolean isProcessing() {
        return mProcessing;
    }

    /**
     * Starts an export and returns at once; results reach exportCallback on the main thread.
     * audioFileCallback runs on io before the exporter is built, so setting changes it makes, such
     * as magicAudioFilePath, are read by the export step.
     */
    public void save(final PlayerFilterSessionWrapper playerFilterSessionWrapper,
                     final ExportSetting videoExportBean,
                     IExportVideoCallBackObserver<String> exportCallback,
                     final ProcessAudioFileCallback audioFileCallback,
                     final OnUpdateFilterConfCallback onUpdateFilterConfCallback) {
        final ExportVideoDisposable exportDisposable = new ExportVideoDisposable(exportCallback);
        IExportVideoCallBackObserver<String> exportWrapper =
                new IExportVideoCallBackObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        Log.e(TAG, "save onFailure", e);
                        mProcessing = false;
                        exportDisposable.onFailure(e);
                        removeDisposable(exportDisposable);
                    }

                    @Override
                    public void onProgress(int progress) {
                        super.onProgress(progress);
                        exportDisposable.onProgress(progress);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The caller gets exportDisposable rather than d, so disposing it also
                        // opens the latch and cancels the exporter.
                        mProcessing = true;
                        exportDisposable.setDelegateDisposable(d);
                        addDisposable(exportDisposable);
                        exportDisposable.onSubscribe(exportDisposable);
                    }

                    @Override
                    public void onSuccess(String s) {
                        mProcessing = false;
                        // Reports the setting's output path, not the emitted value.
                        exportDisposable.onSuccess(videoExportBean.outputVideoPath);
                        removeDisposable(exportDisposable);
                    }
                };

        addOfficialWaterMask(playerFilterSessionWrapper, videoExportBean)
                .observeOn(Schedulers.io())
                .doOnNext(setting -> {
                    if (audioFileCallback != null) {
                        audioFileCallback.onProcessAudioFile(videoExportBean);
                    }
                })
                .flatMap(t -> export(playerFilterSessionWrapper, videoExportBean, exportDisposable, onUpdateFilterConfCallback))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> mProcessing = false)
                .subscribe(exportWrapper);
    }

    /**
     * Disposes every active export, opening each latch and cancelling each exporter.
     */
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    /**
     * Feeds audio-frequency data to the exporter: each handled frame request reads the music file
     * up to the frame time through an FFT and writes the spectrum into the frame's info.
     */
    private static class FrequencyInfoListener implements IMediaInfoRequireListener {
        private int position = 0;
        private FFTProcessor mFFTProcessor;
        private AudioPlayer audioPlayer;
        private int callCount = 0;

        /**
         * The FFT is initialised with size 1024, and the player opens the file from 0 with -1 as
         * the end and seeks to the start.
         */
        public FrequencyInfoListener(String path) {
            mFFTProcessor = new FFTProcessor();
            mFFTProcessor.init(1024);
            mFFTProcessor.setEnabled(true);

            audioPlayer = new AudioPlayer(Integer.MAX_VALUE);
            audioPlayer.open(path, 0L, -1L, false);
            audioPlayer.seek(0L);
        }

        @Override
        public void onRequireMediaInfo(MediaSampleExtraInfo info) {
        }

        @Override
        public void onRequireMediaInfo(final MediaSampleExtraInfo info,
                                       long sampleTimeMs) {
            String tag = "sample deltaMS ";
            tag = tag + sampleTimeMs;
            callCount = callCount + 1;
            // Only odd-numbered calls (first, third, ...) read audio; even ones return without
            // setting data.
            if (callCount % 2 != 1) {
                return;
            }
            // 20 ms of 44100 Hz, two-channel, two-byte PCM: 3528 bytes.
            int bufferSize = (int) (20 * 44100 * 2 * 2 / 1e3);
            byte[] PCMAudioBuffer = new byte[bufferSize];

            // Reads 20 ms chunks while a full chunk fits before the frame; for sampleTimeMs 100
            // from position 0 it reads at 0, 20, 40 and 60, stopping at 80.
            while (position + 20 <
                    sampleTimeMs) { // 读取音频直到采样时间，并送入FFT
                tag += "read start position " + position;
                int retSize = audioPlayer.read(PCMAudioBuffer, bufferSize, position);
                if (retSize <= 0) {
                    break;
                }
                mFFTProcessor.process(PCMAudioBuffer, 0, retSize, 2);
                // A short read advances proportionally: 1764 bytes gives 10 ms.
                int audioDeltaMS = 20 * retSize / bufferSize;
                position += audioDeltaMS;
            }
            setRhythmFrequencyData(info);
        }

        /**
         * Copies 512 FFT bins into the frame info as bytes.
         */
        private void setRhythmFrequencyData(final MediaSampleExtraInfo info) {
            if (info == null) {
                return;
            }
            int rhythmByteCount = 512;
            float[] rfData = new float[rhythmByteCount];
            byte[] dfs = new byte[rfData.length];
            mFFTProcessor.getFrequencyData(rfData, rfData.length);
            for (int i = 0; i < rfData.length; i++) {
                float rf = rfData[i];
                // Scales to 0..255 before the byte cast: 0.5 gives 127, and 1.0 gives 255, stored
                // as signed -1.
                byte df = (byte) (rf * 255);
                dfs[i] = df;
            }
            info.setRhythmFrequencyData(dfs);
        }

        /**
         * Called by the export step once the latch opens.
         */
        public void release() {
            mFFTProcessor.release();
            audioPlayer.release();
        }
    }

    /**
     * Runs on an io thread before the exporter is built, receiving the same setting the export
     * then reads.
     */
    public interface ProcessAudioFileCallback {
        void onProcessAudioFile(ExportSetting exportSetting);
    }
}
