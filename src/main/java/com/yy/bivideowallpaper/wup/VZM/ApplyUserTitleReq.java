/*
 * Wraps a single UserId as a request and encodes it to and decodes it from the JCE tagged format
 * under tag 0. readFrom needs a UserId instance to tell the stream what type to build. So it
 * lazily creates a shared static prototype before the first read.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ApplyUserTitleReq extends JceStruct implements Cloneable {
    /**
     * This is the type prototype for decoding tag 0, created on the first readFrom and shared by
     * every instance of this class.
     */
    static UserId cache_tId;
    public UserId tId = null;

    public ApplyUserTitleReq() {
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.tId, "tId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (ApplyUserTitleReq.class != o.getClass()) {
            return false;
        } else {
            ApplyUserTitleReq t = (ApplyUserTitleReq) o;
            // The ternary reduces to the JceUtil.equals result for tId.
            return !JceUtil.equals(this.tId, t.tId) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }

        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null tId is left out entirely rather than written as an empty struct.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

    }

    public ApplyUserTitleReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VZM.ApplyUserTitleReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ApplyUserTitleReq";
    }
}
