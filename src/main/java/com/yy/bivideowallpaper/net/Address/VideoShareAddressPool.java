/*
 * Pool for the VIDEO_SHARE type holding a single host-only address, which appears in request URLs
 * without a port.
 */
package com.yy.bivideowallpaper.net.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 视频上传专用地址池
 */
public class VideoShareAddressPool extends AddressPool {

    @Override
    public ServerAddress getDefaultAddress() {
        return new HostAddress("files.example");
    }

    @Override
    public List<ServerAddress> getExtraAddresses() {
        return new ArrayList<>();
    }

    @Override
    public AddressType getType() {
        return AddressType.VIDEO_SHARE;
    }
}
