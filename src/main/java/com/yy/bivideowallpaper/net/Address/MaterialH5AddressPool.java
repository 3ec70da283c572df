/*
 * Pool holding one host-only address with no port and no extras; its head is saved and restored
 * under the MATERIAL_H5 type.
 */
package com.yy.bivideowallpaper.net.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 素材H5地址池
 */
public class MaterialH5AddressPool extends AddressPool {

    @Override
    public ServerAddress getDefaultAddress() {
        return new HostAddress("pages.example");
    }

    @Override
    public List<ServerAddress> getExtraAddresses() {
        return new ArrayList<>();
    }

    @Override
    public AddressType getType() {
        return AddressType.MATERIAL_H5;
    }
}
