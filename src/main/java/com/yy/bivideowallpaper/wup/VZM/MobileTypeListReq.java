/*
 * Request message pairing a UserId at tag 0 with an int, iType, at tag 1. writeTo and readFrom use
 * the same tags in the same order, and equals and hashCode cover both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MobileTypeListReq extends JceStruct implements Cloneable {
    /**
     * Static prototype handed to the stream as the expected type for tag 0. It is built on the
     * first readFrom and then reused by every instance.
     */
    static UserId cacheTId;
    public UserId tId = null;
    public int iType = 0;

    public MobileTypeListReq() {
    }

    public MobileTypeListReq(UserId tId, int iType) {
        this.tId = tId;
        this.iType = iType;
    }

    public String className() {
        return "VZM.MobileTypeListReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MobileTypeListReq";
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
        _ds.display(this.iType, "iType");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                if(MobileTypeListReq.class == _cl) {
                    MobileTypeListReq _o = (MobileTypeListReq)o;
                    return JceUtil.equals(this.tId, _o.tId) && JceUtil.equals(this.iType, _o.iType);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        // With field hashes a and b this yields 31*(31+a)+b, so equal tId and iType values give
        // equal hashes, as equals requires.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iType)});
    }

    public void readFrom(JceInputStream _is) {
        if(cacheTId == null) {
            cacheTId = new UserId();
        }

        this.tId = (UserId)_is.read(cacheTId, 0, false);
        // A missing tag 1 returns the current iType, which leaves 0 on a fresh instance.
        this.iType = _is.read(this.iType, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        if(null != this.tId) {
            _os.write(this.tId, 0);
        }

        // iType is always written, even when it is 0.
        _os.write(this.iType, 1);
    }
}
