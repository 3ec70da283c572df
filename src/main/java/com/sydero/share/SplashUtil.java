package com.sydero.share;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Takes what WeChat hands the app's wxapi.WXEntryActivity and passes share answers on to
 * ShareManager.
 */
public class SplashUtil {

    private static final SplashUtil INSTANCE = new SplashUtil();

    private SplashUtil() {
    }

    public static SplashUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Requests started from WeChat need nothing from the share library.
     */
    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        ShareManager.getInstance().onWxResp(resp);
    }
}
