/*
 * Carries a request to remove a comment as a JCE struct, and converts it to and from the tagged
 * wire form. writeTo puts the user id under tag 0 and the moment, comment and parent comment ids
 * under tags 1 to 3. readFrom reads those same tags back, and every tag is optional. equals,
 * hashCode and display each walk the four fields in that same tag order, so a new field needs
 * adding to all of them with a fresh tag.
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
 * 删除评论
 */
public class RemoveCommentReq extends JceStruct implements Cloneable {

    /**
     * 请求人
     */
    public UserId tId = null;

    /**
     * moment id
     */
    public long lMomId = 0;

    /**
     * 评论id
     */
    public long lComId = 0;

    /**
     * Travels as tag 3 beside the other ids and stays 0 unless a caller sets it.
     */
    public long lParentComId = 0;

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
        _ds.display(this.lComId, "lComId");
        _ds.display(this.lParentComId, "lParentComId");
    }

    /**
     * Only an object of exactly this class can match, so a subclass instance is never equal. The
     * fields are checked in tag order, and the first mismatch returns false.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o || RemoveCommentReq.class != o.getClass()) {
            return false;
        } else {
            RemoveCommentReq t = (RemoveCommentReq) o;
            return !JceUtil.equals(this.tId, t.tId) ? false :
                    (!JceUtil.equals(this.lMomId, t.lMomId) ? false :
                            (!JceUtil.equals(this.lComId, t.lComId) ? false :
                                    JceUtil.equals(this.lParentComId, t.lParentComId)));
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId),
                JceUtil.hashCode(this.lComId), JceUtil.hashCode(this.lParentComId)});
    }

    /**
     * A null tId leaves tag 0 out altogether, while the three longs are always written, even when
     * they are 0. For example, a request with only lComId set still carries tags 1, 2 and 3.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

        _os.write(this.lMomId, 1);
        _os.write(this.lComId, 2);
        _os.write(this.lParentComId, 3);
    }

    /**
     * Shared by all instances, created on the first readFrom call of any of them, then handed to
     * the stream as the template for decoding tag 0.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }

        tId =  (UserId) _is.read(cache_tId, 0, false);
        lMomId = _is.read(lMomId, 1, false);
        lComId = _is.read(lComId, 2, false);
        lParentComId = _is.read(lParentComId, 3, false);
    }

    public RemoveCommentReq(UserId tId, long lMomId, long lComId, long lParentComId) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.lComId = lComId;
        this.lParentComId = lParentComId;
    }

    public RemoveCommentReq() {
    }

    public String className() {
        return "VZM.RemoveCommentReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.RemoveCommentReq";
    }
}
