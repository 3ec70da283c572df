/*
 * Resolves host names for OkHttp through an HTTP DNS service and falls back to the system
 * resolver. The singleton builds the service once in init and wraps it in a Dns lambda. Each
 * lookup takes a fair lock, tries the cached async result and then a blocking query, and turns the
 * returned dotted strings into InetAddress values. Dns.SYSTEM answers when no address survives.
 */
package com.yy.bivideowallpaper.biz.user.dns

import com.dralavo.log.Logger
import com.yy.bivideowallpaper.util.AppUtils
import com.yy.gslbsdk.DnsResultInfo
import com.yy.gslbsdk.GslbEvent
import com.yy.gslbsdk.HttpDnsService
import com.yy.bivideowallpaper.util.AppContextUtils
import okhttp3.Dns
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

object HttpDnsResolver {

    /**
     * Fair, so waiting lookups acquire it in arrival order; it guards only the HTTP DNS calls, not
     * the system fallback.
     */
    private val lock = ReentrantLock(true)
    private val dotRegex = Regex("\\.")
    private val dns: Dns

    init {
        val httpDns = createHttpDnsService()
        dns = Dns {
            Logger.debug("OkHttpDns", "hostname begin = $it")
            lock.lock()
            try {
                var res = httpDns.getIpsByHostAsync(it, true, false)
                // Fall back to a blocking lookup when the async cache has no addresses yet
                if (res.mIps.isEmpty()) {
                    Logger.debug("OkHttpDns", "getIpsByHostAsync isEmpty")
                    res = httpDns.getIpsByHost(it)
                }
                val list = parseDnsResult(it, res)
                if (list.isNotEmpty()) {
                    return@Dns list
                }
            } finally {
                lock.unlock()
            }
            // Reached when both queries return nothing or every IP fails to parse, and it runs
            // after the lock is released.
            val systemlist = Dns.SYSTEM.lookup(it)
            return@Dns systemlist
        }
    }

    private fun createHttpDnsService(): HttpDnsService {
        val dnsService = HttpDnsService.getService(
            AppContextUtils.getAppContext(),
            "YOUR_GSLB_APP_ID",
            null, AppUtils.getDeviceId(),
            Locale.getDefault().country
        )

        dnsService.setPreResolveAfterNetworkChanged(true)
        dnsService.setPreResolveHosts(listOf("video.example", "video.example"))
        // 打印日志
        dnsService.setLogEnabled(false)
        // 域名过期后继续使用的时间
        dnsService.setCacheMaxExpired(7 * 24 * 60 * 60)
        // 获取解析结果消息通知
        dnsService.setGslbEventMessager(GslbEventLogger)
        return dnsService
    }

    /**
     * Returns the same resolver on every call.
     */
    fun getDns(): Dns {
        return dns
    }

    private fun parseDnsResult(
        host: String,
        dnsResultInfo: DnsResultInfo
    ): List<InetAddress> {
        Logger.debug(
            "OkHttpDns", "parseDnsResult host=$host errorCode=${dnsResultInfo.mErrorCode}" +
                    " dataSource=${dnsResultInfo.mDataSource}" +
                    " ips=${dnsResultInfo.mIps?.joinToString() ?: ""}"
        )
        // A null or empty IP list yields an empty result, which sends the caller to the system
        // resolver.
        return if (dnsResultInfo.mIps.isNullOrEmpty()) emptyList()
        else {
            val list = mutableListOf<InetAddress>()
            dnsResultInfo.mIps.forEach { ip ->
                val address = try {
                    InetAddress.getByAddress(host, ipToBytes(ip))
                } catch (t: Throwable) {
                    Logger.error("OkHttpDns", t, "Parse ip address fail! ip=$ip")
                    null
                }
                if (address != null) {
                    list.add(address)
                }
            }
            list
        }
    }

    private fun ipToBytes(ip: String): ByteArray {
        val bytes = ByteArray(4)
        val split = dotRegex.split(ip)
        for (i in bytes.indices) {
            bytes[i] = split[i].toInt().toByte()
        }
        return bytes
    }

    /**
     * Registered in createHttpDnsService, it writes each service event message to the debug log.
     */
    private object GslbEventLogger : GslbEvent.GslbEventListener {
        override fun onMessage(msg: String) {
            Logger.debug("OkHttpDns", "onMessage $msg")
        }
    }
}
