package com.ixtebex.lang.wup;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;

import java.util.Map;

/**
 * The object WupMaster hands to a request's buildRequest; it turns what was filled in into the
 * UniPacket that is sent.
 */
public class WupRequestPacket extends RequestInfo {

    WupRequestPacket() {
    }

    /**
     * functionName when set, else funcName.
     */
    public String getFunctionName() {
        return !TextUtils.isEmpty(functionName) ? functionName : funcName;
    }

    /**
     * cacheKey when set, else tag; null when neither is.
     */
    public String getCacheKey() {
        return !TextUtils.isEmpty(cacheKey) ? cacheKey : (TextUtils.isEmpty(tag) ? null : tag);
    }

    /**
     * Encodes servant, function, request id and values into a UniPacket.
     */
    UniPacket toUniPacket(int requestId) {
        if (TextUtils.isEmpty(servantName) || TextUtils.isEmpty(getFunctionName())) {
            throw new IllegalStateException("request without servant or function name: "
                    + servantName + "." + getFunctionName());
        }
        UniPacket packet = new UniPacket();
        packet.setEncodeName("UTF-8");
        packet.setRequestId(requestId);
        packet.setServantName(servantName);
        packet.setFuncName(getFunctionName());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            packet.put(entry.getKey(), entry.getValue());
        }
        return packet;
    }
}
