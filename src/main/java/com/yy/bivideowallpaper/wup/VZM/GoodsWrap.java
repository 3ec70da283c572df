/*
 * Jce struct of five int fields on tags 0 to 4 and a description on tag 5, all optional on read.
 * Every method lists the fields in the same tag order. Only the string is ever left out of the
 * stream, and only when it is null.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Price and purchase state attached to a moment or material. iPurchased above zero means the
 * current user has bought it.
 */
public class GoodsWrap extends JceStruct implements Cloneable {

    /**
     * 价格，单位：分
     */
    public int iPrice = 0;
    /**
     * 折扣，百分比
     */
    public int iDiscount = 0;
    /**
     * 是否已购买
     */
    public int iPurchased = 0;
    /**
     * 会员专享标识
     */
    public int iHonor = 0;
    /**
     * 会员价，单位：分
     */
    public int iHonorPrice = 0;
    /**
     * 描述
     */
    public String sDesc = "";

    public GoodsWrap() {
    }

    /**
     * Arguments follow tag order: price, discount, purchased flag, iHonor, iHonorPrice,
     * description.
     */
    public GoodsWrap(int iPrice, int iDiscount, int iPurchased, int iHonor, int iHonorPrice, String sDesc) {
        this.iPrice = iPrice;
        this.iDiscount = iDiscount;
        this.iPurchased = iPurchased;
        this.iHonor = iHonor;
        this.iHonorPrice = iHonorPrice;
        this.sDesc = sDesc;
    }

    /**
     * Gives a copy of the numbers plus the same immutable description string, or null if the
     * superclass clone throws.
     */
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
        _ds.display(this.iPrice, "iPrice");
        _ds.display(this.iDiscount, "iDiscount");
        _ds.display(this.iPurchased, "iPurchased");
        _ds.display(this.iHonor, "iHonor");
        _ds.display(this.iHonorPrice, "iHonorPrice");
        _ds.display(this.sDesc, "sDesc");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (GoodsWrap.class != o.getClass()) {
            return false;
        } else {
            GoodsWrap t = (GoodsWrap) o;
            // Every field takes part, so a change in the purchase state alone makes two wraps
            // unequal.
            return JceUtil.equals(this.iPrice, t.iPrice)
                    && JceUtil.equals(this.iDiscount, t.iDiscount)
                    && JceUtil.equals(this.iPurchased, t.iPurchased)
                    && JceUtil.equals(this.iHonor, t.iHonor)
                    && JceUtil.equals(this.iHonorPrice, t.iHonorPrice)
                    && JceUtil.equals(this.sDesc, t.sDesc);
        }
    }

    public int hashCode() {
        // Arrays.hashCode over the six field hashes in tag order keeps the hash in step with
        // equals.
        int[] _hs = new int[]{JceUtil.hashCode(this.iPrice), JceUtil.hashCode(this.iDiscount), JceUtil.hashCode(this.iPurchased), JceUtil.hashCode(this.iHonor), JceUtil.hashCode(this.iHonorPrice), JceUtil.hashCode(this.sDesc)};
        return Arrays.hashCode(_hs);
    }

    public void readFrom(JceInputStream _is) {
        // The current values serve as fallbacks for absent tags, so reading into a fresh object
        // leaves missing numbers at 0.
        this.iPrice = _is.read(this.iPrice, 0, false);
        this.iDiscount = _is.read(this.iDiscount, 1, false);
        this.iPurchased = _is.read(this.iPurchased, 2, false);
        this.iHonor = _is.read(this.iHonor, 3, false);
        this.iHonorPrice = _is.read(this.iHonorPrice, 4, false);
        // The description is read last, from tag 5, with no fallback passed in.
        this.sDesc = _is.readString(5, false);
    }

    public void writeTo(JceOutputStream _os) {
        // The ints are written unconditionally, so an iPurchased of 0 and an iHonor of 0 still
        // appear in the stream.
        _os.write(this.iPrice, 0);
        _os.write(this.iDiscount, 1);
        _os.write(this.iPurchased, 2);
        _os.write(this.iHonor, 3);
        _os.write(this.iHonorPrice, 4);
        // Only a null description drops tag 5; an empty string is still written.
        if (null != this.sDesc) {
            _os.write(this.sDesc, 5);
        }
    }

    public String className() {
        return "VZM.GoodsWrap";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.GoodsWrap";
    }
}
