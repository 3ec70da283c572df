/*
 * Bundles a UserId, a Moment and an int iType as a JCE struct, encoded under tags 0, 1 and 2.
 * readFrom decodes the two nested structs through lazily created static templates that all
 * instances share. writeTo omits either nested struct when it is null, while the int is always
 * written.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMomReq extends JceStruct implements Cloneable {
    /**
     * Templates used only by readFrom to tell the stream which struct types to decode at tags 0
     * and 1. They are created once, on the first read.
     */
    static UserId cache_tId;
    static Moment cache_tMoment;
    public UserId tId = null;
    public Moment tMoment = null;
    public int iType = 0;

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
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.tMoment, "tMoment");
        jceDisplayer.display(this.iType, "iType");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ModMomReq.class != obj.getClass()) {
            return false;
        }
        ModMomReq modMomReq = (ModMomReq) obj;
        // All three fields must match, and the nested structs are compared through JceUtil.equals.
        return JceUtil.equals(this.tId, modMomReq.tId) && JceUtil.equals(this.tMoment, modMomReq.tMoment) && JceUtil.equals(this.iType, modMomReq.iType);
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.tMoment), JceUtil.hashCode(this.iType)});
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The template must exist before the read call, because the stream uses it to know the
        // target type.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        if (cache_tMoment == null) {
            cache_tMoment = new Moment();
        }
        this.tMoment = (Moment) jceInputStream.read(cache_tMoment, 1, false);
        // If tag 2 is absent, iType keeps its current value as the default.
        this.iType = jceInputStream.read(this.iType, 2, false);
    }

    @Override // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        Moment moment = this.tMoment;
        if (moment != null) {
            jceOutputStream.write(moment, 1);
        }
        jceOutputStream.write(this.iType, 2);
    }

    /**
     * Stores the given references as they are, without making copies.
     */
    public ModMomReq(UserId userId, Moment moment, int iType) {
        this.tId = userId;
        this.tMoment = moment;
        this.iType = iType;
    }

    public ModMomReq() {
    }

    public String className() {
        return "VZM.ModMomReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ModMomReq";
    }
}
