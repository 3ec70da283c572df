/*
 * Gives a candidate address that allows three recorded failures before it counts as exhausted.
 */
package com.yy.bivideowallpaper.request.address;

public class DefaultAddress extends AddressCandidate {

    public DefaultAddress(String address) {
        super(address);
    }

    @Override
    public int getMaxFailures() {
        return 3;
    }
}
