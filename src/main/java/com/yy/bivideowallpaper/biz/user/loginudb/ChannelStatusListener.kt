/*
 * Passed to YYServiceCore.init as the channel listener; each status code it receives is only
 * written to the error log.
 */
package com.yy.bivideowallpaper.biz.user.loginudb

import com.duowan.bi.bibaselib.util.DebugLog
import com.yy.platform.baseservice.IChannelListener

/**
 * 信道状态通知
 */
object ChannelStatusListener : IChannelListener.IChannelStatusNotify {

    override fun onStatus(state: Int) {
        DebugLog.logError("IChannelStatusNotify onStatus：$state")
    }
}
