/*
 * Pairs a Material at tag 0 with a GoodsWrap at tag 1, both optional on the wire. readFrom decodes
 * them in tag order, each through a lazily built static prototype, and writeTo leaves out
 * whichever one is null. Equality and hashing combine the equality and hashes of the two nested
 * structs.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MaterialWrap extends JceStruct implements Cloneable {
    /**
     * Static prototypes shared by all instances and passed to the stream as the expected types for
     * tags 0 and 1; each is created only on the first readFrom.
     */
    static Material cacheTMaterial;
    static GoodsWrap cacheTGoodsWrap;
    public Material tMaterial = null;
    public GoodsWrap tGoodsWrap = null;

    public MaterialWrap() {
    }

    public MaterialWrap(Material tMaterial, GoodsWrap tGoodsWrap) {
        this.tMaterial = tMaterial;
        this.tGoodsWrap = tGoodsWrap;
    }

    public String className() {
        return "VZM.MaterialWrap";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MaterialWrap";
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tMaterial, "tMaterial");
        _ds.display(this.tGoodsWrap, "tGoodsWrap");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                if(MaterialWrap.class == _cl) {
                    MaterialWrap _o = (MaterialWrap)o;
                    return JceUtil.equals(this.tMaterial, _o.tMaterial) && JceUtil.equals(this.tGoodsWrap, _o.tGoodsWrap);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tMaterial), JceUtil.hashCode(this.tGoodsWrap)});
    }

    public void readFrom(JceInputStream _is) {
        if(cacheTMaterial == null) {
            cacheTMaterial = new Material();
        }

        // Tags are read in the same ascending order in which writeTo writes them.
        this.tMaterial = (Material)_is.read(cacheTMaterial, 0, false);
        if(cacheTGoodsWrap == null) {
            cacheTGoodsWrap = new GoodsWrap();
        }

        this.tGoodsWrap = (GoodsWrap)_is.read(cacheTGoodsWrap, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        if(null != this.tMaterial) {
            _os.write(this.tMaterial, 0);
        }

        // A null tGoodsWrap is skipped, so a wrap holding only a Material writes just tag 0.
        if(null != this.tGoodsWrap) {
            _os.write(this.tGoodsWrap, 1);
        }

    }
}
