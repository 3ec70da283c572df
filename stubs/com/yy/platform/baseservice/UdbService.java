// Stand-in for the YY account (UDB) sign-in service behind the platform channel: a small working
// account service. SMS codes are made here and kept per phone (the stand-in's "inbox":
// smsCodeFor); accounts (phone, passport, password SHA-1, third-party id, credit) are kept in the
// app's SharedPreferences so a credit login still works after a restart.
package com.yy.platform.baseservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.loginlite.proto.BindMobileReq;
import com.yy.platform.loginlite.proto.BindMobileRsp;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.CreditLoginReq;
import com.yy.platform.loginlite.proto.CreditLoginRsp;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.PwdLoginReq;
import com.yy.platform.loginlite.proto.PwdLoginRsp;
import com.yy.platform.loginlite.proto.RegisterByCodeReq;
import com.yy.platform.loginlite.proto.RegisterByCodeRsp;
import com.yy.platform.loginlite.proto.SendSmsReq;
import com.yy.platform.loginlite.proto.SendSmsReq2;
import com.yy.platform.loginlite.proto.SendSmsRsp;
import com.yy.platform.loginlite.proto.SendSmsRsp2;
import com.yy.platform.loginlite.proto.SmsLoginReq;
import com.yy.platform.loginlite.proto.SmsLoginRsp;
import com.yy.platform.loginlite.proto.SmsModifyPwdReq;
import com.yy.platform.loginlite.proto.SmsModifyPwdRsp;
import com.yy.platform.loginlite.proto.SmsRegisterReq;
import com.yy.platform.loginlite.proto.SmsRegisterRsp;
import com.yy.platform.loginlite.proto.ThirdloginReq;
import com.yy.platform.loginlite.proto.ThirdloginRsp;
import com.yy.platform.loginlite.proto.VerifySMSCodeReq;
import com.yy.platform.loginlite.proto.VerifySMSCodeRsp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UdbService {
    private static final String LOGIN = "UdbApp.LoginServer.LoginObj";
    private static final String REGISTER = "UdbApp.RegisterServer.RegisterObj";
    private static final String THIRD = "UdbApp.ThirdloginServer.ThirdloginObj";

    private static final Map<String, String> smsInbox = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final SharedPreferences store;
    private final List<Account> accounts = new ArrayList<>();

    static final class Account {
        long uid;
        String phone = "";
        String passport = "";
        String sha1Pwd = "";
        String thirdId = "";
        String credit = "";
    }

    UdbService(Context context) {
        store = context != null ? context.getSharedPreferences("yy_udb_standin", Context.MODE_PRIVATE) : null;
        load();
    }

    /** The last SMS code sent to phone and not yet used, or null. */
    public static String smsCodeFor(String phone) {
        return smsInbox.get(phone);
    }

    /** The answer bytes of serverName/funcName, or null when this service has no such function. */
    synchronized byte[] handle(String serverName, String funcName, byte[] data) {
        try {
            switch (serverName + "/" + funcName) {
                case LOGIN + "/LoginSendSms":
                    return sendSms(SendSmsReq.newBuilder().mergeFrom(data).build());
                case LOGIN + "/LoginBySms":
                    return smsLogin(SmsLoginReq.newBuilder().mergeFrom(data).build());
                case LOGIN + "/LoginByPwd":
                    return passwordLogin(PwdLoginReq.newBuilder().mergeFrom(data).build());
                case LOGIN + "/LoginByCredit":
                    return creditLogin(CreditLoginReq.newBuilder().mergeFrom(data).build());
                case REGISTER + "/SendSMS":
                    return sendSms2(SendSmsReq2.newBuilder().mergeFrom(data).build());
                case REGISTER + "/VerifySMSCode":
                    return verifySmsCode(VerifySMSCodeReq.newBuilder().mergeFrom(data).build());
                case REGISTER + "/RegisterBySms":
                    return smsRegister(SmsRegisterReq.newBuilder().mergeFrom(data).build());
                case REGISTER + "/RegisterByCode":
                    return registerByCode(RegisterByCodeReq.newBuilder().mergeFrom(data).build());
                case REGISTER + "/ModifyPwdBySms":
                    return modifyPassword(SmsModifyPwdReq.newBuilder().mergeFrom(data).build());
                case REGISTER + "/BindMobile":
                    return bindMobile(BindMobileReq.newBuilder().mergeFrom(data).build());
                case THIRD + "/Thirdlogin":
                    return thirdLogin(ThirdloginReq.newBuilder().mergeFrom(data).build());
                default:
                    return null;
            }
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    private String newSmsCode(String phone, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < Math.max(4, length); i++) {
            code.append(random.nextInt(10));
        }
        smsInbox.put(phone, code.toString());
        android.util.Log.i("UdbService", "sms code for " + phone + ": " + code);
        return code.toString();
    }

    /** True and the code used up when code is the one last sent to phone. */
    private boolean useSmsCode(String phone, String code) {
        String sent = smsInbox.get(phone);
        if (sent != null && sent.equals(code)) {
            smsInbox.remove(phone);
            return true;
        }
        return false;
    }

    private byte[] sendSms(SendSmsReq req) {
        newSmsCode(req.getUser(), parse(req.getCodelength(), 6));
        return SendSmsRsp.newBuilder().setErrcode(Errcode.SUCCESS).setDescription("sent").build().toByteArray();
    }

    private byte[] sendSms2(SendSmsReq2 req) {
        newSmsCode(req.getMobile(), req.getCodelen());
        return SendSmsRsp2.newBuilder().setErrcode(ClientRegisterErr.CSUCCESS).setDescription("sent").build().toByteArray();
    }

    private byte[] verifySmsCode(VerifySMSCodeReq req) {
        String sent = smsInbox.get(req.getMobile());
        boolean right = sent != null && sent.equals(req.getCode());
        return VerifySMSCodeRsp.newBuilder()
                .setErrcode(right ? ClientRegisterErr.CSUCCESS : ClientRegisterErr.CERR_SMSCODE_ERR)
                .setDescription(right ? "ok" : "验证码错误").build().toByteArray();
    }

    private byte[] smsLogin(SmsLoginReq req) {
        SmsLoginRsp.Builder rsp = SmsLoginRsp.newBuilder();
        if (!useSmsCode(req.getUser(), req.getSmscode())) {
            return rsp.setErrcode(Errcode.SMSCODE_ERR).setDescription("验证码错误").build().toByteArray();
        }
        Account account = findByPhone(req.getUser());
        boolean newUser = account == null;
        if (newUser) {
            account = create();
            account.phone = req.getUser();
        }
        renewCredit(account);
        return rsp.setErrcode(Errcode.SUCCESS).setDescription("ok").setUserData(userData(account))
                .setServerTime(now()).setIsnewuser(newUser ? 1 : 0).setUrl("").build().toByteArray();
    }

    private byte[] passwordLogin(PwdLoginReq req) {
        PwdLoginRsp.Builder rsp = PwdLoginRsp.newBuilder();
        Account account = findByPhone(req.getUser());
        if (account == null) {
            account = findByPassport(req.getUser());
        }
        if (account == null) {
            return rsp.setErrcode(Errcode.USER_NOT_EXIST).setDescription("账号不存在").build().toByteArray();
        }
        if (account.sha1Pwd.isEmpty() || !account.sha1Pwd.equalsIgnoreCase(req.getPassword())) {
            return rsp.setErrcode(Errcode.PASSWORD_ERR).setDescription("密码错误").build().toByteArray();
        }
        renewCredit(account);
        return rsp.setErrcode(Errcode.SUCCESS).setDescription("ok").setUserData(userData(account))
                .setServerTime(now()).setUrl("").build().toByteArray();
    }

    private byte[] creditLogin(CreditLoginReq req) {
        CreditLoginRsp.Builder rsp = CreditLoginRsp.newBuilder();
        Account account = findByUid(parse(req.getUser(), -1));
        if (account == null || !account.credit.equals(req.getCredit())) {
            return rsp.setErrcode(Errcode.CREDIT_INVALID).setDescription("凭证无效").build().toByteArray();
        }
        return rsp.setErrcode(Errcode.SUCCESS).setDescription("ok").setUserData(userData(account))
                .setServerTime(now()).setUrl("").build().toByteArray();
    }

    private byte[] smsRegister(SmsRegisterReq req) {
        SmsRegisterRsp.Builder rsp = SmsRegisterRsp.newBuilder();
        if (findByPhone(req.getUser()) != null) {
            return rsp.setErrcode(ClientRegisterErr.CERR_USER_EXIST).setDescription("账号已存在").build().toByteArray();
        }
        if (!useSmsCode(req.getUser(), req.getSmscode())) {
            return rsp.setErrcode(ClientRegisterErr.CERR_SMSCODE_ERR).setDescription("验证码错误").build().toByteArray();
        }
        Account account = create();
        account.phone = req.getUser();
        account.sha1Pwd = req.getSha1Pwd();
        renewCredit(account);
        return rsp.setErrcode(ClientRegisterErr.CSUCCESS).setDescription("ok").setUserData(userData(account))
                .setServerTime(now()).setUrl("").build().toByteArray();
    }

    private byte[] registerByCode(RegisterByCodeReq req) {
        RegisterByCodeRsp.Builder rsp = RegisterByCodeRsp.newBuilder();
        if (findByPhone(req.getUser()) != null || findByPassport(req.getUsername()) != null) {
            return rsp.setErrcode(ClientRegisterErr.CERR_USER_EXIST).setDescription("账号已存在").build().toByteArray();
        }
        if (!useSmsCode(req.getUser(), req.getCode())) {
            return rsp.setErrcode(ClientRegisterErr.CERR_SMSCODE_ERR).setDescription("验证码错误").build().toByteArray();
        }
        Account account = create();
        account.phone = req.getUser();
        account.passport = req.getUsername();
        account.sha1Pwd = req.getSha1Pwd();
        renewCredit(account);
        return rsp.setErrcode(ClientRegisterErr.CSUCCESS).setDescription("ok").setUserData(userData(account))
                .setServerTime(now()).build().toByteArray();
    }

    private byte[] modifyPassword(SmsModifyPwdReq req) {
        SmsModifyPwdRsp.Builder rsp = SmsModifyPwdRsp.newBuilder();
        Account account = findByPhone(req.getUser());
        if (account == null) {
            return rsp.setErrcode(Errcode.USER_NOT_EXIST).setDescription("账号不存在").build().toByteArray();
        }
        if (!useSmsCode(req.getUser(), req.getSmscode())) {
            return rsp.setErrcode(Errcode.SMSCODE_ERR).setDescription("验证码错误").build().toByteArray();
        }
        account.sha1Pwd = req.getSha1Pwd();
        save();
        return rsp.setErrcode(Errcode.SUCCESS).setDescription("ok").build().toByteArray();
    }

    private byte[] bindMobile(BindMobileReq req) {
        BindMobileRsp.Builder rsp = BindMobileRsp.newBuilder();
        Account account = findByUid(parse(req.getUser(), -1));
        if (account == null) {
            return rsp.setErrcode(ClientRegisterErr.CERR_USER_NOT_EXIST).setDescription("账号不存在").build().toByteArray();
        }
        Account holder = findByPhone(req.getMobile());
        if (holder != null && holder != account) {
            return rsp.setErrcode(ClientRegisterErr.CERR_USER_EXIST).setDescription("手机号已绑定其他账号").build().toByteArray();
        }
        if (!useSmsCode(req.getMobile(), req.getSmscode())) {
            return rsp.setErrcode(ClientRegisterErr.CERR_SMSCODE_ERR).setDescription("验证码错误").build().toByteArray();
        }
        account.phone = req.getMobile();
        save();
        return rsp.setErrcode(ClientRegisterErr.CSUCCESS).setDescription("ok").build().toByteArray();
    }

    /** The third-party account is keyed by channel and openid (the token when there is none). */
    private byte[] thirdLogin(ThirdloginReq req) {
        String openid = req.getOpenid().isEmpty() ? req.getToken() : req.getOpenid();
        if (openid.isEmpty()) {
            return ThirdloginRsp.newBuilder().setRescode("2").setMessage("token is empty").build().toByteArray();
        }
        String thirdId = req.getChannel() + ":" + openid;
        Account account = null;
        for (Account a : accounts) {
            if (a.thirdId.equals(thirdId)) {
                account = a;
            }
        }
        if (account == null) {
            account = create();
            account.thirdId = thirdId;
        }
        renewCredit(account);
        try {
            JSONObject thirdInfo = new JSONObject().put("openid", openid).put("accessToken", req.getToken())
                    .put("nickname", "").put("avatar", "").put("sex", "").put("unionid", openid);
            JSONObject data = new JSONObject().put("uid", account.uid).put("credit", account.credit)
                    .put("ts", now()).put("third_info", thirdInfo.toString());
            return ThirdloginRsp.newBuilder().setRescode("0").setMessage("ok").setData(data.toString())
                    .build().toByteArray();
        } catch (JSONException e) {
            return null;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String userData(Account account) {
        try {
            return new JSONObject().put("uid", account.uid).put("credit", account.credit)
                    .put("passport", account.passport).put("mobile", account.phone).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private void renewCredit(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder credit = new StringBuilder();
        for (byte b : bytes) {
            credit.append(String.format("%02x", b));
        }
        account.credit = credit.toString();
        save();
    }

    private Account create() {
        Account account = new Account();
        long uid = 100001;
        for (Account a : accounts) {
            uid = Math.max(uid, a.uid + 1);
        }
        account.uid = uid;
        accounts.add(account);
        return account;
    }

    private Account findByPhone(String phone) {
        for (Account a : accounts) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Account findByPassport(String passport) {
        for (Account a : accounts) {
            if (!passport.isEmpty() && a.passport.equals(passport)) {
                return a;
            }
        }
        return null;
    }

    private Account findByUid(long uid) {
        for (Account a : accounts) {
            if (a.uid == uid) {
                return a;
            }
        }
        return null;
    }

    private void load() {
        if (store == null) {
            return;
        }
        try {
            JSONArray list = new JSONArray(store.getString("accounts", "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                Account a = new Account();
                a.uid = item.getLong("uid");
                a.phone = item.optString("phone");
                a.passport = item.optString("passport");
                a.sha1Pwd = item.optString("sha1Pwd");
                a.thirdId = item.optString("thirdId");
                a.credit = item.optString("credit");
                accounts.add(a);
            }
        } catch (JSONException e) {
            accounts.clear();
        }
    }

    private void save() {
        if (store == null) {
            return;
        }
        JSONArray list = new JSONArray();
        try {
            for (Account a : accounts) {
                list.put(new JSONObject().put("uid", a.uid).put("phone", a.phone).put("passport", a.passport)
                        .put("sha1Pwd", a.sha1Pwd).put("thirdId", a.thirdId).put("credit", a.credit));
            }
        } catch (JSONException e) {
            return;
        }
        store.edit().putString("accounts", list.toString()).apply();
    }
}
