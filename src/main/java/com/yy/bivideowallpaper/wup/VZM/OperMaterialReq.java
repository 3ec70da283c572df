/*
 * Requests an operation of kind iMode on a Material object. The material is a struct at JCE tag 0
 * and the mode an int at tag 1, the reverse of OperGoodsReq's tag order. readFrom and writeTo
 * follow that same order. The static cache_tMaterial is shared by all instances and is built on
 * the first readFrom.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 资源操作
 */
public class OperMaterialReq extends JceStruct implements Cloneable {

    /**
     * Decoding template for tag 0, created lazily and reused by every instance.
     */
    static Material cache_tMaterial;

    public OperMaterialReq() {

    }

    /**
     * 操作对象
     */
    public Material tMaterial = null;
    /**
     * 操作类型
     */
    public int iMode = 0;

    /**
     * Returns null if super.clone throws CloneNotSupportedException.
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
        _ds.display(this.tMaterial, "tMaterial");
        _ds.display(this.iMode, "iMode");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (OperMaterialReq.class != o.getClass()) {
            return false;
        } else {
            OperMaterialReq t = (OperMaterialReq) o;
            return JceUtil.equals(this.tMaterial, t.tMaterial) && JceUtil.equals(this.iMode, t.iMode);
        }
    }

    public int hashCode() {
        int[] val = new int[]{JceUtil.hashCode(this.tMaterial), JceUtil.hashCode(this.iMode)};
        return Arrays.hashCode(val);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tMaterial) {
            cache_tMaterial = new Material();
        }

        this.tMaterial = (Material) _is.read(cache_tMaterial, 0, false);
        // The current iMode is the fallback if tag 1 is absent.
        this.iMode = _is.read(this.iMode, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null tMaterial omits tag 0, but tag 1 is always written.
        if (null != this.tMaterial) {
            _os.write(this.tMaterial, 0);
        }

        _os.write(this.iMode, 1);
    }

    public OperMaterialReq(Material tMaterial, int iMode) {
        this.tMaterial = tMaterial;
        this.iMode = iMode;
    }

    public String className() {
        return "VZM.OperMaterialReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.OperMaterialReq";
    }

    static {
        cache_tMaterial = null;
    }
}
