/*
 * Drives login and logout against the AuthCore SDK and the app's own server, keeping the current
 * uid, credit and access token in LoginCache. init starts YYServiceCore and AuthCore, which the
 * other methods reach through AuthCore.getInstance(). loginWithCredit and validateAndLogin restore
 * a session from a stored credit through CreditLoginCallback, while thirdPartyLogin passes
 * third-party tokens to AuthCore. Logout has two parts: sendLogoutRequest tells the server, and
 * clearLoginSession resets the local uid and AuthCore state. Results reach callers through
 * TaskExecutor callbacks that carry either a LoginResult or a message with a success flag.
 */
package com.yy.bivideowallpaper.biz.user.loginudb

import android.content.Context
import android.text.TextUtils
import com.duowan.bi.bibaselib.util.DebugLog
import com.ixtebex.lang.utils.TaskExecutor
import com.ixtebex.lang.wup.ProtoCallback
import com.ixtebex.lang.wup.ResponseCode
import com.ixtebex.lang.wup.WupMaster
import com.ixtebex.lang.wup.WupResponse
import com.google.gson.Gson
import com.yy.bivideowallpaper.R
import com.yy.bivideowallpaper.biz.user.dns.HttpDnsResolver
import com.yy.bivideowallpaper.biz.user.login.LoginCache
import com.yy.bivideowallpaper.ebevent.PositionEvent
import com.yy.bivideowallpaper.entity.WeiXinUserInfo
import com.yy.bivideowallpaper.request.LogoutRequest
import com.yy.bivideowallpaper.util.AppContextUtils
import com.yy.bivideowallpaper.util.AppUtils
import com.yy.bivideowallpaper.wup.VZM.LogoutRsp
import com.yy.bivideowallpaper.wup.VZM.UserId
import com.yy.platform.baseservice.YYServiceCore
import com.yy.platform.loginlite.AuthConfig
import com.yy.platform.loginlite.AuthCore
import com.yy.platform.loginlite.ICreditLoginCallback
import com.yy.platform.loginlite.IThirdLoginCallback
import com.yy.platform.loginlite.ThirdInfo
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import javax.net.ssl.SSLHandshakeException

class LoginUDBClient private constructor() {
    companion object {
        private const val yyAppId = "10000"
        private val authAppKey = "YOUR_APP_KEY"

        /**
         * One shared instance is created on the first read of instance. SYNCHRONIZED lazy stops
         * two threads from each building one on that first read.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginUDBClient() }

        val instance by instanceLazy

        class NewUserLoginResult : LoginResult() {
            fun isNewUser(): Boolean {
                return newUser
            }

            private var newUser = false
            override fun toString(): String {
                return "code:" + code + " msg:" + msg + " uid:" + uid + " isNewUser:" + isNewUser()
            }
        }

        /**
         * The outcome passed to login callbacks. Code 0 is success and -1 is the untouched
         * default; other values are SDK or server codes, which validateAndLogin turns into
         * messages. uid can only be assigned from inside this class.
         */
        open class LoginResult {
            /**
             * Accepts extra data such as the server's login profile but keeps nothing, so it
             * cannot be read back later.
             */
            fun setExtra(extra: Any?) {
                // 附加数据不做保存
            }

            override fun toString(): String {
                return "code:$code msg:$msg uid:$uid"
            }

            var uid: Long = 0L
                private set
            var code: Int = -1 //0 代表成功,-1默认无效
            var msg: String = ""
        }

        enum class ThirdLoginType {
            QQ, WEIXIN, WEIBO
        }
    }

    /**
     * Raw OTP bytes from AuthCore, or null if it returns none.
     */
    fun getOtpBytes(): ByteArray? {
        return AuthCore.getInstance().getOtp(null)
    }

    /**
     * The same OTP as getOtpBytes, decoded as UTF-8, with null staying null. CreditLoginCallback
     * stores this string as the access token.
     */
    fun getOtp2(): String? {
        val bytes = AuthCore.getInstance().getOtp(null)
        return bytes?.let { String(it, Charsets.UTF_8) }
    }

    /**
     * Local-only sign-out. It returns early when the stored uid is -1. Otherwise it clears the
     * uid, posts PositionEvent with the old uid and asks AuthCore for a non-forced logout. No
     * server request is sent.
     */
    fun clearLoginSession() {
        val currUid = LoginCache.getCurrentUid()
        if (currUid == -1L) return // no user login
        LoginCache.saveCurrentUid(-1L)
        EventBus.getDefault().post(PositionEvent(currUid))
        instance.logoutCore(false)
    }

