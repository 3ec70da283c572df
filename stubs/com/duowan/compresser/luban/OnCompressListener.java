// Replacement for the image compressor library's listener (com.duowan.compresser.luban), which no
// registry serves: told when a compression starts, succeeds (source and result) or fails.
package com.duowan.compresser.luban;

public interface OnCompressListener<S, R> {
    void onStart();

    void onSuccess(S source, R result);

    void onError(Throwable e);
}
