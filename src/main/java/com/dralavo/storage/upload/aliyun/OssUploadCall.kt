/*
 * Runs one asynchronous put to OSS and reports it to a multi-event callback: an incomplete
 * UploadResult for each progress step, then a complete one with the public URL and onComplete, or
 * onError on failure. cancel only has a task to stop after enqueue, since the task is set there.
 */
package com.dralavo.storage.upload.aliyun

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dralavo.arch.observable.AsyncMultiCall
import com.dralavo.storage.upload.core.UploadResult

/**
 * Like UploadCall, but also reports each progress step of the put before the complete result.
 */
internal class OssUploadCall(private val request: OssUploadRequest) : AsyncMultiCall<UploadResult> {
    /**
     * Set in enqueue before the put starts; the progress and completion callbacks read it each
     * time they fire.
     */
    private var callback: AsyncMultiCall.Callback<UploadResult>? = null
    private var asyncTask: OSSAsyncTask<*>? = null

    override fun cancel() {
        asyncTask?.cancel()
    }

    override fun enqueue(callback: AsyncMultiCall.Callback<UploadResult>) {
        this.callback = callback

        val put = PutObjectRequest(request.bucketName, request.objectName, request.uploadFilePath)
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
            this@OssUploadCall.callback?.onNext(UploadResult(
                    filePath = request.uploadFilePath,
                    url = "",
                    isComplete = false,
                    currSize = currentSize,
                    totalSize = totalSize
            ))
        }
        asyncTask = request.oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(putRequest: PutObjectRequest?, result: PutObjectResult?) {
                // In the final event currSize equals totalSize, both the local file's length; a
                // file that is gone reads as 0.
                val length = java.io.File(request.uploadFilePath).length()
                this@OssUploadCall.callback?.onNext(UploadResult(
                        filePath = request.uploadFilePath,
                        url = request.url,
                        isComplete = true,
                        currSize = length,
                        totalSize = length
                ))
                this@OssUploadCall.callback?.onComplete()
            }

            override fun onFailure(putRequest: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // Prefers the client exception, then the service exception, and makes a generic
                // one when the SDK gives neither, so onError always gets a non-null error.
                val e = clientException ?: serviceException ?: RuntimeException("upload file fail")
                this@OssUploadCall.callback?.onError(e)
            }
        })
    }
}
