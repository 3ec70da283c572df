package com.ixtebex.lang.wup;

/**
 * Receives a call's response on the main thread.
 */
public interface ProtoCallback {
    void onResponse(WupResponse response);
}
