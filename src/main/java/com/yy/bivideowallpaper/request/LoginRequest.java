/*
 * Sends the login call for a given UserId and LoginType. On success it writes the returned
 * profile, current uid and login method into LoginCache before posting a LoadEvent. When needPush
 * is set, building the request also starts one separate PushBindTask per non-empty push token, so
 * each build can launch up to three bind calls. The uid string sent for login types 2 and 3 is
 * looked up from LoginCache once, in the constructor.
 */
package com.yy.bivideowallpaper.request;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.push.PushTokens;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.LoginReq;
import com.yy.bivideowallpaper.wup.VZM.LoginRsp;
import com.yy.bivideowallpaper.wup.VZM.LoginType;
import com.yy.bivideowallpaper.wup.VZM.UserId;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginRequest extends WupRequest<LoginRsp> {

    private UserId userId;
    private LoginType loginType;
    private boolean needPush;
    public String uidString;

    /**
     * A null uid leaves uidString null, and autoLogin keeps its default of true.
     */
    public LoginRequest(UserId uid, LoginType loginType, boolean needPush) {
        this.loginType = loginType;
        this.needPush = needPush;
        this.userId = uid;
        if (this.userId != null) {
            uidString = LoginCache.getOpenId(this.userId.lUid);
        }
    }

    /**
     * Only carried through to the LoadEvent; the three-argument constructor leaves it true.
     */
    private boolean autoLogin = true;

    public LoginRequest(UserId uid, LoginType loginType, boolean needPush, boolean autoLogin) {
        this.autoLogin = autoLogin;
        this.loginType = loginType;
        this.needPush = needPush;
        this.userId = uid;
        if (this.userId != null) {
            uidString = LoginCache.getOpenId(this.userId.lUid);
        }
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "login";
        LoginReq loginReq = new LoginReq();
        loginReq.tId = userId;
        // loginType must be non-null here, or getValue throws a NullPointerException.
        loginReq.iLogin = loginType.getValue();
        //登录类型为2或3时附带sID
        if (loginReq.iLogin == 2 || loginReq.iLogin == 3) {
            // uidString was fixed in the constructor, so it is null here when the UserId was null.
            loginReq.sID = uidString;
        }

        params.put("tReq", loginReq);

        if (needPush) {
            String xgAccountBindId = PushTokens.getXgAccountBindId();
            String xgDeviceBindId = PushTokens.getXgDeviceBindId();
            String huaweiBindId = PushTokens.getHuaweiBindId();

                // Each non-empty token gets a map entry keyed by its channel code (2, 3 or 4) and
                // its own PushBindTask carrying the same UserId; empty or null tokens are skipped.
                HashMap<Integer, String> pushTokens = new HashMap<>();
                if (!TextUtils.isEmpty(xgAccountBindId)) {
                    pushTokens.put(2, xgAccountBindId);
                    WupMaster.create(new PushBindTask(xgAccountBindId, 2, userId)).execute(null);
                }
                if (!TextUtils.isEmpty(xgDeviceBindId)) {
                    pushTokens.put(3, xgDeviceBindId);
                    WupMaster.create(new PushBindTask(xgDeviceBindId, 3, userId)).execute(null);
                }
                if (!TextUtils.isEmpty(huaweiBindId)) {
                    pushTokens.put(4, huaweiBindId);
                    WupMaster.create(new PushBindTask(huaweiBindId, 4, userId)).execute(null);
                }
        }
    }

    @Override
    protected LoginRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        if (resultCode >= 0) {
            LoginRsp resp = uniPacket.getByClass("tRsp", new LoginRsp());
            if (resp != null) {
                // The profile is saved before the uid and login method, and all writes finish
                // before the LoadEvent is posted, so subscribers find the cache already updated.
                LoginCache.saveUserProfile(resp.tProfile);
                if (userId != null) {
                    LoginCache.saveCurrentUid(userId.lUid);
                    LoginCache.saveLoginMethod(userId.lUid, loginType);
                }
                // Records whether the profile holds a phone number; an empty or null sPhone stores
                // false.
                PreferenceUtils.putBooleanRes(R.string.pref_key_had_verified_phone_num, !TextUtils.isEmpty(resp.tProfile.tBase.sPhone));
                if (userId != null) {
                    EventBus.getDefault().post(new LoadEvent(userId.lUid, loginType, needPush, autoLogin));
                }
            }
            return resp;
        }
        return null;
    }
}
