// Stand-in for the YY platform base-service SDK: where the channel connects.
package com.yy.platform.baseservice.profile;

public interface ChannelProfile {
    String host();

    int port();
}
