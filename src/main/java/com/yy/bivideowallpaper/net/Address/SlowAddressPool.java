/*
 * Pool for the SLOW type with a single address on port 80 and no extras, so a demotion still
 * leaves that address at the head.
 */
package com.yy.bivideowallpaper.net.Address;

import java.util.ArrayList;
import java.util.List;

class SlowAddressPool extends AddressPool {

    @Override
    public ServerAddress getDefaultAddress() {
        return new ServerAddress("slow.service.example", 80);
    }

    @Override
    public List<ServerAddress> getExtraAddresses() {
        return new ArrayList<>();
    }

    @Override
    public AddressType getType() {
        return AddressType.SLOW;
    }
}
