/*
 * Wraps a single message string, sMsg, as a JCE struct under tag 0, with equals, hashCode and
 * display based on that one field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModAdStateRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.sMsg, "sMsg");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModAdStateRsp.class != obj.getClass()) {
            return false;
        }
        // Once the exact class matches, equality reduces to JceUtil.equals on sMsg.
        return JceUtil.equals(this.sMsg, ((ModAdStateRsp) obj).sMsg);
    }

    public int hashCode() {
        // Hashes a one-element array built from sMsg's JceUtil hash.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is optional here, and it must match the tag used in writeTo.
        this.sMsg = jceInputStream.readString(0, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String str = this.sMsg;
        // A null sMsg is not written, so the output then holds no tag 0 at all.
        if (str != null) {
            jceOutputStream.write(str, 0);
        }
    }

    public ModAdStateRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public ModAdStateRsp() {
    }

    /**
     * Returns the VZM-qualified struct name rather than the Java package name.
     */
    public String className() {
        return "VZM.ModAdStateRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModAdStateRsp";
    }
}
