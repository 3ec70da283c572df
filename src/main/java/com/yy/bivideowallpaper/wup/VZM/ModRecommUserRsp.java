/*
 * Wraps a single optional message string as a JCE struct under tag 0. writeTo and readFrom use
 * that one tag, and equals, hashCode and display work on sMsg alone.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModRecommUserRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public void writeTo(JceOutputStream jceOutputStream) {
        // Skipping null means no value is encoded for a missing message, and the tag is simply
        // absent from the stream.
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The read is not required, so a stream without tag 0 does not make this call fail.
        this.sMsg = jceInputStream.readString(0, false);
    }

    public Object clone() {
        try {
            return (ModRecommUserRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModRecommUserRsp.class != obj.getClass()) {
            return false;
        }
        // After the exact-class check above, equality rests on sMsg alone.
        if (JceUtil.equals(this.sMsg, ((ModRecommUserRsp) obj).sMsg)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModRecommUserRsp";
    }

    public String className() {
        return "VZM.ModRecommUserRsp";
    }

    /**
     * The argument is stored as given; passing null yields an object whose writeTo emits nothing.
     */
    public ModRecommUserRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.sMsg, "sMsg");
    }

    public ModRecommUserRsp() {
    }
}
