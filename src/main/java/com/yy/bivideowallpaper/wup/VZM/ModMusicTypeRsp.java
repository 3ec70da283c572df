/*
 * Carries a message string and an integer type as a JCE struct. writeTo encodes sMsg under tag 0
 * and iType under tag 1, and readFrom decodes the same tags in the same order, so the two methods
 * have to change together. equals, hashCode and display all work on the same two fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicTypeRsp extends JceStruct implements Cloneable {
    public String sMsg = "";
    public int iType = 0;

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null sMsg is not written, so a reader sees tag 0 as absent.
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 0);
        }
        jceOutputStream.write(this.iType, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        // Passing the current iType as the fallback means a missing tag 1 leaves iType unchanged,
        // for example 0 on a freshly built object.
        this.iType = jceInputStream.read(this.iType, 1, false);
    }

    public Object clone() {
        try {
            return (ModMusicTypeRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning is refused, callers get null rather than an exception.
            return null;
        }
    }

    public int hashCode() {
        // Hashes the fields in tag order through Arrays.hashCode, using the same fields that
        // equals compares.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.iType)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never compares equal.
        if (obj == null || ModMusicTypeRsp.class != obj.getClass()) {
            return false;
        }
        ModMusicTypeRsp modMusicTypeRsp = (ModMusicTypeRsp) obj;
        if (JceUtil.equals(this.sMsg, modMusicTypeRsp.sMsg) && JceUtil.equals(this.iType, modMusicTypeRsp.iType)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModMusicTypeRsp";
    }

    public String className() {
        return "VZM.ModMusicTypeRsp";
    }

    public ModMusicTypeRsp(String sMsg, int iType) {
        this.sMsg = sMsg;
        this.iType = iType;
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.iType, "iType");
    }

    public ModMusicTypeRsp() {
    }
}
