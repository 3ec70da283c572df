/*
 * Carries a message string, sMsg, and an int, iMusicId, as a JCE struct at tags 0 and 1. readFrom,
 * writeTo, equals, hashCode and display all follow that same pair.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicInfoRsp extends JceStruct implements Cloneable {
    public String sMsg = "";
    public int iMusicId = 0;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        // i is handed to JceDisplayer as the indent level for the printed output.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.iMusicId, "iMusicId");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModMusicInfoRsp.class != obj.getClass()) {
            return false;
        }
        ModMusicInfoRsp modMusicInfoRsp = (ModMusicInfoRsp) obj;
        // Both sMsg and iMusicId must match.
        return JceUtil.equals(this.sMsg, modMusicInfoRsp.sMsg) && JceUtil.equals(this.iMusicId, modMusicInfoRsp.iMusicId);
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.iMusicId)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        // If tag 1 is missing, iMusicId keeps its current value, so a fresh instance reads as 0.
        this.iMusicId = jceInputStream.read(this.iMusicId, 1, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String str = this.sMsg;
        // A null sMsg is skipped, but iMusicId at tag 1 is written regardless.
        if (str != null) {
            jceOutputStream.write(str, 0);
        }
        jceOutputStream.write(this.iMusicId, 1);
    }

    /**
     * Sets both fields directly; a null sMsg is allowed and is later skipped by writeTo.
     */
    public ModMusicInfoRsp(String sMsg, int iMusicId) {
        this.sMsg = sMsg;
        this.iMusicId = iMusicId;
    }

    public ModMusicInfoRsp() {
    }

    public String className() {
        // Returns the VZM-qualified struct name, separate from the Java path in fullClassName.
        return "VZM.ModMusicInfoRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModMusicInfoRsp";
    }
}
