/*
 * Uploads a local file to Aliyun OSS in two steps. First it asks the app server for temporary STS
 * credentials, using the current AppIdentity. Then it turns the reply into an OssUploadRequest,
 * creating or reusing a shared OSS client under a lock, and runs the put through an AsyncCall
 * wrapped as an Observable. The plain and progress paths differ only in the call class used for
 * the final step. The shared client fields are written only inside createOssIfNeed.
 */
package com.dralavo.storage.upload.aliyun

import android.content.Context
import android.text.TextUtils

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.dralavo.arch.observable.AsyncCallObservable
import com.dralavo.common.AppHost
import com.dralavo.common.AppIdentity
import com.dralavo.common.ZCOMM.STSReq
import com.dralavo.common.ZCOMM.STSRsp
import com.dralavo.common.ZCOMM.UserId
import com.dralavo.net.wup.converter.WupResult
import com.dralavo.storage.upload.core.UploadResult
import com.dralavo.storage.upload.core.Uploader
import com.ixtebex.lang.wup.WupMaster

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Upload File To Server Through Aliyun OSS
 */
object AliyunUploader : Uploader {
    /**
     * Runs once, when the object is first touched, so OSS SDK logging is on before any client is
     * built.
     */
    init {
        OSSLog.enableLog()
    }

    /**
     * upload file without progress
     *
     * @param filePath file path from local storage device
     */
    override fun uploadFile(filePath: String): Observable<UploadResult> {
        // The STS request is built now from the current identity; a failed STS reply surfaces as
        // an error on the returned Observable through the thrown UploadException.
        return ossServer.getSTS(buildStsRequest())
                .map(StsToUploadRequest(filePath))
                .flatMap(UploadFunction)
    }

    /**
     * upload file with progress
     *
     * @param filePath file path from local storage device
     */
    override fun uploadFileWithProgress(filePath: String): Observable<UploadResult> {
        // Same chain as uploadFile; only the final call class differs.
        return ossServer.getSTS(buildStsRequest())
                .map(StsToUploadRequestWithProgress(filePath))
                .flatMap(UploadWithProgressFunction)
    }


    /**
     * Created on first use, so AppHost.init must have supplied a Retrofit before the first upload.
     */
    private val ossServer : OssServer by lazy { retrofit.create(OssServer::class.java) }
    private val retrofit get() = AppHost.retrofit
    private val context : Context get() = AppHost.context
    private val appIdentity : AppIdentity get() = AppHost.appIdentity
    /**
     * These three are unset until the first successful STS reply; they are only assigned inside
     * createOssIfNeed, under the object's monitor.
     */
    private lateinit var oss  : OSS
    private lateinit var tokenProvider : OSSStsTokenCredentialProvider
    private lateinit var endPoint : String

    /**
     * Create OSS If Server Token Change Or First Start
     */
    private fun createOssIfNeed(accessKeyId: String, accessKeySecret: String, securityToken: String, endPoint : String) {
        // Locks the same object monitor that the callers already hold; JVM monitors are reentrant,
        // so the nested lock does not block.
        synchronized(AliyunUploader@this) {
            var updateToken = true
            // On the first call the fields are uninitialized, so updateToken stays true and a
            // client is always built.
            if (this::tokenProvider.isInitialized && this::endPoint.isInitialized) {
                // The client is rebuilt when any one of the key id, secret, token or endpoint
                // differs from the last ones used.
                updateToken = !(tokenProvider.accessKeyId == accessKeyId
                        && tokenProvider.secretKeyId == accessKeySecret
                        && tokenProvider.securityToken == securityToken
                        && this.endPoint == endPoint)
            }

            if (updateToken) {
                tokenProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
                this.endPoint = endPoint

                val conf = ClientConfiguration()
                // 60-second connect and socket timeouts, at most 5 concurrent requests, and up to
                // 2 retries on error.
                conf.connectionTimeout = 60 * 1000
                conf.socketTimeout = 60 * 1000
                conf.maxConcurrentRequest = 5
                conf.maxErrorRetry = 2
                // OSS requests go through the app's shared OkHttp client.
                conf.okHttpClient = WupMaster.getHttpClient()

                // Replaces the shared client; requests built earlier keep a reference to the
                // client they were given.
                oss = OSSClient(context, endPoint, tokenProvider, conf)
            }
        }
    }

