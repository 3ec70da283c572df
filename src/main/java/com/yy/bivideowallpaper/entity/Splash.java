/*
 * Holds a splash ad's display data, each field starting from a non-null default, and builds it
 * from a SplashRsp through newInstance.
 */
package com.yy.bivideowallpaper.entity;

import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.wup.VZM.SplashRsp;

import java.io.Serializable;

public class Splash implements Serializable {
    public String sPicUrl = "";
    public String sLink = "";
    public int iBeginTime = 0;
    public int iEndTime = 0;
    public String sMd5 = "";
    public int iShowTime = 0;

    public long lAdId = 0;
    public String sExternAdId = "";
    public int iType = 0;
    public int iUrlOperType = 0;
    public String sPkgName = "";
    public String sAppName = ""; //应用名称

    /**
     * Returns null when splashRsp or its tAd is null. Otherwise it copies the link, show time,
     * ids, types, package and app name, while iBeginTime, iEndTime and sMd5 keep their defaults.
     */
    public static Splash newInstance(SplashRsp splashRsp) {
        if (splashRsp != null && splashRsp.tAd != null) {
            // By operator precedence this reads as "not isAdType1, or vPicUrl is non-empty", so
            // the get(0) below never runs on an empty list.
            if (!ADUtil.isAdType1(splashRsp.tAd) || splashRsp.tAd.vPicUrl != null && splashRsp.tAd.vPicUrl.size() > 0) {
                Splash splash = new Splash();
                // Only isAdType1 ads take a picture URL, the first in the list; other ads keep
                // sPicUrl empty.
                if (ADUtil.isAdType1(splashRsp.tAd)) {
                    splash.sPicUrl = splashRsp.tAd.vPicUrl.get(0);
                }
                splash.sLink = splashRsp.tAd.sUrl;
                splash.iShowTime = splashRsp.iShowTime;
                splash.lAdId = splashRsp.tAd.lAdId;
                splash.sExternAdId = splashRsp.tAd.sExternId;
                splash.iType = splashRsp.tAd.iType;
                splash.iUrlOperType = splashRsp.tAd.iUrlOperType;
                splash.sPkgName = splashRsp.tAd.sPkgName;
                splash.sAppName = splashRsp.tAd.sAppName;
                return splash;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
