/*
 * Response message carrying a status string at tag 0, a list of MaterialWrap entries at tag 1 and
 * a long, lNextBeginId, at tag 2. writeTo skips a null string or list, and readFrom decodes each
 * tag as optional, so either side can omit them. Equality and hashing cover all three fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MaterialListRsp extends JceStruct implements Cloneable {
    /**
     * Holds a single MaterialWrap element so the stream can learn the element type, which the
     * ArrayList's generic parameter does not carry at runtime. It is built on the first readFrom
     * and shared by all instances.
     */
    static ArrayList<MaterialWrap> cacheVMaterial;
    public String sMsg = "";
    public ArrayList<MaterialWrap> vMaterial = null;
    public long lNextBeginId = 0L;

    public MaterialListRsp() {
    }

    public MaterialListRsp(String sMsg, ArrayList<MaterialWrap> vMaterial, long lNextBeginId) {
        this.sMsg = sMsg;
        this.vMaterial = vMaterial;
        this.lNextBeginId = lNextBeginId;
    }

    public String className() {
        return "VZM.MaterialListRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MaterialListRsp";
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
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.vMaterial, "vMaterial");
        _ds.display(this.lNextBeginId, "lNextBeginId");
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                if(MaterialListRsp.class == _cl) {
                    MaterialListRsp _o = (MaterialListRsp)o;
                    return JceUtil.equals(this.sMsg, _o.sMsg) && JceUtil.equals(this.vMaterial, _o.vMaterial) && JceUtil.equals(this.lNextBeginId, _o.lNextBeginId);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMaterial), JceUtil.hashCode(this.lNextBeginId)});
    }

    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        if(cacheVMaterial == null) {
            cacheVMaterial = new ArrayList<MaterialWrap>();
            // Without this one sample element, the cached list would be empty and would give no
            // element type to decode into.
            MaterialWrap _tmp = new MaterialWrap();
            cacheVMaterial.add(_tmp);
        }

        this.vMaterial = (ArrayList<MaterialWrap>)_is.read(cacheVMaterial, 1, false);
        this.lNextBeginId = _is.read(this.lNextBeginId, 2, false);
    }

    public void writeTo(JceOutputStream _os) {
        if(null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

        if(null != this.vMaterial) {
            _os.write(this.vMaterial, 1);
        }

        // lNextBeginId is always written, so tag 2 is present even when it is 0.
        _os.write(this.lNextBeginId, 2);
    }
}
