/*
 * Keeps an ordered list of server addresses for one address type, and the head of the list is the
 * address that requests use. The constructor puts the default address first, then the extra
 * addresses, and restores the head saved for this type. demote moves a failing address to the tail
 * and saves the new head, so repeated failures rotate through the list.
 */
package com.yy.bivideowallpaper.net.Address;

import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class AddressPool {
    private LinkedList<ServerAddress> addresses = new LinkedList<>();

    /**
     * The abstract getters run inside the superclass constructor, so overrides must not read
     * subclass fields, because those are not yet set.
     */
    public AddressPool(){
        addresses.add(getDefaultAddress());
        addresses.addAll(getExtraAddresses());

        ServerAddress lastAddress = PreferenceUtils.getLastAddress(getType());
        if (lastAddress != null) {
            // A saved address that is no longer in the list is ignored, and the default order
            // stays.
            if (addresses.remove(lastAddress)) {
                addresses.addFirst(lastAddress);
            }
        } else {
            if (addresses.size() > 0) {
                PreferenceUtils.saveLastAddress(getType(), getCurrent());
            }
        }
    }

    public abstract ServerAddress getDefaultAddress();

    public abstract List<ServerAddress> getExtraAddresses();

    public abstract AddressType getType();

    /**
     * With a single address, removing and re-adding it leaves it at the head, so demoting it
     * changes nothing.
     */
    public synchronized boolean demote(ServerAddress address) {
        boolean success = addresses.remove(address);
        if (success) {
            addresses.add(address);
            if (addresses.size() > 0) {
                PreferenceUtils.saveLastAddress(getType(), getCurrent());
            }
        }

        return success;
    }

    public synchronized ServerAddress getCurrent() {
        return addresses.peek();
    }
}
