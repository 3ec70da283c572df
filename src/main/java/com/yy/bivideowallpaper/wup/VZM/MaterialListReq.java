/*
 * Request message pairing a UserId at tag 0 with a long, lBeginId, at tag 1. Both readFrom and
 * writeTo visit the tags in ascending order, and equals and hashCode cover both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MaterialListReq extends JceStruct implements Cloneable {
    /**
     * Static prototype of the UserId type, passed to the stream when decoding tag 0. It is built
     * once on the first read and shared across instances.
     */
    static UserId cacheTId;
    public UserId tId = null;
    public long lBeginId = 0L;

    public MaterialListReq() {
    }

    public MaterialListReq(UserId tId, long lBeginId) {
        this.tId = tId;
        this.lBeginId = lBeginId;
    }

    public String className() {
        return "VZM.MaterialListReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MaterialListReq";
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
        _ds.display(this.lBeginId, "lBeginId");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                if(MaterialListReq.class == _cl) {
                    MaterialListReq _o = (MaterialListReq)o;
                    return JceUtil.equals(this.tId, _o.tId) && JceUtil.equals(this.lBeginId, _o.lBeginId);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        // Each field hash goes into Arrays.hashCode, so for field hashes a and b the result is
        // 31*(31+a)+b.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lBeginId)});
    }

    public void readFrom(JceInputStream _is) {
        if(cacheTId == null) {
            cacheTId = new UserId();
        }

        this.tId = (UserId)_is.read(cacheTId, 0, false);
        // If tag 1 is missing, the current lBeginId comes back unchanged, which is 0 for a fresh
        // instance.
        this.lBeginId = _is.read(this.lBeginId, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        if(null != this.tId) {
            _os.write(this.tId, 0);
        }

        // lBeginId is written even when it is zero, while a null tId is skipped.
        _os.write(this.lBeginId, 1);
    }
}
