/*
 * A JCE struct of six strings and two ints that writeTo serializes and readFrom decodes, under
 * tags 0 to 7 in declaration order. The tag each field uses must match on both sides, or values
 * end up in the wrong field. display, equals and hashCode all walk the same eight fields, and
 * clone gives a shallow copy that shares the string objects.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class WeChatTokenRsp extends JceStruct implements Cloneable {
    public String sAccessToken = "";
    public int iExpires = 0;
    public String sRefreshToken = "";
    public String sOpenId = "";
    public String sScope = "";
    public String sUnionId = "";
    public int iErrCode = 0;
    public String sErrMsg = "";

    public WeChatTokenRsp() {
    }

    /**
     * If super.clone throws CloneNotSupportedException, it is swallowed and null is returned
     * instead of a copy.
     */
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
        _ds.display(sAccessToken, "sAccessToken");
        _ds.display(iExpires, "iExpires");
        _ds.display(sRefreshToken, "sRefreshToken");
        _ds.display(sOpenId, "sOpenId");
        _ds.display(sScope, "sScope");
        _ds.display(sUnionId, "sUnionId");
        _ds.display(iErrCode, "iErrCode");
        _ds.display(sErrMsg, "sErrMsg");
    }

    /**
     * Matches only another object of exactly this class whose eight fields are all equal under
     * JceUtil.equals, with the two ints included.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || WeChatTokenRsp.class != o.getClass()) return false;
        WeChatTokenRsp t = (WeChatTokenRsp)o;
        return JceUtil.equals(sAccessToken, t.sAccessToken) &&
                JceUtil.equals(iExpires, t.iExpires) &&
                JceUtil.equals(sRefreshToken, t.sRefreshToken) &&
                JceUtil.equals(sOpenId, t.sOpenId) &&
                JceUtil.equals(sScope, t.sScope) &&
                JceUtil.equals(sUnionId, t.sUnionId) &&
                JceUtil.equals(iErrCode, t.iErrCode) &&
                JceUtil.equals(sErrMsg, t.sErrMsg);
    }

    /**
     * Puts the eight per-field hashes into an array in field order and combines them with
     * Arrays.hashCode, which keeps the result consistent with equals.
     */
    public int hashCode() {
        int[] _code = {
                JceUtil.hashCode(sAccessToken), JceUtil.hashCode(iExpires), JceUtil.hashCode(sRefreshToken),
                JceUtil.hashCode(sOpenId), JceUtil.hashCode(sScope), JceUtil.hashCode(sUnionId),
                JceUtil.hashCode(iErrCode), JceUtil.hashCode(sErrMsg)
        };
        return Arrays.hashCode(_code);
    }

    /**
     * All eight tags are optional, so a stream carrying only tags 6 and 7, for example, still
     * decodes. For iExpires and iErrCode, the existing value is passed along with the tag.
     */
    public void readFrom(JceInputStream _is) {
        this.sAccessToken = _is.readString(0, false);
        this.iExpires = _is.read(this.iExpires, 1, false);
        this.sRefreshToken = _is.readString(2, false);
        this.sOpenId = _is.readString(3, false);
        this.sScope = _is.readString(4, false);
        this.sUnionId = _is.readString(5, false);
        this.iErrCode = _is.read(this.iErrCode, 6, false);
        this.sErrMsg = _is.readString(7, false);
    }

    /**
     * The ints at tags 1 and 6 are written every time, while each string is written only when it
     * is non-null. A response built with all strings null therefore serializes just the two ints.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.sAccessToken != null) {
            _os.write(this.sAccessToken, 0);
        }
        _os.write(this.iExpires, 1);
        if (this.sRefreshToken != null) {
            _os.write(this.sRefreshToken, 2);
        }
        if (this.sOpenId != null) {
            _os.write(this.sOpenId, 3);
        }
        if (this.sScope != null) {
            _os.write(this.sScope, 4);
        }
        if (this.sUnionId != null) {
            _os.write(this.sUnionId, 5);
        }
        _os.write(this.iErrCode, 6);
        if (this.sErrMsg != null) {
            _os.write(this.sErrMsg, 7);
        }
    }
    /**
     * Stores all eight values as given without checks; strings left null are skipped later by
     * writeTo.
     */
    public WeChatTokenRsp(String sAccessToken, int iExpires, String sRefreshToken, String sOpenId, String sScope, String sUnionId, int iErrCode, String sErrMsg) {
        this.sAccessToken = sAccessToken;
        this.iExpires = iExpires;
        this.sRefreshToken = sRefreshToken;
        this.sOpenId = sOpenId;
        this.sScope = sScope;
        this.sUnionId = sUnionId;
        this.iErrCode = iErrCode;
        this.sErrMsg = sErrMsg;
    }


    /**
     * Both names are fixed literals, the short VZM-qualified form and the full Java path, and they
     * must follow the class if it is moved or renamed.
     */
    public String className() {
        return "VZM.WeChatTokenRsp";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.WeChatTokenRsp";
    }


}
