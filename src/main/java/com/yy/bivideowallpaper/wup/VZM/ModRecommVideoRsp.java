/*
 * Carries one optional message string at tag 0 as a JCE struct. Encoding, decoding, equality,
 * hashing and display all revolve around that single sMsg field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModRecommVideoRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null message is left out entirely rather than written as an empty string.
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The read is optional, so decoding a stream that lacks tag 0 does not fail here.
        this.sMsg = jceInputStream.readString(0, false);
    }

    public Object clone() {
        try {
            return (ModRecommVideoRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int hashCode() {
        // A one-element array keeps the hash built the same way as in the multi-field structs.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModRecommVideoRsp.class != obj.getClass()) {
            return false;
        }
        if (JceUtil.equals(this.sMsg, ((ModRecommVideoRsp) obj).sMsg)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModRecommVideoRsp";
    }

    public String className() {
        return "VZM.ModRecommVideoRsp";
    }

    /**
     * The value is stored as given; null is allowed, and writeTo then skips tag 0.
     */
    public ModRecommVideoRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.sMsg, "sMsg");
    }

    public ModRecommVideoRsp() {
    }
}
