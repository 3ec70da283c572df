/*
 * Turns the outcome of an AuthCore credit login into a LoginResult for a TaskExecutor callback.
 * LoginUDBClient.loginWithCredit creates one per attempt. On success it stores the OTP as the
 * access token and also stores the credit, then logs into the app server with a UserId built from
 * them. Failure and further-verification outcomes are reported at once: failure carries the SDK's
 * code, and further verification uses code 1.
 */
package com.yy.bivideowallpaper.biz.user.loginudb

import com.ixtebex.lang.utils.TaskExecutor
import com.ixtebex.lang.wup.WupMaster
import com.yy.bivideowallpaper.biz.user.login.LoginCache
import com.yy.bivideowallpaper.request.LoginRequest
import com.yy.bivideowallpaper.wup.VZM.LoginRsp
import com.yy.bivideowallpaper.wup.VZM.LoginType
import com.yy.platform.loginlite.ICreditLoginCallback
import com.yy.platform.loginlite.NextVerify
import com.yy.platform.loginlite.YYInfo

/**
 * 凭证登陆回调处理类
 */
class CreditLoginCallback(
    private val client: LoginUDBClient,
    private val uid: Long,
    private val callback: TaskExecutor.Callback<LoginUDBClient.Companion.LoginResult>?
) : ICreditLoginCallback {

    val result = LoginUDBClient.Companion.LoginResult()

    override fun onSuccess(requestId: Int, yyInfo: YYInfo) {
        // 1.线程异步处理保存凭证
        TaskExecutor.execute(Runnable {
            // Saving the token first matters, because buildUserId reads it back from LoginCache
            // into sToken for the request below.
            LoginCache.saveAccessToken(uid, client.getOtp2())
            LoginCache.saveCredit(uid, yyInfo.mCredit)
            val defaultLoginRequest =
                LoginRequest(client.buildUserId(uid), LoginType.qq, false)
            val response = WupMaster.request(defaultLoginRequest).execute()
            val lastIndex = response.getResultCode(LoginRequest::class.java)
            val loginRsp = response.getData(LoginRequest::class.java) as LoginRsp?
            if (lastIndex > -1 && loginRsp != null) {
                result.code = 0
                result.setExtra(loginRsp.tProfile)
                result.msg = ""
            } else {
                result.code = lastIndex
                result.msg = "业务服务端登录失败"
            }
            TaskExecutor.invokeCallback(callback, result)
        })
    }

    override fun onFail(requestId: Int, codetype: Int, rescode: Int, resdesc: String?) {
        result.code = rescode
        // A null description becomes the text "null", because Kotlin's toString on a nullable
        // gives that.
        result.msg = resdesc.toString()
        TaskExecutor.invokeCallback(callback, result)
    }

    override fun onNext(requestId: Int, verify: NextVerify) {
        // validateAndLogin maps code 1 to its second-verification message.
        result.code = 1
        result.msg = verify.mDynVer
        TaskExecutor.invokeCallback(callback, result)
    }

}
