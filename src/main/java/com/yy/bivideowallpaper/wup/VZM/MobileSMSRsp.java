/*
 * Response message with one string field, sMsg, at tag 0; read, write, equality, hashing and
 * display all work over that one field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MobileSMSRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public MobileSMSRsp() {
    }

    public MobileSMSRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.MobileSMSRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.MobileSMSRsp";
    }

    /**
     * super.clone copies this instance. Because the class implements Cloneable, the catch is not
     * expected to run; if it did, null would be returned.
     */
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
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else {
            if(null != o) {
                Class _cl = o.getClass();
                if(MobileSMSRsp.class == _cl) {
                    MobileSMSRsp _o = (MobileSMSRsp)o;
                    return JceUtil.equals(this.sMsg, _o.sMsg);
                }
            }

            return false;
        }
    }

    public int hashCode() {
        // For an sMsg hash of h the result is 31 + h, the one-element form of Arrays.hashCode.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null sMsg writes nothing, and readFrom reads tag 0 as optional.
        if(null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

    }
}
