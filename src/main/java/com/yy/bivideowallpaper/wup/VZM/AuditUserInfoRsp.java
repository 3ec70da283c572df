/*
 * Carries one message string as a response and encodes or decodes it in the JCE tagged format
 * under tag 0. equals, hashCode and display all depend on that single field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditUserInfoRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public AuditUserInfoRsp() {
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            // This is a shallow copy, so both objects point to the same immutable sMsg string.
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
        } else if (AuditUserInfoRsp.class != o.getClass()) {
            return false;
        } else {
            AuditUserInfoRsp t = (AuditUserInfoRsp) o;
            // The ternary reduces to the JceUtil.equals result for sMsg. Because of the exact
            // class check above, an instance of a subclass never compares equal.
            return !JceUtil.equals(this.sMsg, t.sMsg) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode on one element yields 31 plus the sMsg hash.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null message leaves tag 0 out, producing an empty encoded struct.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

    }

    public AuditUserInfoRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.AuditUserInfoRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AuditUserInfoRsp";
    }
}
