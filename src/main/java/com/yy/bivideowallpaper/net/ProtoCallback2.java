/*
 * Receives each ProtoResult; ProtoRequest posts to it through TaskExecutor, once or twice per
 * request.
 */
package com.yy.bivideowallpaper.net;

public interface ProtoCallback2 {
    void onResponse(ProtoResult result);
}
