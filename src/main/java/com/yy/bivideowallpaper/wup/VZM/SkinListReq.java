/*
 * Pairs a UserId with a long, lBeginId, as a JCE struct under tags 0 and 1. writeTo and readFrom
 * use the same tag numbers, and equals, hashCode and display go through both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

// 拉取皮肤列表
public class SkinListReq extends JceStruct implements Cloneable{
    public UserId tId = null;
    public long lBeginId = 0;

    public SkinListReq() {
    }

    public SkinListReq(UserId tId, long lBeginId) {
        this.tId = tId;
        this.lBeginId = lBeginId;
    }

    public String className() {
        return "VZM.SkinListReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.SkinListReq";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // tId is written only when set, while lBeginId is always written, even at its default of
        // 0.
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(lBeginId, 1);
    }

    /**
     * Static decoding template for tag 0, created on the first readFrom call and reused by every
     * instance.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId)_is.read(cache_tId, 0, false);
        // Optional read: if tag 1 is missing, the value lBeginId already holds is passed back and
        // kept.
        lBeginId = _is.read(lBeginId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lBeginId, "lBeginId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses a getClass() comparison rather than instanceof, so equality holds only between two
        // SkinListReq objects.
        if (null == o || SkinListReq.class != o.getClass()) {
            return false;
        }

        SkinListReq t = (SkinListReq) o;
        return (
                JceUtil.equals(this.tId, t.tId) &&
                JceUtil.equals(this.lBeginId, t.lBeginId));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lBeginId) });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {}
        return o;
    }
}
