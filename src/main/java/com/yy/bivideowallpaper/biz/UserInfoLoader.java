/*
 * Fetches the current user's profile over the network and stores it in LoginCache. loadUserInfo
 * builds a UserInfoRequest for the cached uid and passes it to sendRequest. The callback saves the
 * returned profile only when the result code is non-negative and both the response data and its
 * tProfile are non-null; otherwise the cache is left unchanged.
 */
package com.yy.bivideowallpaper.biz;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

public class UserInfoLoader {
    public static void loadUserInfo(){
        sendRequest(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                int retCode = response.getResultCode(UserInfoRequest.class);
                final UserInfoRsp rsp = response.getData(UserInfoRequest.class);
                // A negative result code or missing data drops the response without notice, and
                // nothing is reported back to the caller of loadUserInfo.
                if(retCode >= 0 && rsp != null){
                    UserProfile userProfile = rsp.tProfile;
                    if(userProfile != null){
                        LoginCache.saveUserProfile(userProfile);
                    }
                }
            }
        }, new UserInfoRequest(LoginCache.getCurrentUid()));
    }

    protected static void sendRequest(ProtoCallback rsp, WupRequest... request) {
        // The class hash code serves as the request key, and ONLY_NET is the cache policy passed
        // for this fetch.
        WupMaster.newRequest(Integer.valueOf(UserInfoLoader.class.hashCode()), request).execute(CachePolicy.ONLY_NET, rsp);
    }
}
