package com.ixtebex.lang.wup;

import com.ixtebex.lang.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * One call of one or more requests, made by WupMaster. It is sent either at once on the calling
 * thread (execute(), which blocks) or on a TaskExecutor thread with the answers delivered to a
 * ProtoCallback on the main thread. execute, start, send and request (with a CachePolicy) and
 * execute, enqueue and addCallback (network only) all do the same.
 */
public class WupCall {

    final Object tag;

    final WupRequest[] requests;

    private volatile boolean cancelled;

    private final List<okhttp3.Call> activeCalls = new ArrayList<>();

    WupCall(Object tag, WupRequest[] requests) {
        this.tag = tag;
        this.requests = requests == null ? new WupRequest[0] : requests;
    }

    /**
     * Sends the requests to the server on this thread and gives the answer. Blocks: not for the
     * main thread.
     */
    public WupResponse execute() {
        WupMaster.register(this);
        try {
            WupMaster.Prepared prepared = WupMaster.prepare(this);
            return WupMaster.requestNet(this, prepared);
        } finally {
            WupMaster.unregister(this);
        }
    }

    public void execute(CachePolicy policy, ProtoCallback callback) {
        enqueue(policy, callback);
    }

    public void start(CachePolicy policy, ProtoCallback callback) {
        enqueue(policy, callback);
    }

    public void send(CachePolicy policy, ProtoCallback callback) {
        enqueue(policy, callback);
    }

    public void request(CachePolicy policy, ProtoCallback callback) {
        enqueue(policy, callback);
    }

    /**
     * Network only; callback may be null.
     */
    public void execute(ProtoCallback callback) {
        enqueue(CachePolicy.ONLY_NET, callback);
    }

    public void enqueue(ProtoCallback callback) {
        enqueue(CachePolicy.ONLY_NET, callback);
    }

    public void addCallback(ProtoCallback callback) {
        enqueue(CachePolicy.ONLY_NET, callback);
    }

    /**
     * Sends on a TaskExecutor thread. ONLY_CACHE answers once from the cache, ONLY_NET once from
     * the server, CACHE_NET (and a null policy) first from the cache, even on a miss, then from
     * the server. Nothing is delivered once the call is cancelled.
     */
    public void enqueue(final CachePolicy policy, final ProtoCallback callback) {
        WupMaster.register(this);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WupMaster.Prepared prepared = WupMaster.prepare(WupCall.this);
                    if (policy == CachePolicy.ONLY_CACHE) {
                        deliver(callback, WupMaster.readCache(WupCall.this, prepared));
                    } else if (policy == CachePolicy.ONLY_NET) {
                        deliver(callback, WupMaster.requestNet(WupCall.this, prepared));
                    } else {
                        deliver(callback, WupMaster.readCache(WupCall.this, prepared));
                        deliver(callback, WupMaster.requestNet(WupCall.this, prepared));
                    }
                } finally {
                    WupMaster.unregister(WupCall.this);
                }
            }
        });
    }

    private void deliver(final ProtoCallback callback, final WupResponse response) {
        if (callback == null || cancelled) {
            return;
        }
        WupMaster.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * Stops the call: running HTTP requests are cancelled and no further answer is delivered.
     */
    public void cancel() {
        cancelled = true;
        List<okhttp3.Call> calls;
        synchronized (activeCalls) {
            calls = new ArrayList<>(activeCalls);
        }
        for (okhttp3.Call call : calls) {
            call.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void addActive(okhttp3.Call call) {
        synchronized (activeCalls) {
            activeCalls.add(call);
        }
        if (cancelled) {
            call.cancel();
        }
    }

    void removeActive(okhttp3.Call call) {
        synchronized (activeCalls) {
            activeCalls.remove(call);
        }
    }
}
