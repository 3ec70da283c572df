/*
 * Wraps a reply made of a Moment under tag 0 and a message string under tag 1, read and written in
 * the JCE tagged format. Both fields are references, so writeTo emits nothing at all when both are
 * null. readFrom decodes the nested Moment through the static cache_tMoment template, which is
 * built on the first call and shared by every instance.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMomentRsp extends JceStruct implements Cloneable {

    /**
     * tMoment starts null and sMsg empty, so a default instance writes only tag 1.
     */
    public PostMomentRsp() {
    	this.tMoment = null;
    	this.sMsg = "";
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
        // Requires the exact class, so subclass instances are never equal.
        if (PostMomentRsp.class == c) {
            PostMomentRsp obj = (PostMomentRsp) o;

            if (!JceUtil.equals(tMoment, obj.tMoment)) {
                return false;
            }
            if (!JceUtil.equals(sMsg, obj.sMsg)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tMoment),
                JceUtil.hashCode(sMsg),
        });
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(tMoment, "tMoment");
        _ds.display(sMsg, "sMsg");
    }

    public void readFrom(JceInputStream _is) {
        // Creates the shared Moment template once; it only tells the stream which struct type to
        // decode.
        if (null == cache_tMoment) {
            cache_tMoment = new Moment();
        }
        // Both tags are optional, so a stream lacking them leaves the outcome to what the stream
        // returns for a missing field.
        this.tMoment = (Moment) _is.read(cache_tMoment, 0, false);
        this.sMsg = _is.readString(1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // Each field is written only when non-null; new PostMomentRsp(null, null) writes no tags.
        if (null != this.tMoment) {
            _os.write(tMoment, 0);
        }
        if (null != this.sMsg) {
            _os.write(sMsg, 1);
        }
    }

    public String className() {
        return "VZM.PostMomentRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PostMomentRsp";
    }

    public Moment tMoment;
    public String sMsg;

    public PostMomentRsp(Moment tMoment, String sMsg) {
        this.tMoment = tMoment;
        this.sMsg = sMsg;
    }

    /**
     * Static decoding template shared by every instance.
     */
    static Moment cache_tMoment;

}
