package com.dralavo.storage.upload.core

/**
 * One event of an upload: progress (isComplete false, currSize of totalSize bytes sent) or the
 * end (isComplete true, url where the file is served).
 */
data class UploadResult(
        val filePath: String,
        val url: String,
        val isComplete: Boolean = true,
        val currSize: Long = 0,
        val totalSize: Long = 0
)
