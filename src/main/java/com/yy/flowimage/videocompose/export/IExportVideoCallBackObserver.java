/*
 * Adapts an Rx Observer to success and failure callbacks: onNext goes to onSuccess, onError goes
 * to onFailure, and onComplete is ignored; progress and the map variant of onSuccess default to
 * doing nothing.
 */
package com.yy.flowimage.videocompose.export;

import io.reactivex.Observer;

import java.util.Map;

public abstract class IExportVideoCallBackObserver<T> implements Observer<T> {
    public abstract void onFailure(Throwable e);

    public abstract void onSuccess(T s);

    public void onProgress(int progress) {
    }

    public void onSuccess(T s, Map<String, String> map) {
    }


    @Override
    public void onError(final Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(final T t) {
        onSuccess(t);
    }

}
