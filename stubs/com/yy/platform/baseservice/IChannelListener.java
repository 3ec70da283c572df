// Stand-in for the YY platform base-service SDK: channel state and service push listeners.
package com.yy.platform.baseservice;

public interface IChannelListener {

    interface IChannelStatusNotify {
        void onStatus(int state);
    }

    interface IServiceUnicastNotify {
        void onUnicast(long sid, String serviceId, String point, String xml, byte[] data);
    }
}
