/*
 * Carries a single message string as a response and moves it in and out of the JCE tagged format
 * under tag 0. display, equals and hashCode are built on that one field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public AuditRsp() {
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            // This is a shallow copy that shares the immutable sMsg reference.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.sMsg, "sMsg");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (AuditRsp.class != o.getClass()) {
            return false;
        } else {
            AuditRsp t = (AuditRsp) o;
            return !JceUtil.equals(this.sMsg, t.sMsg) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // With one element, Arrays.hashCode gives 31 + h, where h is the field hash; for example,
        // h = 5 yields 36.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // When sMsg is null nothing is written, so the encoded struct has no fields at all.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

    }

    public AuditRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.AuditRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AuditRsp";
    }
}
