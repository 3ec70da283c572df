package com.dralavo.storage.upload.core

import io.reactivex.Observable

/**
 * Uploads local files; each Observable ends with a complete UploadResult.
 */
interface Uploader {
    fun uploadFile(filePath: String): Observable<UploadResult>

    fun uploadFileWithProgress(filePath: String): Observable<UploadResult>
}
