/*
 * Encodes six flat values as a JCE struct: iType, iOperType, the string sName, iSortIndex, iState
 * and lCountry, at tags 0 to 5 in declaration order. writeTo and readFrom walk the tags in the
 * same order. Only sName can be absent from the output, when it is null. There are no nested
 * structs, so no static templates are needed.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicTypeReq extends JceStruct implements Cloneable {
    public int iType = 0;
    public int iOperType = 0;
    public String sName = "";
    public int iSortIndex = 0;
    public int iState = 0;
    public long lCountry = 0;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void display(StringBuilder sb, int i) {
        // Prints each field with its name, in tag order, through JceDisplayer.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.iOperType, "iOperType");
        jceDisplayer.display(this.sName, "sName");
        jceDisplayer.display(this.iSortIndex, "iSortIndex");
        jceDisplayer.display(this.iState, "iState");
        jceDisplayer.display(this.lCountry, "lCountry");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModMusicTypeReq.class != obj.getClass()) {
            return false;
        }
        ModMusicTypeReq modMusicTypeReq = (ModMusicTypeReq) obj;
        // All six fields are compared, including the long lCountry.
        return JceUtil.equals(this.iType, modMusicTypeReq.iType) && JceUtil.equals(this.iOperType, modMusicTypeReq.iOperType) && JceUtil.equals(this.sName, modMusicTypeReq.sName) && JceUtil.equals(this.iSortIndex, modMusicTypeReq.iSortIndex) && JceUtil.equals(this.iState, modMusicTypeReq.iState) && JceUtil.equals(this.lCountry, modMusicTypeReq.lCountry);
    }

    public int hashCode() {
        // Combines the six per-field hashes with Arrays.hashCode.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.iOperType), JceUtil.hashCode(this.sName), JceUtil.hashCode(this.iSortIndex), JceUtil.hashCode(this.iState), JceUtil.hashCode(this.lCountry)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 and 1 are optional, and an absent one leaves iType or iOperType as it was.
        this.iType = jceInputStream.read(this.iType, 0, false);
        this.iOperType = jceInputStream.read(this.iOperType, 1, false);
        // sName is read by tag alone, while the numeric reads pass the current field as their
        // default.
        this.sName = jceInputStream.readString(2, false);
        this.iSortIndex = jceInputStream.read(this.iSortIndex, 3, false);
        this.iState = jceInputStream.read(this.iState, 4, false);
        this.lCountry = jceInputStream.read(this.lCountry, 5, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iType, 0);
        jceOutputStream.write(this.iOperType, 1);
        // With sName null, the stream holds tags 0, 1, 3, 4 and 5, and tag 2 is missing.
        String str = this.sName;
        if (str != null) {
            jceOutputStream.write(str, 2);
        }
        jceOutputStream.write(this.iSortIndex, 3);
        jceOutputStream.write(this.iState, 4);
        // lCountry is written as a long under tag 5.
        jceOutputStream.write(this.lCountry, 5);
    }

    /**
     * The argument order matches tag order 0 to 5.
     */
    public ModMusicTypeReq(int iType, int iOperType, String sName, int iSortIndex, int iState, long lCountry) {
        this.iType = iType;
        this.iOperType = iOperType;
        this.sName = sName;
        this.iSortIndex = iSortIndex;
        this.iState = iState;
        this.lCountry = lCountry;
    }

    public ModMusicTypeReq() {
    }

    public String className() {
        // Returns the VZM-qualified struct name; fullClassName returns the Java class path.
        return "VZM.ModMusicTypeReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModMusicTypeReq";
    }
}
