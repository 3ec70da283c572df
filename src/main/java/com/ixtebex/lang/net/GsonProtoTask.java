/*
 * Runnable that feeds one GsonProtoCall's results to one callback by policy: cache only, network
 * only, or for any other policy cache first then network, so the callback can fire twice. Both
 * steps run on the thread executing run, and the network step blocks it.
 */
package com.ixtebex.lang.net;

import com.ixtebex.lang.wup.CachePolicy;

class GsonProtoTask implements Runnable {

    GsonProtoCall gsonCall;
    ProtoCallback2 callback;
    CachePolicy policy;

    @Override
    public void run() {
        if (policy == CachePolicy.ONLY_CACHE) {
            gsonCall.deliver(callback, gsonCall.readCache());
        } else if (policy == CachePolicy.ONLY_NET) {
            gsonCall.deliver(callback, gsonCall.requestNet());
        } else {
            gsonCall.deliver(callback, gsonCall.readCache());
            gsonCall.deliver(callback, gsonCall.requestNet());
        }
    }
}
