/*
 * Pool for the NORMAL type with one address on port 80. A boolean preference, read once when the
 * pool is built, chooses the test host over the live one, so later changes to that preference do
 * not reach the already-built shared pool.
 */
package com.yy.bivideowallpaper.net.Address;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址池
 *
 */
class NormalAddressPool extends AddressPool {

    @Override
    public ServerAddress getDefaultAddress() {
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_is_test_address, false)) {
            return new ServerAddress("test.service.example", 80);
        } else {
            return new ServerAddress("service.example", 80);
        }
    }

    @Override
    public AddressType getType() {
        return AddressType.NORMAL;
    }

    @Override
    public List<ServerAddress> getExtraAddresses() {
        return new ArrayList<>();
    }
}
