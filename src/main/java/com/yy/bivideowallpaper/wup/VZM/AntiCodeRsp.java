/*
 * Holds two strings as a JCE struct, with sMsg at tag 0 and sCode at tag 1. Each is written only
 * when it is non-null and is read back as optional, so a side that leaves one null sends just the
 * other tag.
 */
package com.yy.bivideowallpaper.wup.VZM;

import java.util.Arrays;

public class AntiCodeRsp extends com.duowan.taf.jce.JceStruct implements Cloneable {
    public  String sMsg = "";
    public  String sCode = "";

    public AntiCodeRsp() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return (Object) o;
    }

    public void display(StringBuilder sb, int level) {
        com.duowan.taf.jce.JceDisplayer _os = new com.duowan.taf.jce.JceDisplayer(sb, level);
        _os.display(this.sMsg, "sMsg");
        _os.display(this.sCode, "sCode");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        Class c = o.getClass();
        if (AntiCodeRsp.class != c) {
            return false;
        }
        AntiCodeRsp antiCodeRsp = (AntiCodeRsp) o;
        // Both strings must match for equality; the comparison goes through JceUtil rather than
        // calling String.equals directly.
        if (!com.duowan.taf.jce.JceUtil.equals(this.sMsg, antiCodeRsp.sMsg) || !com.duowan.taf.jce.JceUtil.equals(this.sCode, antiCodeRsp.sCode)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Hashes the two strings in the same order that equals compares them.
        return Arrays.hashCode(new int[]{com.duowan.taf.jce.JceUtil.hashCode(this.sMsg), com.duowan.taf.jce.JceUtil.hashCode(this.sCode)});
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        // Both reads are optional, so a response carrying only tag 1 still decodes.
        this.sMsg = _is.readString(0, false);
        this.sCode = _is.readString(1, false);
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        if (this.sMsg != null) {
            _os.write(this.sMsg, 0);
        }
        if (this.sCode != null) {
            _os.write(this.sCode, 1);
        }
    }

    /**
     * Null arguments are stored as given and then left out by writeTo.
     */
    public AntiCodeRsp(String sMsg, String sCode) {
        this.sMsg = sMsg;
        this.sCode = sCode;
    }

    public String className() {
        return "VZM.AntiCodeRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AntiCodeRsp";
    }
}
