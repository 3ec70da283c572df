// Stand-in for the YY platform base-service SDK: the app's channel and log settings.
package com.yy.platform.baseservice.profile;

public interface ServiceProfileFactory {
    ChannelProfile channelProfile();

    LogProfile logProfile();
}
