/*
 * Groups a file, an optional FileLoadingListener and an RxJava Scheduler; unlike the picture and
 * video variants, it has no result slots.
 */
package com.duowan.bi.utils

import com.duowan.bi.bibaselib.fileloader.FileLoadingListener
import io.reactivex.Scheduler

import java.io.File

internal data class UploadParams(val file: File,
                                 val listener: FileLoadingListener?,
                                 val observeScheduler: Scheduler)
