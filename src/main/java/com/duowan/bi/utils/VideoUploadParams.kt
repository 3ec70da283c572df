/*
 * Groups a video file, an optional FileLoadingListener and an RxJava Scheduler with mutable slots
 * for a VideoUploadResult, a cover file and a result string, all null until set.
 */
package com.duowan.bi.utils

import com.duowan.bi.bibaselib.fileloader.FileLoadingListener
import io.reactivex.Scheduler

import java.io.File

internal data class VideoUploadParams(val file: File,
                               val listener : FileLoadingListener?,
                               val observeScheduler: Scheduler,
                               var result: VideoUploadResult? = null,
                               var cover: File? = null,
                               var resultStr: String? = null)
