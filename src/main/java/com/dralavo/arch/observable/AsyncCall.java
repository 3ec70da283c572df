package com.dralavo.arch.observable;

/**
 * An asynchronous call that answers once, with a value or an error.
 */
public interface AsyncCall<T> {

    void enqueue(Callback<T> callback);

    void cancel();

    interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Throwable error);
    }
}
