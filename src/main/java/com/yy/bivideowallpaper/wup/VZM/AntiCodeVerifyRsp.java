/*
 * Holds a three-field response (a message string, an int type code and a second string) and
 * converts it to and from the JCE tagged binary format. writeTo and readFrom share tag numbers 0,
 * 1 and 2, so both sides of the wire must agree on that mapping. display renders the same fields
 * as text, and equals and hashCode compare all three.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AntiCodeVerifyRsp extends JceStruct implements Cloneable {
    public String sMsg = "";
    public int iWgType = 0;
    public String sPcInfo = "";

    public AntiCodeVerifyRsp() {
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            // Object.clone gives a shallow copy, so the String fields are shared; strings are
            // immutable, so neither object can change the other through them.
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
        _ds.display(this.iWgType, "iWgType");
        _ds.display(this.sPcInfo, "sPcInfo");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (AntiCodeVerifyRsp.class != o.getClass()) {
            return false;
        } else {
            AntiCodeVerifyRsp t = (AntiCodeVerifyRsp) o;
            // The nested ternaries act as an and-chain over sMsg, iWgType and sPcInfo in tag
            // order, stopping at the first mismatch.
            return !JceUtil.equals(this.sMsg, t.sMsg) ? false : (!JceUtil.equals(this.iWgType, t.iWgType) ? false : JceUtil.equals(this.sPcInfo, t.sPcInfo));
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.iWgType), JceUtil.hashCode(this.sPcInfo)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        // The current iWgType is passed as the default value for the optional tag 1.
        this.iWgType = _is.read(this.iWgType, 1, false);
        this.sPcInfo = _is.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null string is skipped, which leaves its tag out of the output, while the int at tag 1
        // is always written.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

        _os.write(this.iWgType, 1);
        if (null != this.sPcInfo) {
            _os.write(this.sPcInfo, 2);
        }
    }

    public AntiCodeVerifyRsp(String sMsg, int iWgType, String sPcInfo) {
        this.sMsg = sMsg;
        this.iWgType = iWgType;
        this.sPcInfo = sPcInfo;
    }

    public String className() {
        return "VZM.AntiCodeVerifyRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AntiCodeVerifyRsp";
    }
}
