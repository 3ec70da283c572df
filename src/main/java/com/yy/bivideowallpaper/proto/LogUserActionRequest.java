/*
 * Reports a user action on a desktop item to the log server. send builds the request and posts it
 * with CachePolicy.ONLY_NET, and when the reply arrives the callback writes the response message
 * and the action type to the debug log.
 */
package com.yy.bivideowallpaper.proto;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.CachePolicy;
import com.yy.bivideowallpaper.entity.GetDesktopCateRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;

public class LogUserActionRequest extends ProtoBase<GetDesktopCateRsp> {
    private String cateId;
    private String desktopId;
    private String actionType;

    public LogUserActionRequest(String cateId, String desktopId, String actionType) {
        this.actionType = actionType;
        this.desktopId = desktopId;
        this.cateId = cateId;
    }

    /**
     * The parameters are final because the anonymous callback captures actionType for its log
     * line.
     */
    public static void send(final String cateId, final String desktopId, final String actionType){
        ProtoRequestFactory.create(LogUserActionRequest.class.hashCode(), new LogUserActionRequest(cateId, desktopId, actionType))
                .request(CachePolicy.ONLY_NET, new ProtoCallback2() {
                    @Override
                    public void onResponse(ProtoResult response) {
                        GetDesktopCateRsp rsp = response.getData(LogUserActionRequest.class);
                        // Joins the message and the action type with a comma, so message "ok" with
                        // action "click" logs "ok,click".
                        DebugLog.logObject(response.message + "," + actionType);
                    }
                });
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "desktop/apiLogServer.php";
        config.putParam("funcName", "logForUserAction");
        config.method = RequestMethod.POST;
        // uId is always sent as -1, whoever the current user is.
        config.putParam("uId", -1);
        config.putParam("actionType", actionType);
        config.putParam("desktopId", desktopId);
        config.putParam("cateId", cateId);
    }
}
