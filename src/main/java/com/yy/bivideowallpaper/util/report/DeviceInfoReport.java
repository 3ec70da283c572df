/*
 * Holds one client report event as three strings and writes it out as single-line JSON. The
 * shorter constructors fill in defaults (error code -201, uid from LoginCache) and chain to the
 * four-argument one, which stores only eventName, eventValue and extra. toJson turns line breaks
 * in each non-empty field into spaces and writes the result back into the fields before Gson
 * serializes the object.
 */
package com.yy.bivideowallpaper.util.report;

import android.os.Build;

import com.ixtebex.lang.utils.NetUtils;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;

/**
 * 客户端数据上报内容
 */
public class DeviceInfoReport {
    public String eventName;
    public String eventValue;
    public String extra;


    public DeviceInfoReport(String eventName, String eventValue,String extra){
        this(eventName, eventValue, -201,extra);
    }

    public DeviceInfoReport(String eventName, String eventValue,int errorCode,String extra){
        this(eventName, eventValue,LoginCache.getCurrentUid(), errorCode,extra);
    }

    public DeviceInfoReport(String eventName, String eventValue,long uid,String extra){
        this(eventName, eventValue, uid, -201,extra);
    }

    public DeviceInfoReport(String eventName, String eventValue,long uid, int errorCode,String extra){
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.extra = extra;
    }


    /**
     * Gson names the keys after the fields, so the output has eventName, eventValue and extra, and
     * by Gson's default a null field is left out. Calling this changes the object, because the
     * flattened strings replace the original field values.
     */
    public String toJson() {
        String android_version = Build.VERSION.RELEASE;
        String vendor = Build.MANUFACTURER + "_" + Build.MODEL;
        NetUtils.NetType netType = NetUtils.getNetType();
        String netName = netType.name();
        if (eventName != null && eventName.length() > 0) {
            this.eventName = this.eventName.replace("\n", " ");
        }

        if (eventValue != null && eventValue.length() >0) {
            this.eventValue = this.eventValue.replace("\n", " ");
        }

        if (extra != null && extra.length() > 0) {
            this.extra = this.extra.replace("\n", " ");
        }
        Gson gson = new Gson();
        return gson.toJson(this);

    }



}
