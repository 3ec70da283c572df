/*
 * Carries an integer relation code at tag 0 and a message string at tag 1 as a JCE struct. Unlike
 * the message-only responses, the primitive comes first in tag order, so writeTo emits iRelation
 * before the optional sMsg and readFrom decodes them in the same order. equals, hashCode and
 * display all use both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModRelationRsp extends JceStruct implements Cloneable {
    public int iRelation = 0;
    public String sMsg = "";

    public void writeTo(JceOutputStream jceOutputStream) {
        // The code is always written, so a receiver sees tag 0 even when iRelation is 0.
        jceOutputStream.write(this.iRelation, 0);
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // A missing tag 0 leaves iRelation at its current value rather than resetting it.
        this.iRelation = jceInputStream.read(this.iRelation, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
    }

    public Object clone() {
        try {
            return (ModRelationRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int hashCode() {
        // The field hashes are combined in tag order, relation first, matching the fields that
        // equals compares.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iRelation), JceUtil.hashCode(this.sMsg)});
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModRelationRsp.class != obj.getClass()) {
            return false;
        }
        ModRelationRsp modRelationRsp = (ModRelationRsp) obj;
        if (JceUtil.equals(this.iRelation, modRelationRsp.iRelation) && JceUtil.equals(this.sMsg, modRelationRsp.sMsg)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModRelationRsp";
    }

    public String className() {
        return "VZM.ModRelationRsp";
    }

    /**
     * Parameters follow tag order: the relation code first, then the message.
     */
    public ModRelationRsp(int iRelation, String sMsg) {
        this.iRelation = iRelation;
        this.sMsg = sMsg;
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.iRelation, "iRelation");
        jceDisplayer.display(this.sMsg, "sMsg");
    }

    public ModRelationRsp() {
    }
}