    /**
     * Tells the app server about the logout and reports a message plus a success flag. A null
     * callback still sends the request, as validateAndLogin does after a failed credit login.
     */
    private fun sendLogoutRequest(callback: TaskExecutor.Callback2<String, Boolean>?) {
        WupMaster.request(LogoutRequest()).addCallback(object : ProtoCallback {
            override fun onResponse(response: WupResponse) {
                // The transport succeeded, so the server's result code decides. Any code of 0 or
                // more, e.g. 0, gives the success string with true.
                if (response.responseCode == ResponseCode.SUCCESS) {
                    val lastIndex = response.getResultCode(LogoutRequest::class.java)
                    val response = response.getData(LogoutRequest::class.java)
                    if (lastIndex >= 0) {
                        callback?.let {
                            TaskExecutor.invokeCallback2(
                                it,
                                AppContextUtils.getAppContext().getString(R.string.str_success_to_logout),
                                true
                            )
                        }
                    } else if (response != null && !TextUtils.isEmpty((response as LogoutRsp).sMsg)) {
                            // The server refused and sent its own text, which is passed on with
                            // false. An empty or missing message falls through to the generic
                            // failure string.
                            callback?.let { TaskExecutor.invokeCallback2(it, response.sMsg, false) }
                    } else callback?.let {
                            TaskExecutor.invokeCallback2(
                                it,
                                AppContextUtils.getAppContext().getString(R.string.str_fail_to_logout),
                                false
                            )
                        }
                } else if (response.responseCode == ResponseCode.ERR_NET_NULL) {
                    // No network: reported with the net_null string and false. Any other transport
                    // error gets the generic failure string.
                    callback?.let {
                        TaskExecutor.invokeCallback2(
                            it,
                            AppContextUtils.getAppContext().getString(R.string.net_null),
                            false
                        )
                    }
                } else {
                    callback?.let {
                        TaskExecutor.invokeCallback2(
                            it,
                            AppContextUtils.getAppContext().getString(R.string.str_fail_to_logout),
                            false
                        )
                    }
                }
            }
        })
    }

    /**
     * Starts the base service with ChannelStatusListener and ServiceProfileProvider. It then
     * starts AuthCore with risk control and SDK accomplish enabled, logging through LoginLogger,
     * and attaches the Hiido metrics hook to the AuthCore instance afterwards.
     */
    fun init(context: Context?) {
        // Referencing the object forces its initialization before either service starts.
        HttpDnsResolver
        val serviceProfileFactory = ServiceProfileProvider()
        val channelListener = ChannelStatusListener
        // yyAppId is parsed to a Long here, while AuthCore.init below receives the same value as a
        // String.
        YYServiceCore.init(context, yyAppId.toLong(), "zh-cn", serviceProfileFactory, channelListener)

        val authConfig = AuthConfig
            .AuthConfigBuilder()
            .setEnableRisk(true)
            .setSdkAccomplish(true)
            .build()
        var log = LoginLogger
        AuthCore.init(context, yyAppId, "zh-cn", authAppKey, authConfig, log)
        AuthCore.getInstance().setHiidoMetricsApi(HiidoMetricsApi())
    }

    /**
     * Only sends the server logout. When no uid is stored it returns without calling back, and it
     * never changes LoginCache or AuthCore state.
     */
    fun logout2(callback: TaskExecutor.Callback2<String, Boolean>?) {
        if (LoginCache.getCurrentUid() == -1L) return
        sendLogoutRequest(callback)
    }

    fun thirdPartyLogin(
        openid: String?, accessToken: String?, accessType: Int,
        nickname: String?, icon: String?, unid: String?,
        callback: IThirdLoginCallback?
    ): Int {
        // Wraps the caller's callback so that every outcome is logged first; with a null callback
        // the outcome is only logged. The method returns whatever AuthCore.thirdLogin returns.
        val wrapperCallback = object : IThirdLoginCallback {
            override fun onFail(reqid: Int, codetype: Int, rescode: Int, resdesc: String?, second: String?) {
                DebugLog.logError("onFail( requestId=" + reqid + ", codeType=" + codetype + ", resCode=" + rescode + ", resDesc=" + resdesc + " )")
                callback?.onFail(reqid, codetype, rescode, resdesc, second)
            }

            override fun onSuccess(reqid: Int, thirdInfo: ThirdInfo?) {
                DebugLog.logError("onSuccess( requestId=" + reqid + ", thirdInfo=" + thirdInfo + " )")
                callback?.onSuccess(reqid, thirdInfo)
            }
        }
        return AuthCore.getInstance().thirdLogin(openid, accessToken, accessType, nickname, icon, unid, wrapperCallback)
    }

    fun creditLogin2(uid: Long, callback: ICreditLoginCallback?): Int {
        return AuthCore.getInstance().creditLogin(uid, callback)
    }

    fun logoutCore(force: Boolean) {
        AuthCore.getInstance().logout(force)
    }

    fun loginWithCredit(uid: Long, callback: TaskExecutor.Callback<LoginResult>?) {
        // The int returned by creditLogin2 is dropped, so the outcome arrives only through the
        // callback.
        creditLogin2(uid, CreditLoginCallback(this, uid, callback))
    }

