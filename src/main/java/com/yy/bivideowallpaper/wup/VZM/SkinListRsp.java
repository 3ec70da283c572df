/*
 * Carries a String, a list of SkinWrap structs and a long as a JCE struct under tags 0, 1 and 2.
 * Decoding the list relies on a sample SkinWrap element kept in a static template, since erasure
 * otherwise hides the element type. writeTo omits null references, so only lNextBeginId is written
 * in every case.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SkinListRsp extends JceStruct implements Cloneable{
    public String sMsg = "";
    public ArrayList<SkinWrap> vSkins = null;
    public long lNextBeginId = 0;

    public SkinListRsp() {
    }

    public SkinListRsp(String sMsg, ArrayList<SkinWrap> vSkins, long lNextBeginId) {
        this.sMsg = sMsg;
        this.vSkins = vSkins;
        this.lNextBeginId = lNextBeginId;
    }

    public String className() {
        return "VZM.SkinListRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.SkinListRsp";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        if (null != vSkins) {
            _os.write(vSkins, 1);
        }
        // Written unconditionally, so tag 2 is present even for a default instance.
        _os.write(lNextBeginId, 2);
    }

    /**
     * Shared by all instances because it is static.
     */
    static ArrayList<SkinWrap> cache_vSkins;

    @Override
    public void readFrom(JceInputStream _is) {
        sMsg = _is.readString(0, false);
        if (null == cache_vSkins) {
            cache_vSkins = new ArrayList<SkinWrap>();
            // The sample SkinWrap serves as the element template; it is added once, when the
            // shared list is first built.
            SkinWrap _item0 = new SkinWrap();
            cache_vSkins.add(_item0);
        }
        // Optional tag, so a response lacking tag 1 still decodes.
        vSkins = (ArrayList<SkinWrap>)_is.read(cache_vSkins, 1, false);
        lNextBeginId = _is.read(lNextBeginId, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(vSkins, "vSkins");
        _ds.display(lNextBeginId, "lNextBeginId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o || SkinListRsp.class != o.getClass()) {
            return false;
        }

        SkinListRsp t = (SkinListRsp) o;
        return (
                JceUtil.equals(this.sMsg, t.sMsg) &&
                JceUtil.equals(this.vSkins, t.vSkins) &&
                JceUtil.equals(this.lNextBeginId, t.lNextBeginId));
    }

    @Override
    public int hashCode() {
        // Hashes the three fields in the same order equals compares them.
        return Arrays.hashCode(new int[] { JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vSkins), JceUtil.hashCode(this.lNextBeginId) });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {}
        return o;
    }
}
