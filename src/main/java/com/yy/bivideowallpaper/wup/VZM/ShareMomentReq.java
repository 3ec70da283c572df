/*
 * Carries a UserId, a long and an int as a JCE struct under tags 0, 1 and 2. writeTo encodes the
 * fields by tag and readFrom decodes the same tags, so the numbers in both methods must match or a
 * peer misreads the message. equals, hashCode and display cover the same three fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

// 分享动态
public class ShareMomentReq extends JceStruct implements Cloneable {
    public com.yy.bivideowallpaper.wup.VZM.UserId tId = null;
    public long lMomId = 0;
    public int iShareTo = 0;

    public ShareMomentReq() {
    }

    public ShareMomentReq(com.yy.bivideowallpaper.wup.VZM.UserId tId, long lMomId, int iShareTo) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.iShareTo = iShareTo;
    }

    public String className() {
        return "VZM.ShareMomentReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ShareMomentReq";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null tId is left off the wire, so tag 0 is then absent; the two primitives after it
        // are always written.
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(lMomId, 1);
        _os.write(iShareTo, 2);
    }

    /**
     * Decoding template for tag 0, made on the first readFrom call and shared by all instances
     * because it is static.
     */
    static com.yy.bivideowallpaper.wup.VZM.UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new com.yy.bivideowallpaper.wup.VZM.UserId();
        }
        tId = (com.yy.bivideowallpaper.wup.VZM.UserId) _is.read(cache_tId, 0, false);
        // The false flag makes each tag optional, and the current field value is passed in as the
        // fallback when the tag is missing.
        lMomId = _is.read(lMomId, 1, false);
        iShareTo = _is.read(iShareTo, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
        _ds.display(iShareTo, "iShareTo");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing exact classes means a subclass instance never equals this one.
        if (null == o || ShareMomentReq.class != o.getClass()) {
            return false;
        }

        ShareMomentReq t = (ShareMomentReq) o;
        return (JceUtil.equals(this.tId, t.tId) &&
                JceUtil.equals(this.lMomId, t.lMomId) &&
                JceUtil.equals(this.iShareTo, t.iShareTo));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal requests hash alike; keep the two
        // field lists in step.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId),
                JceUtil.hashCode(this.lMomId),
                JceUtil.hashCode(this.iShareTo)});
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
