/*
 * Response message holding one string, sMsg, at tag 0, with value equality and hashing over that
 * string and tag-based read and write that mirror each other.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LogoutRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public LogoutRsp() {
    }

    public LogoutRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.LogoutRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.LogoutRsp";
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                if(LogoutRsp.class == _cl) {
                    LogoutRsp _o = (LogoutRsp)o;
                    return JceUtil.equals(this.sMsg, _o.sMsg);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        // Arrays.hashCode of a one-element array gives 31 + h, where h is the string's hash, so
        // two responses with equal sMsg hash the same, as equals requires.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as optional, so a stream lacking it does not throw here.
        this.sMsg = _is.readString(0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null sMsg writes nothing.
        if(null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

    }
}
