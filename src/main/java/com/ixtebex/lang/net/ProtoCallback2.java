/*
 * Receives a ProtoResult; the call classes' deliver invokes it on the UI thread.
 */
package com.ixtebex.lang.net;

public interface ProtoCallback2 {
    public void onResponse(ProtoResult result);
}