    /**
     * 获取Buckets中唯一的ObjectKey：objectKey加上文件后缀
     *
     * @param filePath 文件本地路径
     * @param objectKey 返回的唯一文件路径名称
     *
     * @return 唯一的ObjectKey名称
     */
    private fun buildObjectName(filePath:String, objectKey: String) : String {
        // The suffix starts at the last dot in the whole path. For example, "/a/b.jpg" with key
        // "k1" gives "k1.jpg", and "/a.d/b.jpg" also gives "k1.jpg"; "/a.d/bcd" yields ".d/bcd",
        // which is too long, so it gives "k1".
        val pos = filePath.lastIndexOf(".")
        var suffix = ""

        if (pos != -1) {
            val tmp = filePath.substring(pos)

            // tmp always begins with the dot, so a length of 5 or less keeps the dot plus up to
            // four characters: ".jpeg" is kept, ".tiff2" is dropped.
            suffix = if (!TextUtils.isEmpty(tmp) && tmp.length <= 5) {
                tmp
            } else {
                ""
            }
        }

        return "${objectKey}${suffix}"
    }

    /**
     * Identity is read from AppHost on every call, so changes made after init apply to the next
     * upload.
     */
    private fun buildStsRequest() : STSReq {
        val appId = appIdentity.appId
        val uid = appIdentity.uid
        val version = appIdentity.userAgent
        val guid = appIdentity.deviceId
        val country = appIdentity.country

        val userId = UserId()
        userId.iAppId = appId
        userId.lUid = uid
        userId.sVersion = version
        userId.sGuid = guid
        userId.sCountry = country

        val getStsReq = STSReq()
        getStsReq.tId = userId

        return getStsReq
    }

    @Suppress("SpellCheckingInspection")
    internal class StsToUploadRequest(private val filePath: String) : Function<WupResult<STSRsp>, OssUploadRequest> {
        override fun apply(wupResult: WupResult<STSRsp>): OssUploadRequest {
            val data : STSRsp
            // A negative code or missing data ends the chain with UploadException; a code of zero
            // or above with data proceeds.
            if (wupResult.code < 0 || wupResult.data == null) {
                throw UploadException("getSTS fail code=${wupResult.code}")
            } else {
                data = wupResult.data!!

                // Refreshing and reading oss under one lock means the returned client matches the
                // credentials just applied, even if another thread swaps the client right after.
                val client = synchronized(AliyunUploader) {
                    createOssIfNeed(data.sAccessKeyId, data.sAccessKeySecret, data.sSecurityToken, data.sEndpoint)
                    oss
                }

                val objectName = buildObjectName(filePath, data.sFilename)
                // Exactly one slash joins the two parts: a domain of "d" or "d/" with object
                // "k1.jpg" both give "d/k1.jpg".
                val url = if (data.sDomain.endsWith("/")) {
                    "${data.sDomain}${objectName}"
                } else {
                    "${data.sDomain}/${objectName}"
                }

                return OssUploadRequest(url, objectName, filePath, data.sBucketName, client)
            }
        }
    }

    /**
     * flatMap subscribes to the Observable, which starts the put and emits the UploadResult when
     * it finishes.
     */
    internal object UploadFunction : Function<OssUploadRequest, Observable<UploadResult>> {
        override fun apply(uploadRequest: OssUploadRequest): Observable<UploadResult> {
            val call = UploadCall(uploadRequest)
            return AsyncCallObservable.create(call)
        }
    }

    /**
     * Builds the request by the same steps as StsToUploadRequest; only the step that follows
     * differs.
     */
    @Suppress("SpellCheckingInspection")
    internal class StsToUploadRequestWithProgress(private val filePath: String) : Function<WupResult<STSRsp>, OssUploadRequest> {
        override fun apply(wupResult: WupResult<STSRsp>): OssUploadRequest {
            val data : STSRsp
            if (wupResult.code < 0 || wupResult.data == null) {
                throw UploadException("getSTS fail code=${wupResult.code}")
            } else {
                data = wupResult.data!!

                val client = synchronized(AliyunUploader) {
                    createOssIfNeed(data.sAccessKeyId, data.sAccessKeySecret, data.sSecurityToken, data.sEndpoint)
                    oss
                }

                val objectName = buildObjectName(filePath, data.sFilename)
                val url = if (data.sDomain.endsWith("/")) {
                    "${data.sDomain}${objectName}"
                } else {
                    "${data.sDomain}/${objectName}"
                }

                return OssUploadRequest(url, objectName, filePath, data.sBucketName, client)
            }
        }
    }

    /**
     * Same as UploadFunction but wraps the request in OssUploadCall.
     */
    internal object UploadWithProgressFunction : Function<OssUploadRequest, Observable<UploadResult>> {
        override fun apply(uploadRequest: OssUploadRequest): Observable<UploadResult> {
            val call = OssUploadCall(uploadRequest)
            return AsyncCallObservable.create(call)
        }
    }
}
