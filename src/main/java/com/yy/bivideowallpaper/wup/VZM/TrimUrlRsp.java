/*
 * Holds the reply to a URL-trim request as a JCE struct: the resolved URL string at tag 0 and a
 * message string at tag 1. Both fields are strings, so no nested prototype is needed, and readFrom
 * must use the same tags that writeTo emits.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class TrimUrlRsp extends JceStruct implements Cloneable {

    public String sRealUrl = "";
    public String sMsg = "";

    public TrimUrlRsp() {
    }

    /**
     * Returns the result of super.clone; if that throws CloneNotSupportedException the exception
     * is swallowed and null is returned, so callers can receive null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ce) {
        }
        return o;
    }

    public TrimUrlRsp(String sRealUrl, String sMsg) {
        this.sRealUrl = sRealUrl;
        this.sMsg = sMsg;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (null != this.sRealUrl) {
            os.write(this.sRealUrl, 0);
        }
        if (null != this.sMsg) {
            os.write(this.sMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Both tags are read with required set to false, so a stream lacking either tag does not
        // fail for that reason.
        this.sRealUrl = is.readString(0, false);
        this.sMsg = is.readString(1, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.sRealUrl, "sRealUrl");
        ds.display(this.sMsg, "sMsg");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        // Requires the exact same class, so an instance of a subclass never compares equal.
        if (TrimUrlRsp.class != o.getClass()) {
            return false;
        }
        TrimUrlRsp t = (TrimUrlRsp) o;
        return JceUtil.equals(this.sRealUrl, t.sRealUrl) && JceUtil.equals(this.sMsg, t.sMsg);
    }

    @Override
    public int hashCode() {
        int[] _hs = new int[] { JceUtil.hashCode(this.sRealUrl), JceUtil.hashCode(this.sMsg), };

        return Arrays.hashCode(_hs);
    }

    public String className() {
        return "VZM.TrimUrlRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.TrimUrlRsp";
    }

}
