/*
 * Adapts a single-answer AsyncCall or a streaming AsyncMultiCall to an RxJava Observable. Which
 * create overload is used decides which of the two fields is set, and every later branch tests
 * call for null to pick that path. subscribeActual hands the observer a CallDisposable first, then
 * enqueues a callback that forwards each signal only while that disposable is still live.
 * Disposing cancels the same call object, and each new subscription enqueues that object again.
 */
package com.dralavo.arch.observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Turns an AsyncCall or AsyncMultiCall into an Observable: the call is enqueued on subscribe and
 * cancelled on dispose; nothing reaches the observer after disposal.
 */
public final class AsyncCallObservable<T> extends Observable<T> {

    /**
     * Exactly one of these is non-null; a null call means the multiCall path in both
     * subscribeActual and dispose.
     */
    private final AsyncCall<T> call;
    private final AsyncMultiCall<T> multiCall;

    private AsyncCallObservable(AsyncCall<T> call, AsyncMultiCall<T> multiCall) {
        this.call = call;
        this.multiCall = multiCall;
    }

    public static <T> Observable<T> create(AsyncCall<T> call) {
        return new AsyncCallObservable<>(call, null);
    }

    public static <T> Observable<T> create(AsyncMultiCall<T> call) {
        return new AsyncCallObservable<>(null, call);
    }

    public static <T> Observable<T> call(AsyncMultiCall<T> call) {
        return create(call);
    }

    @Override
    protected void subscribeActual(final Observer<? super T> observer) {
        final CallDisposable disposable = new CallDisposable();
        // onSubscribe runs before enqueue so the observer can dispose at once; the check below
        // then keeps a call disposed inside onSubscribe from ever being enqueued.
        observer.onSubscribe(disposable);
        if (disposable.isDisposed()) {
            return;
        }
        try {
            if (call != null) {
                call.enqueue(new AsyncCall.Callback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        if (!disposable.isDisposed()) {
                            // A single result is followed straight away by onComplete, so this
                            // path emits one item and then completes.
                            observer.onNext(result);
                            observer.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (!disposable.isDisposed()) {
                            observer.onError(error);
                        }
                    }
                });
            } else {
                multiCall.enqueue(new AsyncMultiCall.Callback<T>() {
                    @Override
                    public void onNext(T value) {
                        // Every forwarded signal checks the flag first, so anything the call
                        // delivers after dispose, even after cancel, is dropped.
                        if (!disposable.isDisposed()) {
                            observer.onNext(value);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (!disposable.isDisposed()) {
                            observer.onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!disposable.isDisposed()) {
                            observer.onComplete();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            // An exception thrown by enqueue itself reaches the observer as onError, unless it has
            // already disposed.
            if (!disposable.isDisposed()) {
                observer.onError(e);
            }
        }
    }

    private final class CallDisposable implements Disposable {
        private final AtomicBoolean disposed = new AtomicBoolean(false);

        @Override
        public void dispose() {
            // compareAndSet lets only the first dispose cancel the call; repeated or concurrent
            // dispose calls find the flag set and do nothing.
            if (disposed.compareAndSet(false, true)) {
                if (call != null) {
                    call.cancel();
                } else {
                    multiCall.cancel();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
