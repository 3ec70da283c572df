/*
 * Jce request with a UserId at tag 0, an int iLogin at tag 1 and a string sID at tag 2. The nested
 * UserId is decoded through a lazily created static template. writeTo drops tag 0 or tag 2 when
 * that field is null, and it always writes tag 1.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Login request: who (tId), how (iLogin, a LoginType value) and, for types 2 and 3, the
 * third-party id sID.
 */
public class LoginReq extends JceStruct implements Cloneable {

    /**
     * Template for decoding tag 0, created by the first readFrom and shared by every LoginReq.
     */
    static UserId cache_tId;

    /**
     * 用户信息
     */
    public UserId tId = null;
    /**
     * 登录类型
     */
    public int iLogin = 0;
    /**
     * 第三方ID
     */
    public String sID = "";

    public LoginReq() {
    }

    /**
     * Arguments follow tag order; a null sID only makes writeTo skip tag 2.
     */
    public LoginReq(UserId tId, int iLogin, String sID) {
        this.tId = tId;
        this.iLogin = iLogin;
        this.sID = sID;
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
        _ds.display(this.tId, "tId");
        _ds.display(this.iLogin, "iLogin");
        _ds.display(this.sID, "sID");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (LoginReq.class != o.getClass()) {
            return false;
        } else {
            LoginReq t = (LoginReq) o;
            // All three fields must match, so the same user logging in two ways gives unequal
            // requests.
            return JceUtil.equals(this.tId, t.tId)
                    && JceUtil.equals(this.iLogin, t.iLogin)
                    && JceUtil.equals(this.sID, t.sID);
        }
    }

    public int hashCode() {
        int[] _hs = new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iLogin), JceUtil.hashCode(this.sID)};
        return Arrays.hashCode(_hs);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // All three tags are optional on read, so a message holding only iLogin still decodes.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iLogin = _is.read(this.iLogin, 1, false);
        // The string read passes no fallback, unlike iLogin, which keeps its current value when
        // tag 1 is absent.
        this.sID = _is.readString(2, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        // iLogin is always sent, 0 included.
        _os.write(this.iLogin, 1);
        if (null != this.sID) {
            _os.write(this.sID, 2);
        }
    }

    public String className() {
        return "VZM.LoginReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.LoginReq";
    }
}
