/*
 * Pool for the VIDEO type with one address on port 80 and no extras; its head is saved and
 * restored under the VIDEO type.
 */
package com.yy.bivideowallpaper.net.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 视频专用地址池
 */
class VideoAddressPool extends AddressPool {

    @Override
    public ServerAddress getDefaultAddress() {
        return new ServerAddress("media.example", 80);
    }

    @Override
    public List<ServerAddress> getExtraAddresses() {
        return new ArrayList<>();
    }

    @Override
    public AddressType getType() {
        return AddressType.VIDEO;
    }
}
