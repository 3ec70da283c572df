package com.dralavo.arch.observable;

/**
 * An asynchronous call that answers with any number of values, then completes or fails.
 */
public interface AsyncMultiCall<T> {

    void enqueue(Callback<T> callback);

    void cancel();

    interface Callback<T> {
        void onNext(T value);

        void onError(Throwable error);

        void onComplete();
    }
}
