/*
 * Holds a reply made of a String sMsg under tag 0 and an int iOp under tag 1, and reads and writes
 * it in the JCE tagged format. readFrom and writeTo must use matching tag numbers. equals,
 * hashCode and display all cover both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostFavorRsp extends JceStruct implements Cloneable {

    public PostFavorRsp() {
    	// sMsg defaults to the empty string rather than null, so writeTo emits tag 0 unless a
    	// caller sets it to null.
    	this.sMsg = "";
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
        // Requires the exact class; a subclass instance is never equal.
        if (PostFavorRsp.class == c) {
            PostFavorRsp obj = (PostFavorRsp) o;

            if (!JceUtil.equals(sMsg, obj.sMsg)) {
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
                JceUtil.hashCode(sMsg),
                JceUtil.hashCode(iOp),
        });
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(sMsg, "sMsg");
        _ds.display(iOp, "iOp");
    }

    public void readFrom(JceInputStream _is) {
        // Both tags are optional here. iOp passes its current value, which stays in place when tag
        // 1 is missing.
        this.sMsg = _is.readString(0, false);
        this.iOp = _is.read(this.iOp, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null sMsg leaves tag 0 out, while iOp is always written; new PostFavorRsp(null, 2)
        // therefore writes only tag 1.
        if (null != this.sMsg) {
            _os.write(sMsg, 0);
        }
        _os.write(this.iOp, 1);
    }

    public String className() {
        return "VZM.PostFavorRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PostFavorRsp";
    }

    public String sMsg;
    public int iOp;

    public PostFavorRsp(String sMsg, int iOp) {
        this.sMsg = sMsg;
        this.iOp = iOp;
    }
}
