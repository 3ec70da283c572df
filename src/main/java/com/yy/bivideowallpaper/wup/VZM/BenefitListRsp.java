/*
 * Holds a response made of a message string and a list of BenefitWrap structs, with the message at
 * tag 0 and the list at tag 1. It moves both in and out of the JCE tagged format. readFrom lazily
 * builds a static one-element prototype list so the stream knows to decode BenefitWrap elements.
 * writeTo skips either field when it is null.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class BenefitListRsp extends JceStruct implements Cloneable {
    /**
     * This prototype list holds one default BenefitWrap, describes the element type of tag 1, and
     * is shared across all instances.
     */
    static ArrayList<BenefitWrap> cache_vWraps;
    public String sMsg = "";
    public ArrayList<BenefitWrap> vWraps = null;

    public BenefitListRsp() {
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
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.vWraps, "vWraps");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (BenefitListRsp.class != o.getClass()) {
            return false;
        } else {
            BenefitListRsp t = (BenefitListRsp) o;
            // Two objects are equal only when both the message and the whole list match under
            // JceUtil.equals, with the message checked first.
            return !JceUtil.equals(this.sMsg, t.sMsg) ? false : (!JceUtil.equals(this.vWraps, t.vWraps) ? false : true);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vWraps)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        // The prototype is built only once, and its lone BenefitWrap element fixes the element
        // type that the stream decodes for tag 1.
        if (cache_vWraps == null) {
            cache_vWraps = new ArrayList();
            BenefitWrap wrap = new BenefitWrap();
            cache_vWraps.add(wrap);
        }

        this.vWraps = (ArrayList) _is.read(cache_vWraps, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

        // A null list omits tag 1, while a non-null list, even an empty one, is handed to the
        // stream.
        if (null != this.vWraps) {
            _os.write(this.vWraps, 1);
        }

    }

    public BenefitListRsp(String sMsg, ArrayList<BenefitWrap> vWraps) {
        this.sMsg = sMsg;
        this.vWraps = vWraps;
    }

    public String className() {
        return "VZM.BenefitListRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.BenefitListRsp";
    }
}
