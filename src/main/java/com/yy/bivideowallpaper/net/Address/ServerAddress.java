/*
 * Host and port pair that AddressPool stores and compares and that request URLs print. Equality
 * needs the same port and the same host, and two null hosts count as equal.
 */
package com.yy.bivideowallpaper.net.Address;

/**
 * 服务端地址
 *
 */
public class ServerAddress {
    /**
     * 服务器地址
     */
    public String host;
    /**
     * 服务器端口
     */
    public int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ServerAddress) {
            ServerAddress another = (ServerAddress) o;
            return this.port == another.port && (this.host == null && another.host == null ||
                    (this.host != null && this.host.equals(another.host)));
        }

        return false;
    }

    @Override
    public String toString() {
        // A port of -1 means no port, so the text is only the host; otherwise it is host:port,
        // e.g. "slow.service.example:80".
        if (port == -1) {
            return host;
        }

        return host + ":" + port;
    }
}
