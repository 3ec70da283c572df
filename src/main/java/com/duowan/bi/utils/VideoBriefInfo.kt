/*
 * Video dimensions, duration and optional cover file, defaulting to zero and null.
 */
package com.duowan.bi.utils

import java.io.File

internal data class VideoBriefInfo(
    var width:Int = 0,
    var height:Int = 0,
    var duration:Int = 0,
    var cover:File? = null
)
