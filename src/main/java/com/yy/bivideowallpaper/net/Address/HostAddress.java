/*
 * Address made of a host alone. Its port is always -1, so toString prints only the host and the
 * URL carries no port. equals compares hosts only, and only against other HostAddress objects.
 */
package com.yy.bivideowallpaper.net.Address;

public class HostAddress extends ServerAddress {

    public HostAddress(String host) {
        this(host, -1);
    }

    private HostAddress(String host, int port) {
        super(host, -1);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HostAddress) {
            HostAddress another = (HostAddress) o;
            return (this.host == null && another.host == null ||
                    (this.host != null && this.host.equals(another.host)));
        }

        return false;
    }

    @Override
    public String toString() {
        return host;
    }
}
