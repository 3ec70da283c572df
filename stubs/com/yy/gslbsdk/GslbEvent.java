// Stand-in for YY's GSLB HTTP-DNS SDK (com.yy.gslbsdk): the service's event messages.
package com.yy.gslbsdk;

public final class GslbEvent {
    private GslbEvent() {
    }

    public interface GslbEventListener {
        void onMessage(String msg);
    }
}
