/*
 * Mutable picture result record; the defaults allow construction without arguments, and @Keep
 * shields it from code shrinking.
 */
package com.duowan.bi.utils

import androidx.annotation.Keep

@Keep
internal data class PictureUploadResult(
    var width: Int = 0,
    var height: Int = 0,
    var md5: String = "",
    var msg: String = "",
    var pic: String = "",
    var ret: Int = 0
)
