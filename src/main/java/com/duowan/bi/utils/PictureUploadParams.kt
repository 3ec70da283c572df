/*
 * Groups a picture file, an optional FileLoadingListener and an RxJava Scheduler with two result
 * slots.
 */
package com.duowan.bi.utils

import com.duowan.bi.bibaselib.fileloader.FileLoadingListener
import io.reactivex.Scheduler

import java.io.File

/**
 * Both result fields default to null and stay mutable, so they can be assigned after construction.
 */
internal data class PictureUploadParams(val file: File,
                                         val listener: FileLoadingListener?,
                                         val observeScheduler: Scheduler,
                                         var result: PictureUploadResult? = null,
                                         var resultStr: String? = null)
