/*
 * Pairs a long lAdId with an int iState as a JCE struct, written and read under tags 0 and 1 in
 * that order. equals, hashCode and display use the same two fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModAdStateReq extends JceStruct implements Cloneable {
    public long lAdId = 0;
    public int iState = 0;

    public Object clone() {
        try {
            // Object.clone gives a shallow, field-by-field copy; the catch branch returns null.
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.lAdId, "lAdId");
        jceDisplayer.display(this.iState, "iState");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModAdStateReq.class != obj.getClass()) {
            return false;
        }
        ModAdStateReq modAdStateReq = (ModAdStateReq) obj;
        // Both fields must match; the class check above rules out subclasses.
        return JceUtil.equals(this.lAdId, modAdStateReq.lAdId) && JceUtil.equals(this.iState, modAdStateReq.iState);
    }

    public int hashCode() {
        // Combines the per-field JceUtil hashes with Arrays.hashCode, so equal objects hash alike.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lAdId), JceUtil.hashCode(this.iState)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The current field value is passed as the default, so an absent optional tag leaves lAdId
        // unchanged, for example 0 on a fresh instance.
        this.lAdId = jceInputStream.read(this.lAdId, 0, false);
        this.iState = jceInputStream.read(this.iState, 1, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Primitives have no null case, so both tags are always written.
        jceOutputStream.write(this.lAdId, 0);
        jceOutputStream.write(this.iState, 1);
    }

    public ModAdStateReq(long lAdId, int iState) {
        this.lAdId = lAdId;
        this.iState = iState;
    }

    public ModAdStateReq() {
    }

    public String className() {
        return "VZM.ModAdStateReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModAdStateReq";
    }
}
