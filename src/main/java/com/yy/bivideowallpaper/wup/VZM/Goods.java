/*
 * Jce message for one goods entry, with five fields on tags 0 to 4 in declaration order. readFrom,
 * writeTo, display, equals and hashCode each walk the same five fields in that order, so adding a
 * field means extending all of them with the next free tag. It is the element type of
 * GoodsListRsp's list.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A goods item offered for sale: id, goods type, description and price. Prices are in fen
 * (hundredths of a yuan) and iDiscount is a percentage, so 85 means 15% off.
 */
public class Goods extends JceStruct implements Cloneable {

    /**
     * 商品ID
     */
    public long lGoodsId = 0;
    /**
     * 商品类型
     */
    public int iGoodsType = 0;
    /**
     * 商品描述
     */
    public String sDesc = "";
    /**
     * 价格，单位：分
     */
    public int iPrice = 0;
    /**
     * 折扣，百分比
     */
    public int iDiscount = 0;

    public Goods() {
    }

    public Goods(long lGoodsId, int iGoodsType, String sDesc, int iPrice, int iDiscount) {
        this.lGoodsId = lGoodsId;
        this.iGoodsType = iGoodsType;
        this.sDesc = sDesc;
        this.iPrice = iPrice;
        this.iDiscount = iDiscount;
    }

    /**
     * Copies through the superclass clone and returns null if that throws; sDesc is a String, so
     * sharing it between copies cannot carry changes across.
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
        _ds.display(this.lGoodsId, "lGoodsId");
        _ds.display(this.iGoodsType, "iGoodsType");
        _ds.display(this.sDesc, "sDesc");
        _ds.display(this.iPrice, "iPrice");
        _ds.display(this.iDiscount, "iDiscount");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (Goods.class != o.getClass()) {
            return false;
        } else {
            Goods t = (Goods) o;
            // All five fields must match, so two goods with the same id but a different price are
            // not equal.
            return JceUtil.equals(this.lGoodsId, t.lGoodsId)
                    && JceUtil.equals(this.iGoodsType, t.iGoodsType)
                    && JceUtil.equals(this.sDesc, t.sDesc)
                    && JceUtil.equals(this.iPrice, t.iPrice)
                    && JceUtil.equals(this.iDiscount, t.iDiscount);
        }
    }

    public int hashCode() {
        // Each field's hash goes into an array so Arrays.hashCode mixes them in order, keeping the
        // hash in step with equals.
        int[] _hs = new int[]{JceUtil.hashCode(this.lGoodsId), JceUtil.hashCode(this.iGoodsType), JceUtil.hashCode(this.sDesc), JceUtil.hashCode(this.iPrice), JceUtil.hashCode(this.iDiscount)};
        return Arrays.hashCode(_hs);
    }

    public void readFrom(JceInputStream _is) {
        // Every tag is read as optional, so a shorter message decodes with the missing numeric
        // fields left at their current values.
        this.lGoodsId = _is.read(this.lGoodsId, 0, false);
        this.iGoodsType = _is.read(this.iGoodsType, 1, false);
        // Unlike the numbers, the string read takes no fallback value, so sDesc comes only from
        // the stream.
        this.sDesc = _is.readString(2, false);
        this.iPrice = _is.read(this.iPrice, 3, false);
        this.iDiscount = _is.read(this.iDiscount, 4, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.lGoodsId, 0);
        _os.write(this.iGoodsType, 1);
        // A null description is left out of the stream entirely rather than written as empty.
        if (null != this.sDesc) {
            _os.write(this.sDesc, 2);
        }
        _os.write(this.iPrice, 3);
        _os.write(this.iDiscount, 4);
    }

    public String className() {
        return "VZM.Goods";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.Goods";
    }
}
