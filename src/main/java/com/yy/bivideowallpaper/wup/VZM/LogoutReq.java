/*
 * Request message carrying one UserId under tag 0. writeTo and readFrom use the same tag, so a
 * struct written by one instance can be read back into another, and equals, hashCode and display
 * all work over that one field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LogoutReq extends JceStruct implements Cloneable {
    /**
     * Prototype of the expected type handed to the stream on read. It is created lazily on the
     * first readFrom and shared by every instance of the class.
     */
    static UserId cacheTId;
    public UserId tId = null;

    public LogoutReq() {
    }

    public LogoutReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VZM.LogoutReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.LogoutReq";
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
        _ds.display(this.tId, "tId");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                if(LogoutReq.class == _cl) {
                    LogoutReq _o = (LogoutReq)o;
                    return JceUtil.equals(this.tId, _o.tId);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId)});
    }

    public void readFrom(JceInputStream _is) {
        if(cacheTId == null) {
            cacheTId = new UserId();
        }

        this.tId = (UserId)_is.read(cacheTId, 0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null tId is left out of the output entirely; readFrom treats tag 0 as optional, so it
        // tolerates that gap.
        if(null != this.tId) {
            _os.write(this.tId, 0);
        }

    }
}
