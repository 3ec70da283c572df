/*
 * Wraps one UserId as a request and converts it to and from the JCE tagged format under tag 0.
 * Before the first decode, readFrom creates a static UserId prototype that tells the stream which
 * struct type to read. Every later read reuses that prototype.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class BenefitListReq extends JceStruct implements Cloneable {
    /**
     * This shared decoding prototype for tag 0 stays null until the first readFrom on any
     * instance.
     */
    static UserId cache_tId;
    public UserId tId = null;

    public BenefitListReq() {
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            // This is a shallow copy, so the clone shares the same UserId object as the original.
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
        } else if (BenefitListReq.class != o.getClass()) {
            return false;
        } else {
            BenefitListReq t = (BenefitListReq) o;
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
        // Tag 0 is omitted when tId is null rather than being written as a placeholder struct.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

    }

    public BenefitListReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VZM.BenefitListReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.BenefitListReq";
    }
}
