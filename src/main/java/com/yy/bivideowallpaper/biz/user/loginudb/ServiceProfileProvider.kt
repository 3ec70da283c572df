/*
 * Handed to YYServiceCore.init by LoginUDBClient.init as its profile factory; it holds no state
 * and gives the same answer every time.
 */
package com.yy.bivideowallpaper.biz.user.loginudb

import com.yy.platform.baseservice.profile.ChannelProfile
import com.yy.platform.baseservice.profile.LogProfile
import com.yy.platform.baseservice.profile.ServiceProfileFactory

/**
 * 在初始化的时候提供给 baseservice 的服务配置，信道和日志配置均返回 null
 */
class ServiceProfileProvider : ServiceProfileFactory {

    override fun channelProfile(): ChannelProfile? {
        return null
    }

    override fun logProfile(): LogProfile? {
        return null
    }
}
