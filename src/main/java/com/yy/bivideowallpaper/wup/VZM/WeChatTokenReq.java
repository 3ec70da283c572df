/*
 * A JCE struct that holds a UserId and a code string, serialized under tags 0 and 1. When decoding
 * tId, readFrom passes a shared static UserId to the stream as the template. equals, hashCode and
 * display cover both fields, and clone is shallow, so a copy shares the same UserId object.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class WeChatTokenReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public String sCode = "";

    public WeChatTokenReq() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sCode, "sCode");
    }

    /**
     * tId is compared through JceUtil.equals, so two requests match only if their UserId values
     * compare equal as well as their codes.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || WeChatTokenReq.class != o.getClass()) return false;
        WeChatTokenReq t = (WeChatTokenReq)o;
        return JceUtil.equals(tId, t.tId) &&
                JceUtil.equals(sCode, t.sCode);
    }

    public int hashCode() {
        int[] _code = {
                JceUtil.hashCode(tId), JceUtil.hashCode(sCode)
        };
        return Arrays.hashCode(_code);
    }
    /**
     * Shared by all instances and created lazily on the first readFrom. It is passed to _is.read
     * as the prototype that tells the stream which type to decode at tag 0, and the result is cast
     * back to UserId.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is) {
        if(cache_tId == null)
            cache_tId = new UserId();
        this.tId = (UserId)_is.read(cache_tId, 0, false);
        this.sCode = _is.readString(1, false);
    }

    /**
     * Each field is left out when it is null, and the optional reads in readFrom accept a missing
     * tag.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        if (this.sCode != null) {
            _os.write(this.sCode, 1);
        }
    }
    public WeChatTokenReq(UserId tId, String sCode) {
        this.tId = tId;
        this.sCode = sCode;
    }

    public String className() {
        return "VZM.WeChatTokenReq";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.WeChatTokenReq";
    }

}
