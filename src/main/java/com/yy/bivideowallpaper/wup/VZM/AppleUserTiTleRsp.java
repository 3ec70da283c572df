/*
 * Carries a response of three strings, a message plus two more values, and serializes them to and
 * from the JCE tagged binary format under tags 0, 1 and 2. readFrom and writeTo must keep the same
 * tag-to-field mapping for the peer to decode correctly. equals, hashCode and display all walk the
 * fields in that same order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AppleUserTiTleRsp extends JceStruct implements Cloneable {
    public String sMsg = "";
    public String sQQGroup = "";
    public String sQQGroupKey = "";

    public AppleUserTiTleRsp() {
    }

    @Override
    public Object clone() {
        Object o = null;

        try {
            // Object.clone makes a shallow copy, so the copy shares the same immutable String
            // references.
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
        _ds.display(this.sQQGroup, "sQQGroup");
        _ds.display(this.sQQGroupKey, "sQQGroupKey");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (AppleUserTiTleRsp.class != o.getClass()) {
            return false;
        } else {
            AppleUserTiTleRsp t = (AppleUserTiTleRsp) o;
            // Two objects are equal only when all three strings match under JceUtil.equals,
            // checked in tag order with an early exit on the first difference.
            return !JceUtil.equals(this.sMsg, t.sMsg) ? false : (!JceUtil.equals(this.sQQGroup, t.sQQGroup) ? false : JceUtil.equals(this.sQQGroupKey, t.sQQGroupKey));
        }
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the three field hashes as ((31 + h0) * 31 + h1) * 31 + h2, so
        // swapping two fields would change the result.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.sQQGroup),
                JceUtil.hashCode(this.sQQGroupKey)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        this.sQQGroup = _is.readString(1, false);
        this.sQQGroupKey = _is.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each string is written only when it is non-null, so a null field simply drops its tag
        // from the encoded bytes.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }

        if (null != this.sQQGroup) {
            _os.write(this.sQQGroup, 1);
        }

        if (null != this.sQQGroupKey) {
            _os.write(this.sQQGroupKey, 2);
        }

    }

    public AppleUserTiTleRsp(String sMsg, String sQQGroup, String sQQGroupKey) {
        this.sMsg = sMsg;
        this.sQQGroup = sQQGroup;
        this.sQQGroupKey = sQQGroupKey;
    }

    public String className() {
        return "VZM.AppleUserTiTleRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AppleUserTiTleRsp";
    }
}
