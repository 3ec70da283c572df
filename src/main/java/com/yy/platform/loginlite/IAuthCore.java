/*
 * Lists the login SDK's operations: token getters that return bytes at once, and request methods
 * whose answer arrives later on a typed callback. A callback with onNext means the service may ask
 * for a second verification first. The dynCode argument of the next call carries that
 * verification's answer, and callers pass an empty or null string when none was asked. The SDK's
 * own refusal codes are listed in ResCodeDef.
 */
package com.yy.platform.loginlite;

import java.util.Map;

/**
 * The login SDK's entry points, as AuthCore carries them out. Every int-returning call starts one
 * request and returns its request id (-1 when the arguments are refused); the result comes through
 * the callback.
 */
public interface IAuthCore {
    /**
     * Sets the same statistics interface that HiidoReport forwards request metrics to.
     */
    void setHiidoMetricsApi(ILoginliteListener.ILoginliteHiidoMetricsStatisApi api);

    /**
     * Each token getter comes as a pair of overloads, one of which takes an explicit uid.
     */
    byte[] getServiceToken();

    byte[] getServiceToken(long uid);

    byte[] getAcrossBusinessAcessOtpToken(long uid,String data);

    byte[] getAcrossBusinessAcessOtpToken(String data);

    byte[] getBusinessOtpToken();

    byte[] getBusinessOtpToken(long uid);

    byte[] getOtp(long uid,String data);

    byte[] getOtp(String data);

    int thirdLoginWithBindPhone(String channel, String token, int tokenType, String openId, String authUrl, String lang, IThirdLoginCallback callback);

    int bindThirdToken(String channel, String token, int tokenType, String openid, String uid, String optToken, String authUrl, String extInfo, IThirdLoginCallback callback);

    /**
     * The code length is passed as a string, not a number, and the type of SMS is a string too.
     */
    int getSms(String phoNo, String smsType, String codelength, String dynCode, IGetCodeCallback listener);

    int getEmailVerifyCode(String email, String smsType, int busiType, String codelength, String dynCode, IGetCodeCallback listener);

    int verifyEmailCode(String email, String code, int busitype, String codelength, String dynCode, IBaseCallBack listener);

    int getSmsWithBusiType(String phoNo, String smsType, String codelength, int busitype, String dynCode, String extension,IGetCodeCallback listener);

    int smsLogin(String phoNo, String smsPwdIdentData, String dynCode, ISmsLoginCallback listener);

    /**
     * isBindPhone is the only addition over the deprecated overload below.
     */
    int thirdLogin(String channel, String token, int tokenType, String openId, String authUrl, String extInfo, boolean isBindPhone, IThirdLoginCallback callback);

    /**
     * Deprecated: the same request without isBindPhone, so new code uses the eight-argument form.
     */
    @Deprecated
    int thirdLogin(String channel, String token, int tokenType, String openId, String authUrl, String extInfo, IThirdLoginCallback callback);

    int quickBindLogin(String channel, String token, String openid, String authCode, String secondName, String avatar, String extInfo,Map<String,String> message, IThirdLoginCallback callback);

    int quickBindMobile(String phone, long uid, String code, String ident, String verType, String session, String avatar, String nickName, Map<String, String> map, IBaseCallBack callback);

    int qrAuthCancel(long uid, String qrcode, IQrCancelCallback callback);

    int qrAuthConfirm(long uid, String qrcode, IQrConfirmCallback callback);

    int qrScan(long uid, String qrcode, IQrScanCallback callback);

    /**
     * Returns nothing and takes no callback, so the logout has no request id.
     */
    void logout(boolean clearUidAndName);

    int anonymousLogin(long uid, IAnonymousLoginCallback callback);

    /**
     * One overload takes only the uid. The other also takes the credit string explicitly.
     */
    int creditLogin(long uid, ICreditLoginCallback callback);

    int creditLogin(long uid, String credit, ICreditLoginCallback callback);

    int passwordLogin(String account, String password, String dynCode, IPasswordLoginCallback callback);

    /**
     * Adds isBindPhone and isPwdEncrypt to the four-argument form.
     */
    int passwordLogin(String account, String password, String dynCode, boolean isBindPhone, boolean isPwdEncrypt, IPasswordLoginCallback callback);

    int bindMobilePhone(String phone, long uid, String code, IBindMobilePhoneCallback callback);

    int verifySmsCode(String phone, String code, int busiType, String codelength, String dynCode, IBaseCallBack listener);

    int modifyPwdByVerifyCode(String account, String verifyCode, String password, String dynCode, String secret, IBaseCallBack listener);

    int registerByPassport(String passport, String password, String verifyCode, String extension, String dynCode, IPassportRegisterCallback listener);

    int registerByVerifyCode(String account, String verifyCode, String password, String dynCode, IAuthInfoCallBack listener);

    /**
     * Returns the RiskManager, which holds the risk-control SDK instance.
     */
    RiskManager getRisk();
}
