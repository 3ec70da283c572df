/*
 * Jce response carrying a list of Goods at tag 0. readFrom decodes it against a shared one-element
 * template list, and writeTo writes the list only when it exists. equals, hashCode and display all
 * go through the same vGoods field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The goods list. A null vGoods leaves tag 0 out.
 */
public class GoodsListRsp extends JceStruct implements Cloneable {

    /**
     * Created on the first read and shared by all instances; it serves as the type template for
     * the tag 0 read.
     */
    static ArrayList<Goods> cache_vGoods;

    /**
     * 商品列表
     */
    public ArrayList<Goods> vGoods = null;

    public GoodsListRsp() {
    }

    public GoodsListRsp(ArrayList<Goods> vGoods) {
        this.vGoods = vGoods;
    }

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
        _ds.display(this.vGoods, "vGoods");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (GoodsListRsp.class != o.getClass()) {
            return false;
        } else {
            GoodsListRsp t = (GoodsListRsp) o;
            return JceUtil.equals(this.vGoods, t.vGoods);
        }
    }

    public int hashCode() {
        int[] _hs = new int[]{JceUtil.hashCode(this.vGoods)};
        return Arrays.hashCode(_hs);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_vGoods) {
            cache_vGoods = new ArrayList<>();
            // One default element fixes the element type for the list read.
            cache_vGoods.add(new Goods());
        }
        // The cast is unchecked; the element type comes only from the template's Goods entry. With
        // false, a missing tag 0 is allowed.
        this.vGoods = (ArrayList<Goods>) _is.read(cache_vGoods, 0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // Only a null list is skipped; an empty list is non-null and still goes to tag 0.
        if (null != this.vGoods) {
            _os.write(this.vGoods, 0);
        }
    }

    public String className() {
        return "VZM.GoodsListRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.GoodsListRsp";
    }
}
