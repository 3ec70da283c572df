package com.dralavo.storage.upload.aliyun

import com.alibaba.sdk.android.oss.OSS

/**
 * What one OSS put needs: the client, bucket and object key, the local file and the URL the
 * file will be served from.
 */
internal data class OssUploadRequest(
        val url: String,
        val objectName: String,
        val uploadFilePath: String,
        val bucketName: String,
        val oss: OSS
)
