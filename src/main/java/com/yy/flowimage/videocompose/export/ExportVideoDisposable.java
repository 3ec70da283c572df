/*
 * Sits between one running VideoExporter and the caller's callback. As the exporter's
 * IMediaListener, onEnd and onError record the outcome and open the latch the export thread waits
 * on. Float progress is reposted to the main thread as a whole percent. Rx events from save's
 * wrapper are forwarded to the caller's callback while it is still set. dispose opens the latch,
 * disposes the upstream subscription and cancels the exporter on a TaskExecutor thread, then drops
 * the callback.
 */
package com.yy.flowimage.videocompose.export;

import android.util.Log;

import com.dralavo.commonutil.thread.TaskExecutor;
import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.api.process.VideoExporter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

public class ExportVideoDisposable extends IExportVideoCallBackObserver
        implements Disposable, IMediaListener {
    private static final String TAG = "ExportVideoDisposable";

    /**
     * Set true by onEnd and false by onError; the export thread reads it once the latch opens.
     */
    private boolean isSuccess = false;
    private Exception exportException;
    private VideoExporter export;
    private Disposable progressDisposable;
    private Disposable delegateDisposable;
    /**
     * Single-count latch, opened by whichever comes first of onEnd, onError, dispose or a failed
     * start; later countDown calls have no effect.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    private IExportVideoCallBackObserver exportCallback;


    public ExportVideoDisposable(IExportVideoCallBackObserver exportCallback) {
        this.exportCallback = exportCallback;
    }

    public void setExport(VideoExporter export) {
        this.export = export;
    }

    private void cancelProgressDispose() {
        Disposable progressDisposable = this.progressDisposable;
        if (progressDisposable != null) {
            progressDisposable.dispose();
            this.progressDisposable = null;
        }
    }

    /**
     * Cancels off the calling thread, then clears the callback so later events are not forwarded.
     */
    public void asyncCancelExport() {
        TaskExecutor.submit(() -> {
            cancelExport();
            exportCallback = null;
        });
    }

    /**
     * Synchronized because it runs on the export thread after the latch opens and on a
     * TaskExecutor thread after dispose; the later caller finds export null and does nothing. The
     * listener is detached after release, and an error from that is only logged.
     */
    public synchronized void cancelExport() {
        if (export != null) {
            export.cancel();
            export.release();
            try {
                export.setMediaListener((IMediaListener) null);
            } catch (Throwable e) {
                Log.e(TAG, "setMediaListener Error!!!", e);
            }
            export = null;
        }
    }

    /**
     * The latch opens first so a blocked export thread resumes; that thread then sees isDisposed
     * true and raises no error.
     */
    @Override
    public void dispose() {
        latch.countDown();
        cancelProgressDispose();
        Disposable delegateDisposable = this.delegateDisposable;
        if (delegateDisposable != null) {
            delegateDisposable.dispose();
            this.delegateDisposable = null;
        }
        asyncCancelExport();
    }

    public Exception getExportException() {
        return exportException;
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    @Override
    public boolean isDisposed() {
        Disposable delegateDisposable = this.delegateDisposable;
        // A missing delegate counts as disposed, so progress arriving before save's onSubscribe
        // stores it is dropped.
        return delegateDisposable == null || delegateDisposable.isDisposed();
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public void onEnd() {
        isSuccess = true;
        latch.countDown();
    }

    @Override
    public void onExtraInfo(int i, String s) {

    }

    /**
     * Exporter error, distinct from the inherited Rx onError(Throwable): builds an exception such
     * as "msg(-3)" from message and code for the export thread to throw.
     */
    @Override
    public final void onError(int i, String s) {
        isSuccess = false;
        exportException = new Exception(s + "(" + i + ")");
        latch.countDown();
    }

    @Override
    public void onFailure(Throwable e) {
        IExportVideoCallBackObserver exportCallback = this.exportCallback;
        if (exportCallback != null) {
            exportCallback.onFailure(e);
        }
    }

    @Override
    public void onProgress(final int progress) {
        IExportVideoCallBackObserver exportCallback = this.exportCallback;
        if (exportCallback != null) {
            exportCallback.onProgress(progress);
        }
    }

    /**
     * Each call starts a fresh main-thread delivery and keeps its Disposable so dispose can cancel
     * the pending one; 0.375 is truncated to 37.
     */
    @Override
    public final void onProgress(final float progress) {
        if (isDisposed()) {
            cancelProgressDispose();
            return;
        }

        Observable
                .just("onProgress")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        onProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * save passes this object here, so the caller who disposes it runs this class's dispose.
     */
    @Override
    public void onSubscribe(Disposable d) {
        Observer exportCallback = this.exportCallback;
        if (exportCallback != null) {
            exportCallback.onSubscribe(d);
        }
    }

    @Override
    public void onSuccess(Object s) {
        IExportVideoCallBackObserver exportCallback = this.exportCallback;
        if (exportCallback != null) {
            exportCallback.onSuccess(s);
        }
    }

    public void setDelegateDisposable(Disposable delegateDisposable) {
        this.delegateDisposable = delegateDisposable;
    }
}
