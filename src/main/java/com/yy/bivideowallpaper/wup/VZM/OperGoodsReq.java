/*
 * Requests an operation of kind iMode on a Goods object, serialized as an int at JCE tag 0 and a
 * struct at tag 1. readFrom decodes the mode first and then the goods, matching the order and tags
 * in writeTo. The static cache_tGoods is shared by all instances and is created on the first
 * readFrom.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class OperGoodsReq extends JceStruct implements Cloneable {

    /**
     * Static decoding template for tag 1, shared across instances.
     */
    static Goods cache_tGoods;

    public OperGoodsReq() {

    }

    /**
     * 操作类型
     */
    public int iMode = 0;
    /**
     * 操作对象
     */
    public Goods tGoods = null;

    /**
     * Returns null when super.clone throws CloneNotSupportedException.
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
        _ds.display(this.iMode, "iMode");
        _ds.display(this.tGoods, "tGoods");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (OperGoodsReq.class != o.getClass()) {
            return false;
        } else {
            OperGoodsReq t = (OperGoodsReq) o;
            return JceUtil.equals(this.iMode, t.iMode) && JceUtil.equals(this.tGoods, t.tGoods);
        }
    }

    public int hashCode() {
        int[] val = new int[]{JceUtil.hashCode(this.iMode), JceUtil.hashCode(this.tGoods)};
        return Arrays.hashCode(val);
    }

    public void readFrom(JceInputStream _is) {
        // The current iMode is the fallback if tag 0 is missing.
        this.iMode = _is.read(this.iMode, 0, false);
        if (null == cache_tGoods) {
            cache_tGoods = new Goods();
        }

        this.tGoods = (Goods) _is.read(cache_tGoods, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.iMode, 0);
        // A null tGoods omits tag 1, so the encoded form then carries only the mode.
        if (null != this.tGoods) {
            _os.write(this.tGoods, 1);
        }
    }

    public OperGoodsReq(int iMode, Goods tGoods) {
        this.iMode = iMode;
        this.tGoods = tGoods;
    }

    public String className() {
        return "VZM.OperGoodsReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.OperGoodsReq";
    }

    static {
        cache_tGoods = null;
    }
}
