/*
 * Asks the upgrade endpoint for server version info with a GET on the normal address, flagging
 * whether the check started automatically. The flag is set by the constructor and read only when
 * config runs.
 */
package com.yy.bivideowallpaper.proto;

import com.yy.bivideowallpaper.entity.ServerVersionInfo;
import com.yy.bivideowallpaper.net.Address.AddressType;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;

/**
 * @desc 获取服务器版本信息接口
 */
public class ServerVersionRequest extends ProtoBase<ServerVersionInfo> {
    /**
     * Public and mutable, so a change made after construction still shapes the next config call.
     */
    public boolean isAuto = false;

    public ServerVersionRequest(boolean isAuto) {
        super();
        this.isAuto = isAuto;
    }

    public ServerVersionRequest() {
        super();
    }



    @Override
    public void config(RequestConfig config) {
        config.apiName = "upgrade/version_bi_vwp.php";
        config.addressType = AddressType.NORMAL;
        config.method = RequestMethod.GET;
        // true sends "1" and false sends "0"; the no-argument constructor leaves the flag false,
        // which sends "0".
        if (isAuto) {
            config.putParam("isAutoRequest", "1");
        } else {
            config.putParam("isAutoRequest", "0");
        }
    }
}
