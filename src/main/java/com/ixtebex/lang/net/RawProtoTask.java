/*
 * Runnable that feeds one RawProtoCall's results to one callback by policy: cache only, network
 * only, or for any other policy cache first then network, so the callback can fire twice. Both
 * steps run on the calling thread, and the network step blocks it.
 */
package com.ixtebex.lang.net;

import com.ixtebex.lang.wup.CachePolicy;

class RawProtoTask implements Runnable {

    RawProtoCall rawCall;

    ProtoCallback2 callback;
    CachePolicy policy;

    @Override
    public void run() {
        if (policy == CachePolicy.ONLY_CACHE) {
            rawCall.deliver(callback, rawCall.readCache());
        } else if (policy == CachePolicy.ONLY_NET) {
            rawCall.deliver(callback, rawCall.requestNet());
        } else {
            rawCall.deliver(callback, rawCall.readCache());
            rawCall.deliver(callback, rawCall.requestNet());
        }
    }
}
