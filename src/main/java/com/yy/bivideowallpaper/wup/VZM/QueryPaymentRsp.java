/*
 * Holds a reply of a String sMsg under tag 0 and an int iPaid under tag 1, converted to and from
 * the JCE tagged format. writeTo skips sMsg when it is null but always writes iPaid, and readFrom
 * reads both tags back as optional. equals, hashCode and display cover both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class QueryPaymentRsp extends JceStruct implements Cloneable {

    public QueryPaymentRsp() {
    	// sMsg defaults to empty rather than null, so a default instance writes both tags.
    	this.sMsg = "";
    	this.iPaid = 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o) {
            return false;
        }

        Class c;

        c = o.getClass();
        // Requires the exact class, so a subclass instance is never equal.
        if (QueryPaymentRsp.class == c) {
            QueryPaymentRsp obj = (QueryPaymentRsp) o;

            if (!JceUtil.equals(sMsg, obj.sMsg)) {
                return false;
            }
            if (!JceUtil.equals(iPaid, obj.iPaid)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sMsg),
                JceUtil.hashCode(iPaid),
        });
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(sMsg, "sMsg");
        _ds.display(iPaid, "iPaid");
    }

    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        // iPaid passes its current value, which stays when tag 1 is absent; tag numbers must match
        // writeTo.
        this.iPaid = _is.read(this.iPaid, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // new QueryPaymentRsp(null, 1) writes only tag 1 with value 1.
        if (null != this.sMsg) {
            _os.write(sMsg, 0);
        }
        _os.write(this.iPaid, 1);
    }

    public String className() {
        return "VZM.QueryPaymentRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.QueryPaymentRsp";
    }

    public String sMsg;
    public int iPaid;

    /**
     * Stores both values as given, null sMsg included.
     */
    public QueryPaymentRsp(String sMsg, int iPaid) {
        this.sMsg = sMsg;
        this.iPaid = iPaid;
    }
}
