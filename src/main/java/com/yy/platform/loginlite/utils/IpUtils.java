/*
 * Picks one address of the device from its network interfaces and reports whether it is IPv6.
 * getIPAddress walks each interface and its addresses, skipping loopback ones. It returns at once
 * on the first address that is not an Inet6Address, otherwise it keeps the first IPv6 address it
 * met. If reading the interfaces throws, whatever was found so far is returned, and with no usable
 * address the address stays empty.
 */
package com.yy.platform.loginlite.utils;

import android.content.Context;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The device's own address, to tell IPv6-only networks in failure logs. */
public final class IpUtils {
    private IpUtils() {
    }

    /**
     * address starts as the empty string, not null, so the isEmpty() check in getIPAddress works
     * and callers get "" when nothing is found.
     */
    public static class IpAddress {
        public String address = "";
        public boolean isIPv6;
    }

    /** The first non-loopback address, IPv4 preferred; empty when there is none. */
    public static IpAddress getIPAddress(Context context) {
        IpAddress result = new IpAddress();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (!(address instanceof Inet6Address)) {
                        result.address = address.getHostAddress();
                        result.isIPv6 = false;
                        return result;
                    }
                    if (result.address.isEmpty()) {
                        result.address = address.getHostAddress();
                        result.isIPv6 = true;
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return result;
    }
}
