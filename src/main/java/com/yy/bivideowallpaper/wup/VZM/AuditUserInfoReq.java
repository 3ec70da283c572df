/*
 * Holds a request of four numeric fields plus a list of strings and serializes it to and from the
 * JCE tagged format under tags 0 to 4. The primitives are always written, while the list is
 * written only when it is non-null. To decode the list, readFrom builds a static one-element
 * prototype list on first use. The stream uses that prototype to learn the element type, and every
 * instance shares it.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AuditUserInfoReq extends JceStruct implements Cloneable {
    /**
     * This prototype list holds one empty string and describes the element type of tag 4 to the
     * stream.
     */
    static ArrayList<String> cache_vPic;
    public int iType = 0;
    public long lUid = 0L;
    public int iFrom = 0;
    public int iOp = 0;
    public ArrayList<String> vPic = null;

    public AuditUserInfoReq() {
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            // Object.clone is shallow, so the clone and the original share the same vPic list, and
            // changes to its contents through one are visible through the other.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.iType, "iType");
        _ds.display(this.lUid, "lUid");
        _ds.display(this.iFrom, "iFrom");
        _ds.display(this.iOp, "iOp");
        _ds.display(this.vPic, "vPic");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (AuditUserInfoReq.class != o.getClass()) {
            return false;
        } else {
            AuditUserInfoReq t = (AuditUserInfoReq) o;
            return !JceUtil.equals(this.iType, t.iType) ? false : (!JceUtil.equals(this.lUid, t.lUid) ? false : (!JceUtil.equals(this.iFrom, t.iFrom) ? false : (!JceUtil.equals(this.iOp, t.iOp) ? false : JceUtil.equals(this.vPic, t.vPic))));
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.iFrom),
                JceUtil.hashCode(this.iOp), JceUtil.hashCode(this.vPic)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iType = _is.read(this.iType, 0, false);
        this.lUid = _is.read(this.lUid, 1, false);
        this.iFrom = _is.read(this.iFrom, 2, false);
        this.iOp = _is.read(this.iOp, 3, false);
        // The single "" element marks the prototype as a list of strings; it is built once and
        // reused by every later read.
        if (cache_vPic == null) {
            cache_vPic = new ArrayList();
            cache_vPic.add("");
        }

        this.vPic = (ArrayList) _is.read(cache_vPic, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iType, 0);
        _os.write(this.lUid, 1);
        _os.write(this.iFrom, 2);
        _os.write(this.iOp, 3);
        // A null list drops tag 4 from the output. A non-null list, even an empty one, is passed
        // to the stream.
        if (null != this.vPic) {
            _os.write(this.vPic, 4);
        }

    }

    public AuditUserInfoReq(int iType, long lUid, int iFrom, int iOp, ArrayList<String> vPic) {
        this.iType = iType;
        this.lUid = lUid;
        this.iFrom = iFrom;
        this.iOp = iOp;
        this.vPic = vPic;
    }

    public String className() {
        return "VZM.AuditUserInfoReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AuditUserInfoReq";
    }
}
