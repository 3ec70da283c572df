/*
 * Asks for a page of hosted pets for one user, starting from a given position, encoded as JCE tags
 * 0 and 1. writeTo skips the user id when it is null, and readFrom decodes it against a shared
 * static UserId that only serves as a type template.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PetListReq extends JceStruct implements Cloneable {
    /**
     * 用户Id
     */
    public UserId tId;
    /**
     * 起始位置
     */
    public long lBeginId;

    /**
     * tId starts null, so a default request writes only tag 1.
     */
    public PetListReq() {
        this.tId = null;

        this.lBeginId = 0L;
    }
    public PetListReq(UserId tId, long lBeginId) {
        this.tId = tId;
        this.lBeginId = lBeginId;
    }

    public String className() {
        return "VZM.PetListReq";
    }


    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PetListReq";
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        // lBeginId is written even when it is 0.
        _os.write(this.lBeginId, 1);
    }
    /**
     * Built lazily on the first read and shared by every instance; it tells the stream which
     * struct type tag 0 holds, and the decoded value is what lands in tId.
     */
    static UserId cache_tId;
    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lBeginId = (long) _is.read(this.lBeginId, 1, false);
    }

    
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lBeginId, "lBeginId");
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (null == _o) return false;
        if (PetListReq.class != _o.getClass()) return false;

        PetListReq t = (PetListReq) _o;
        // Requests are equal only when both the user ids and the start positions match.
        return JceUtil.equals(this.tId, t.tId)
                && JceUtil.equals(this.lBeginId, t.lBeginId);
    }


    @Override
    public int hashCode() {
        int[] hashCodes = {JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lBeginId)};
        return Arrays.hashCode(hashCodes);
    }
    @Override
    public Object clone() {
        try {
           // The copy is shallow, so the clone and the original share one UserId object.
           return super.clone();
        } catch (CloneNotSupportedException e) {}
        return  null;
    }
}
