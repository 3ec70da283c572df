/*
 * Holds a request of five numeric fields, three ints and two longs, and converts it to and from
 * the JCE tagged binary format with tags 0 through 4 in declaration order. Because every field is
 * primitive, writeTo emits all five tags unconditionally. readFrom reads each one back with the
 * field's current value as its default. equals, hashCode and display cover the same five fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditReq extends JceStruct implements Cloneable {
    public int iType = 0;
    public long lMomId = 0L;
    public long lComId = 0L;
    public int iFrom = 0;
    public int iOp = 0;

    public AuditReq() {
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            // Object.clone copies all five primitives by value, so the clone shares no state with
            // the original.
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
        _ds.display(this.lMomId, "lMomId");
        _ds.display(this.lComId, "lComId");
        _ds.display(this.iFrom, "iFrom");
        _ds.display(this.iOp, "iOp");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (AuditReq.class != o.getClass()) {
            return false;
        } else {
            AuditReq t = (AuditReq) o;
            // Acts as an and-chain over iType, lMomId, lComId, iFrom and iOp, returning false at
            // the first field that differs.
            return !JceUtil.equals(this.iType, t.iType) ? false : (!JceUtil.equals(this.lMomId, t.lMomId) ? false : (!JceUtil.equals(this.lComId, t.lComId) ? false : (!JceUtil.equals(this.iFrom, t.iFrom) ? false : JceUtil.equals(this.iOp, t.iOp))));
        }
    }

    @Override
    public int hashCode() {
        // The two longs are reduced to int hashes through JceUtil so that they fit into the int
        // array.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.lComId),
                JceUtil.hashCode(this.iFrom), JceUtil.hashCode(this.iOp)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // These tags must match the ones in writeTo, and each read passes the field's current
        // value as the default.
        this.iType = _is.read(this.iType, 0, false);
        this.lMomId = _is.read(this.lMomId, 1, false);
        this.lComId = _is.read(this.lComId, 2, false);
        this.iFrom = _is.read(this.iFrom, 3, false);
        this.iOp = _is.read(this.iOp, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // No null checks are needed because every field is a primitive, so tags 0 to 4 always
        // appear in the output.
        _os.write(this.iType, 0);
        _os.write(this.lMomId, 1);
        _os.write(this.lComId, 2);
        _os.write(this.iFrom, 3);
        _os.write(this.iOp, 4);
    }

    public AuditReq(int iType, long lMomId, long lComId, int iFrom, int iOp) {
        this.iType = iType;
        this.lMomId = lMomId;
        this.lComId = lComId;
        this.iFrom = iFrom;
        this.iOp = iOp;
    }

    public String className() {
        return "VZM.AuditReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AuditReq";
    }
}
