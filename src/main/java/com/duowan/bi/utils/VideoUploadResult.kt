/*
 * Mutable video counterpart of PictureUploadResult that adds duration, size and more string
 * fields; every property defaults to zero or empty.
 */
package com.duowan.bi.utils

import androidx.annotation.Keep

@Keep
internal data class VideoUploadResult(
    var blur_pic: String = "",
    var custom_cover: String = "",
    var duration: Int = 0,
    var dynamic_pic: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var md5: String = "",
    var msg: String = "",
    var pic: String = "",
    var ret: Int = 0,
    var size: Long = 0,
    var video: String = ""
)
