/*
 * Holds a uid, a weight and a state as a JCE struct, with lUid at tag 0, iWeight at tag 1 and
 * iState at tag 2. writeTo emits all three primitives every time, while readFrom treats each as
 * optional and decodes them in the same tag order. equals, hashCode and display all walk the same
 * three fields, so a new field has to be added to each of them under a fresh tag.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModRecommUserReq extends JceStruct implements Cloneable {
    public int iState = 0;
    public int iWeight = 0;
    public long lUid = 0;

    public void writeTo(JceOutputStream jceOutputStream) {
        // No null checks are needed because every field is a primitive; a value of 0 is still
        // written.
        jceOutputStream.write(this.lUid, 0);
        jceOutputStream.write(this.iWeight, 1);
        jceOutputStream.write(this.iState, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Each read passes the field's current value as the fallback. For a stream holding only
        // tags 0 and 2, iWeight keeps whatever it held before the call.
        this.lUid = jceInputStream.read(this.lUid, 0, false);
        this.iWeight = jceInputStream.read(this.iWeight, 1, false);
        this.iState = jceInputStream.read(this.iState, 2, false);
    }

    public Object clone() {
        try {
            return (ModRecommUserReq) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int hashCode() {
        // The long lUid is reduced to an int by JceUtil.hashCode before it joins the array.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.iWeight), JceUtil.hashCode(this.iState)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModRecommUserReq.class != obj.getClass()) {
            return false;
        }
        ModRecommUserReq modRecommUserReq = (ModRecommUserReq) obj;
        if (JceUtil.equals(this.lUid, modRecommUserReq.lUid) && JceUtil.equals(this.iWeight, modRecommUserReq.iWeight) && JceUtil.equals(this.iState, modRecommUserReq.iState)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModRecommUserReq";
    }

    public String className() {
        return "VZM.ModRecommUserReq";
    }

    /**
     * Parameters follow tag order, not the order in which the fields are declared.
     */
    public ModRecommUserReq(long lUid, int iWeight, int iState) {
        this.lUid = lUid;
        this.iWeight = iWeight;
        this.iState = iState;
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.iWeight, "iWeight");
        jceDisplayer.display(this.iState, "iState");
    }

    public ModRecommUserReq() {
    }
}
