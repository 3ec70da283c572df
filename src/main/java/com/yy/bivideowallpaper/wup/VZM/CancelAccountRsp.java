/*
 * A single string, sMsg, is carried as a JCE struct under tag 0. writeTo writes it only when it is
 * non-null, and readFrom reads it back from the same tag. equals, hashCode and display all use
 * only that one field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class CancelAccountRsp extends JceStruct implements Cloneable {

    public String sMsg;

    public CancelAccountRsp() {
        this.sMsg = "";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // With a null sMsg, tag 0 is left out entirely and this method writes nothing.
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 0);
        }
    }

    public void display(StringBuilder stringBuilder, int level) {
        new JceDisplayer(stringBuilder, level).display(this.sMsg, "sMsg");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Requires the exact class, so a subclass instance never compares equal.
        if (CancelAccountRsp.class != object.getClass()) {
            return false;
        }
        CancelAccountRsp cancelAccountRsp = (CancelAccountRsp) object;
        if (!JceUtil.equals(this.sMsg, cancelAccountRsp.sMsg)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[]{JceUtil.hashCode(this.sMsg)};
        return Arrays.hashCode(hashes);
    }

    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
        }
        return object;
    }

    public String className() {
        return "VZM.CancelAccountRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.CancelAccountRsp";
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The value comes only from the stream, because no fallback value is passed to readString.
        this.sMsg = jceInputStream.readString(0, false);
    }

    /**
     * The argument is stored as given, so a null here makes writeTo skip tag 0.
     */
    public CancelAccountRsp(String sMsg) {
        this.sMsg = "";
        this.sMsg = sMsg;
    }
}
