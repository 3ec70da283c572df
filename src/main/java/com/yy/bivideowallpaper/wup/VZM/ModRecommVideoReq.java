/*
 * Encodes a request keyed by lMomId with an iStartTime and iStopTime pair as a JCE struct, under
 * tags 0, 1 and 2 in that order. writeTo writes all three unconditionally, and readFrom reads them
 * back as optional in the same order, keeping the current value for any missing tag. equals and
 * hashCode are built from the same three fields, so they stay consistent with each other.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModRecommVideoReq extends JceStruct implements Cloneable {
    public int iStartTime = 0;
    public int iStopTime = 0;
    public long lMomId = 0;

    /**
     * No check relates iStartTime to iStopTime; any pair is written as it is.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lMomId, 0);
        jceOutputStream.write(this.iStartTime, 1);
        jceOutputStream.write(this.iStopTime, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Reusing an object keeps earlier values for absent tags: if a previous decode set
        // iStopTime to 60 and the next stream lacks tag 2, iStopTime stays 60.
        this.lMomId = jceInputStream.read(this.lMomId, 0, false);
        this.iStartTime = jceInputStream.read(this.iStartTime, 1, false);
        this.iStopTime = jceInputStream.read(this.iStopTime, 2, false);
    }

    public Object clone() {
        try {
            return (ModRecommVideoReq) super.clone();
        } catch (CloneNotSupportedException e) {
            // Returns null instead of throwing when cloning is refused, so callers should check
            // the result.
            return null;
        }
    }

    public int hashCode() {
        // The three per-field hashes go into Arrays.hashCode in tag order.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.iStartTime), JceUtil.hashCode(this.iStopTime)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is required, so a subclass is never treated as equal.
        if (obj == null || ModRecommVideoReq.class != obj.getClass()) {
            return false;
        }
        ModRecommVideoReq modRecommVideoReq = (ModRecommVideoReq) obj;
        if (JceUtil.equals(this.lMomId, modRecommVideoReq.lMomId) && JceUtil.equals(this.iStartTime, modRecommVideoReq.iStartTime) && JceUtil.equals(this.iStopTime, modRecommVideoReq.iStopTime)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModRecommVideoReq";
    }

    public String className() {
        return "VZM.ModRecommVideoReq";
    }

    public ModRecommVideoReq(long lMomId, int iStartTime, int iStopTime) {
        this.lMomId = lMomId;
        this.iStartTime = iStartTime;
        this.iStopTime = iStopTime;
    }

    public void display(StringBuilder sb, int i) {
        // Prints each field under its own name at the indent level i passed in.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.lMomId, "lMomId");
        jceDisplayer.display(this.iStartTime, "iStartTime");
        jceDisplayer.display(this.iStopTime, "iStopTime");
    }

    public ModRecommVideoReq() {
    }
}
