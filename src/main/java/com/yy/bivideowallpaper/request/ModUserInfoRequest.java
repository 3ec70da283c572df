/*
 * Sends a profile change to the vzmui setUserInfo function and decodes a ModUserInfoRsp. The
 * constructors differ in where the user id comes from and whether an SMS code is attached;
 * buildRequest copies the id, the profile's tBase, the mode and the SMS code into a
 * ModUserInfoReq.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ModUserInfoReq;
import com.yy.bivideowallpaper.wup.VZM.ModUserInfoRsp;
import com.yy.bivideowallpaper.wup.VZM.UserId;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

public class ModUserInfoRequest extends WupRequest<ModUserInfoRsp> {

    private UserId userId;
    private UserProfile profile;
    private int mode;
    private String smsCode;

    public ModUserInfoRequest(UserId userId, UserProfile profile, int mode) {
        this.userId = userId;
        this.profile = profile;
        this.mode = mode;
    }

    /**
     * Takes the user id from LoginCache when the object is created, so a later change in
     * LoginCache does not alter it.
     */
    public ModUserInfoRequest(UserProfile profile, int mode) {
        this.userId = LoginCache.getUserId();
        this.profile = profile;
        this.mode = mode;
    }

    /**
     * Delegates with mode fixed to 7 and then attaches the SMS code; the other constructors leave
     * sSMSCode null.
     */
    public ModUserInfoRequest(UserProfile profile, String smsCode) {
        this(profile, 7);
        this.smsCode = smsCode;
    }


    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "setUserInfo";
        ModUserInfoReq request = new ModUserInfoReq();
        request.tId = userId;
        request.tBase = profile != null ? profile.tBase : null;
        request.eMod = mode;

        request.sSMSCode = smsCode;
        packetInfo.put("tReq", request);
    }

    @Override
    protected ModUserInfoRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // Only the code -1000000 maps to null; any other code, negative ones included, decodes
        // "tRsp".
        if (responseCode == -1000000) {
            return null;
        }
        return packet.getByClass("tRsp", new ModUserInfoRsp());
    }
}
