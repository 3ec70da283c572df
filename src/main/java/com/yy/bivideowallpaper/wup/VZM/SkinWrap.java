/*
 * Holds a long and two strings as a JCE struct under tags 0, 1 and 2, and is the element type of
 * the vSkins list in SkinListRsp. It needs no static template because readFrom reads only a
 * primitive and strings, whose types the stream calls name directly.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

// 皮肤ID和资源路径
public class SkinWrap extends JceStruct implements Cloneable{
    public long lSkinId = 0;
    public String sCoverUrl = "";
    public String sOrigPicUrl = "";

    public SkinWrap() {
    }

    public SkinWrap(long lSkinId, String sCoverUrl, String sOrigPicUrl) {
        this.lSkinId = lSkinId;
        this.sCoverUrl = sCoverUrl;
        this.sOrigPicUrl = sOrigPicUrl;
    }

    public String className() {
        return "VZM.SkinWrap";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.SkinWrap";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // lSkinId always goes out under tag 0; each string is written only when it is not null.
        _os.write(lSkinId, 0);
        if (null != sCoverUrl) {
            _os.write(sCoverUrl, 1);
        }
        if (null != sOrigPicUrl) {
            _os.write(sOrigPicUrl, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags are read as optional, so an element missing any of them still decodes.
        lSkinId = _is.read(lSkinId, 0, false);
        sCoverUrl = _is.readString(1, false);
        sOrigPicUrl = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lSkinId, "lSkinId");
        _ds.display(sCoverUrl, "sCoverUrl");
        _ds.display(sOrigPicUrl, "sOrigPicUrl");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o || SkinWrap.class != o.getClass()) {
            return false;
        }

        SkinWrap t = (SkinWrap) o;
        // Equality needs all three fields to match through JceUtil.
        return (
                JceUtil.equals(this.lSkinId, t.lSkinId) &&
                JceUtil.equals(this.sCoverUrl, t.sCoverUrl) &&
                JceUtil.equals(this.sOrigPicUrl, t.sOrigPicUrl));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal elements hash alike in hashed
        // collections.
        return Arrays.hashCode(new int[] { JceUtil.hashCode(this.lSkinId), JceUtil.hashCode(this.sCoverUrl), JceUtil.hashCode(this.sOrigPicUrl) });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Delegates to super.clone(); should CloneNotSupportedException be thrown, null is
            // returned.
            o = super.clone();
        } catch (CloneNotSupportedException e) {}
        return o;
    }
}
