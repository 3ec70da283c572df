/*
 * Forwards the login SDK's metric reports to the shared HiidoSDK instance, and LoginUDBClient.init
 * attaches it to AuthCore through setHiidoMetricsApi. Count and return-code reports pass straight
 * through. Temporary content reports are rebuilt from three typed maps into one StatisContent.
 */
package com.yy.bivideowallpaper.biz.user.loginudb

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent
import com.yy.platform.loginlite.ILoginliteListener

/**
 * Hiido 统计服务
 */
class HiidoMetricsApi : ILoginliteListener.ILoginliteHiidoMetricsStatisApi {
    override fun reportCount(type: Int, funcStr: String, key: String, times: Long) {
        HiidoSDK.instance().reportCount(type, funcStr, key, times)
    }

    override fun reportCount(type: Int, funcStr: String, key: String, someNumber: Long, times: Int) {
        HiidoSDK.instance().reportCount(type, funcStr, key, someNumber)
    }

    override fun reportReturnCode(type: Int, encod: String, eventid: Long, retcode: String) {
        HiidoSDK.instance().reportReturnCode(type, encod, eventid, retcode)
    }

    override fun reportStatisticContentTemporary(
        statisKey: String, intMap: MutableMap<String, Int>,
        longMap: MutableMap<String, Long>, stringMap: MutableMap<String, String>
    ) {
        // Each call builds a fresh StatisContent and copies in the int entries, then the long
        // entries, then the string entries, before sending a single report.
        val statisContent = StatisContent()
        intMap.forEach { entry -> statisContent.put(entry.key, entry.value) }
        longMap.forEach { entry -> statisContent.put(entry.key, entry.value) }
        stringMap.forEach { entry -> statisContent.put(entry.key, entry.value) }
        HiidoSDK.instance().reportStatisticContentTemporary(statisKey, statisContent)
    }
}