    /**
     * Re-validates the stored session. It does nothing when no uid is stored. When no credit is
     * saved, it clears the uid without any callback. Otherwise it logs in with the credit, and the
     * wrapper below judges the result.
     */
    fun validateAndLogin(callback: TaskExecutor.Callback2<LoginResult, Boolean>?) {
        val callbackWrapper = object : TaskExecutor.Callback<LoginResult> {
            override fun onCallback(loginResult: LoginResult?) {
                // Only code 0 yields an empty reason, so every other code is a failure. For
                // example, code 21 gives the credit-expired text, and a null result falls to the
                // generic failure text.
                val errorReason = when (loginResult?.code) {
                    0 -> ""
                    21 -> AppContextUtils.getAppContext().getString(R.string.str_credit_expired_login_again)
                    20 -> AppContextUtils.getAppContext().getString(R.string.str_credit_invalid_login_again)
                    6 -> AppContextUtils.getAppContext().getString(R.string.str_account_banned)
                    4 -> AppContextUtils.getAppContext().getString(R.string.str_account_locked)
                    5 -> AppContextUtils.getAppContext().getString(R.string.str_account_frozon)
                    1 -> "需要二次验证"
                    else -> "凭证登录失败"
                }
                // Any failure signs the user out locally. The message is replaced, the uid is
                // cleared and PositionEvent is posted with the old uid. The caller is then told
                // false, and the server logout is sent last with no callback. AuthCore logout is
                // not called on this path.
                if (!TextUtils.isEmpty(errorReason)) {
                    loginResult?.msg = errorReason
                    val currUid = LoginCache.getCurrentUid()
                    LoginCache.saveCurrentUid(-1L)
                    EventBus.getDefault().post(PositionEvent(currUid))
                    callback?.onCallback(loginResult, false)
                    sendLogoutRequest(null)
                } else {
                    callback?.onCallback(loginResult, true)
                }
            }
        }

        val uid = LoginCache.getCurrentUid()
        if (uid == -1L) return
        val loginMethod = LoginCache.getLoginMethod(uid)
        val credit = LoginCache.getCredit(uid)
        if (TextUtils.isEmpty(credit)) LoginCache.saveCurrentUid(-1L)
        else loginWithCredit(uid, callbackWrapper)
    }

    /**
     * Always builds a new UserId from the uid, the access token stored for it, the device id and
     * the app info. iTokenType is fixed at 1.
     */
    fun buildUserId(lUid: Long): UserId? {
        val userId = UserId()
        userId.lUid = lUid
        userId.sToken = LoginCache.getAccessToken(lUid)
        userId.sGuid = AppUtils.getDeviceId()
        userId.sVersion = AppUtils.getAppInfo()
        userId.iTokenType = 1
        return userId
    }

    fun getCurrentUid(): Long {
        return LoginCache.getCurrentUid()
    }

    /**
     * Asks WeChat's userinfo endpoint for the profile tied to the given token and openid, then
     * parses the JSON body into WeiXinUserInfo. A network failure or a parse error delivers null
     * instead.
     */
    fun fetchWeixinUserInfo(
        openid: String?,
        accessToken: String?,
        callback: TaskExecutor.Callback<WeiXinUserInfo?>?
    ) {
        try {
            // 向开放平台获取用户个人信息
            val url = String.format(
                "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openid
            )
            val request = Request.Builder()
                .url(url)
                .build()

            // enqueue returns at once; OkHttp runs these callbacks on its own thread when the call
            // ends.
            WupMaster.getHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    TaskExecutor.invokeCallback(callback, null)
                }

                override fun onResponse(call: Call, response: Response) {
                    // With no callback the body is never read, so the response is closed here to
                    // release the connection. Reading it with string() closes it otherwise.
                    if(callback!=null){
                        try {
                            val resposneBody = response.body()?.string()
                            val userinfo =  Gson().fromJson(resposneBody, WeiXinUserInfo::class.java)
                            TaskExecutor.invokeCallback(callback,userinfo)
                        }catch (ex: Exception){
                            TaskExecutor.invokeCallback(callback, null)
                        }
                    } else {
                        response.close()
                    }
                }
            })
        } catch (e: java.lang.Exception) {
            // Errors raised while building or enqueuing the request end up here, and the callback
            // is not invoked in that case.
            isSslOrCertError(e)
            e.printStackTrace()
        }
    }

    /**
     * True when e is an SSL handshake failure or any GeneralSecurityException. Both certificate
     * exception types extend GeneralSecurityException, so the last check already covers them.
     */
    private fun isSslOrCertError(e: java.lang.Exception): Boolean {
        return (e as? SSLHandshakeException != null) || (e as? CertificateException != null) || (e as? CertPathValidatorException != null) || (e as? java.security.GeneralSecurityException != null)
    }
}
