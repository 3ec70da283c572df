/*
 * Three numeric fields, iBenefit, iGoodsType and lGoodsId, are carried as a JCE struct. writeTo
 * puts them on the stream under tags 0, 1 and 2, and readFrom takes them back from the same tags,
 * so the two methods must keep their tag numbers in step. equals and hashCode cover the same three
 * fields, and display prints each one by name at the given indent level.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class BenefitWrap extends JceStruct implements Cloneable {

    public int iBenefit;

    public int iGoodsType;

    public long lGoodsId;

    public BenefitWrap() {
        this.iBenefit = 0;
        this.iGoodsType = 0;
        this.lGoodsId = 0L;
    }

    /**
     * All three fields are primitives, so each one is always written and no tag is ever left out.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iBenefit, 0);
        jceOutputStream.write(this.iGoodsType, 1);
        jceOutputStream.write(this.lGoodsId, 2);
    }

    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.iBenefit, "iBenefit");
        jceDisplayer.display(this.iGoodsType, "iGoodsType");
        jceDisplayer.display(this.lGoodsId, "lGoodsId");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Requires the exact class, so an instance of a subclass never equals a BenefitWrap.
        if (BenefitWrap.class != object.getClass()) {
            return false;
        }
        BenefitWrap benefitWrap = (BenefitWrap) object;
        if (!JceUtil.equals(this.iBenefit, benefitWrap.iBenefit)) {
            return false;
        }
        if (!JceUtil.equals(this.iGoodsType, benefitWrap.iGoodsType)) {
            return false;
        }
        if (!JceUtil.equals(this.lGoodsId, benefitWrap.lGoodsId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Built from the same three fields that equals compares, so equal objects give equal
        // hashes.
        int[] hashes = new int[]{JceUtil.hashCode(this.iBenefit), JceUtil.hashCode(this.iGoodsType), JceUtil.hashCode(this.lGoodsId)};
        return Arrays.hashCode(hashes);
    }

    public Object clone() {
        Object object = null;
        // A CloneNotSupportedException is swallowed, in which case null is returned.
        try {
            object = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
        }
        return object;
    }

    public String className() {
        return "VZM.BenefitWrap";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.BenefitWrap";
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Each read passes the field's current value along with its tag, and false marks the tag
        // as not required.
        this.iBenefit = jceInputStream.read(this.iBenefit, 0, false);
        this.iGoodsType = jceInputStream.read(this.iGoodsType, 1, false);
        this.lGoodsId = jceInputStream.read(this.lGoodsId, 2, false);
    }

    public BenefitWrap(int iBenefit, int iGoodsType, long lGoodsId) {
        this.iBenefit = 0;
        this.iGoodsType = 0;
        this.lGoodsId = 0L;
        this.iBenefit = iBenefit;
        this.iGoodsType = iGoodsType;
        this.lGoodsId = lGoodsId;
    }
}
