/*
 * Carries a request to delete one moment as a JCE struct: the requesting user under tag 0 and the
 * moment id under tag 1. writeTo and readFrom must keep these tag numbers in step with the other
 * side. equals and hashCode both use the two fields together, so two requests match only when both
 * the user and the moment agree.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * <p/>
 * 删除moment协议
 */
public class RemoveMomentReq extends JceStruct implements Cloneable {

    /**
     * 发出请求的人，也即某人的id
     */
    public UserId tId = null;

    /**
     * moment的id
     */
    public long lMomId = 0;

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
        _ds.display(this.lMomId, "lMomId");

    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o || RemoveMomentReq.class != o.getClass()) {
            return false;
        } else {
            RemoveMomentReq t = (RemoveMomentReq) o;
            return JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.lMomId, t.lMomId);
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId)});
    }

    /**
     * The user id is written only when it is set, but lMomId always goes out, so a request built
     * with the no-argument constructor still sends tag 1 with the value 0.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

        _os.write(this.lMomId, 1);
    }

    /**
     * Created once, on the first readFrom call of any instance, and reused afterwards as the
     * template for decoding the tag 0 user id.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }

        // Both tags are read as optional, and the current field value is passed in alongside the
        // tag number.
        this.tId =  (UserId) _is.read(cache_tId, 0, false);
        this.lMomId = _is.read(this.lMomId, 1, false);
    }

    public RemoveMomentReq(UserId tId, long lMomId) {
        this.tId = tId;
        this.lMomId = lMomId;
    }

    public RemoveMomentReq() {
    }

    public String className() {
        return "VZM.RemoveMomentReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.RemoveMomentReq";
    }
}
