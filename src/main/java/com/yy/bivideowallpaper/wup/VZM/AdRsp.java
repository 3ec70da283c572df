/*
 * Wraps a single message string as a JCE struct under tag 0, with equals, hashCode and display
 * built on that one field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import java.util.Arrays;

public class AdRsp extends com.duowan.taf.jce.JceStruct implements Cloneable {
    public  String sMsg = "";

    public AdRsp() {
    }

    /**
     * A CloneNotSupportedException from super.clone is swallowed, and null is returned.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return (Object) o;
    }

    public void display(StringBuilder sb, int level) {
        new com.duowan.taf.jce.JceDisplayer(sb, level).display(this.sMsg, "sMsg");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        Class c = o.getClass();
        if (AdRsp.class != c) {
            return false;
        }
        if (!com.duowan.taf.jce.JceUtil.equals(this.sMsg, ((AdRsp) o).sMsg)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{com.duowan.taf.jce.JceUtil.hashCode(this.sMsg)});
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        // Reads the field as optional; only tag 0 is consulted.
        this.sMsg = _is.readString(0, false);
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        // A null message writes nothing, leaving the encoded struct with no fields at all.
        if (this.sMsg != null) {
            _os.write(this.sMsg, 0);
        }
    }

    /**
     * Stores the message as given; null is allowed and is skipped by writeTo.
     */
    public AdRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.AdRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AdRsp";
    }
}
