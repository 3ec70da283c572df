// Stand-in for YY's GSLB HTTP-DNS SDK (com.yy.gslbsdk): there is no HTTP-DNS server here, so hosts
// are resolved by the system resolver (IPv4 answers), with a cache that the async lookup reads.
package com.yy.gslbsdk;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpDnsService {
    private static HttpDnsService service;

    private final Map<String, String[]> cache = new ConcurrentHashMap<>();
    private GslbEvent.GslbEventListener listener;
    private boolean logEnabled;

    private HttpDnsService() {
    }

    public static synchronized HttpDnsService getService(Context context, String appId, Object config,
                                                         String deviceId, String country) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }

    public void setPreResolveAfterNetworkChanged(boolean enable) {
    }

    /** Resolves the hosts now, so later async lookups find them in the cache. */
    public void setPreResolveHosts(List<String> hosts) {
        for (String host : hosts) {
            getIpsByHost(host);
        }
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setCacheMaxExpired(int seconds) {
    }

    public void setGslbEventMessager(GslbEvent.GslbEventListener eventListener) {
        listener = eventListener;
    }

    /** Answers from the cache only (empty when the host was never resolved). */
    public DnsResultInfo getIpsByHostAsync(String host, boolean allowExpired, boolean refresh) {
        DnsResultInfo info = new DnsResultInfo();
        String[] ips = cache.get(host);
        if (ips != null) {
            info.mIps = ips;
        }
        return info;
    }

    public DnsResultInfo getIpsByHost(String host) {
        DnsResultInfo info = new DnsResultInfo();
        try {
            List<String> ips = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
            info.mIps = ips.toArray(new String[0]);
            cache.put(host, info.mIps);
        } catch (Exception e) {
            info.mErrorCode = 1;
        }
        if (listener != null && logEnabled) {
            listener.onMessage("resolved " + host + " errorCode=" + info.mErrorCode);
        }
        return info;
    }
}
