/*
 * Passed to AuthCore.init as its logger; each info message goes to DebugLog.logError with its tag.
 */
package com.yy.bivideowallpaper.biz.user.loginudb

import com.duowan.bi.bibaselib.util.DebugLog
import com.yy.platform.loginlite.ILog

/**
 * 日志管理类
 */
object LoginLogger : ILog {
    override fun i(tag: String?, msg: String?) {
        DebugLog.logError("logger i(TAG=$tag, msg=$msg)")
    }
}
