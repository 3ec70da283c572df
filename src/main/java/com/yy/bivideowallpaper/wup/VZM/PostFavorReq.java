/*
 * Holds a UserId, a long lMomId and an int iOp and converts them to and from the JCE tagged binary
 * format. writeTo puts the fields under tags 0, 1 and 2, and readFrom reads the same tags back, so
 * the two must be changed together if a field is added or renumbered. readFrom decodes the nested
 * UserId through the static cache_tId template. That template is built on the first read and then
 * shared by every instance. equals, hashCode and display cover the same three fields in the same
 * order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostFavorReq extends JceStruct implements Cloneable {

    /**
     * tId starts null, so writeTo leaves tag 0 out until a UserId is assigned.
     */
    public PostFavorReq() {
    	this.tId = null;
    	this.lMomId = 0;
    	this.iOp = 0;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o) {
            return false;
        }

        Class c;

        c = o.getClass();
        // Only the exact class matches, so an instance of a subclass never compares equal.
        if (PostFavorReq.class == c) {
            PostFavorReq obj = (PostFavorReq) o;

            if (!JceUtil.equals(tId, obj.tId)) {
                return false;
            }
            if (!JceUtil.equals(lMomId, obj.lMomId)) {
                return false;
            }
            if (!JceUtil.equals(iOp, obj.iOp)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(lMomId),
                JceUtil.hashCode(iOp),
        });
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
        _ds.display(iOp, "iOp");
    }

    public void readFrom(JceInputStream _is) {
        // The template is created lazily, once per class, and only tells the stream which struct
        // type to decode for tag 0.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The false argument marks each tag as optional. For the primitives, the current field
        // value is passed in as the value kept when the tag is absent.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lMomId = _is.read(this.lMomId, 1, false);
        this.iOp = _is.read(this.iOp, 2, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null tId is skipped entirely; for example, new PostFavorReq(null, 5, 1) writes only
        // tag 1 with value 5 and tag 2 with value 1.
        if (null != this.tId) {
            _os.write(tId, 0);
        }
        _os.write(this.lMomId, 1);
        _os.write(this.iOp, 2);
    }

    public String className() {
        return "VZM.PostFavorReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PostFavorReq";
    }

    public UserId tId;
    public long lMomId;
    public int iOp;

    public PostFavorReq(UserId tId, long lMomId, int iOp) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.iOp = iOp;
    }

    /**
     * Static, so every instance shares this one decoding template.
     */
    static UserId cache_tId;

}
