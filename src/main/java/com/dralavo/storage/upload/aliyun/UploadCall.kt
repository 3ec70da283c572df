/*
 * Runs one asynchronous OSS put of the request's local file into its bucket under its object name.
 * On success it reports the local path and the URL built before the upload, not one taken from the
 * OSS result; otherwise it reports the failure cause. enqueue stores both the callback and the
 * task, and cancel reaches the task only through that stored reference.
 */
package com.dralavo.storage.upload.aliyun

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dralavo.arch.observable.AsyncCall
import com.dralavo.storage.upload.core.UploadResult

internal class UploadCall(private val request: OssUploadRequest) : AsyncCall<UploadResult> {
    private var callback : AsyncCall.Callback<UploadResult>? = null
    private var asyncTask: OSSAsyncTask<*>? = null

    /**
     * Before enqueue there is no task, so cancel then does nothing.
     */
    override fun cancel() {
        asyncTask?.let { it.cancel() }
    }

    override fun enqueue(callback: AsyncCall.Callback<UploadResult>) {
        this.callback = callback

        val put = PutObjectRequest(request.bucketName, request.objectName, request.uploadFilePath)
        asyncTask = request.oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                val uploadResult = UploadResult(
                        filePath = this@UploadCall.request.uploadFilePath,
                        url = this@UploadCall.request.url
                )

                this@UploadCall.callback?.onSuccess(uploadResult)
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // A client exception is preferred over a service exception; when both are null a
                // generic RuntimeException is reported instead.
                val e = clientException ?: serviceException ?: RuntimeException("upload file fail")
                this@UploadCall.callback?.onFailure(e)
            }
        })
    }
}
